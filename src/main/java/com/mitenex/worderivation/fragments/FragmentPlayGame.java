/*
 * Runs one round of the word game. The Game in the arguments sets the letter count and timings,
 * WordService supplies each set of candidate words, and GameView shows the letter buttons and
 * answer slots. Letter clicks fill slots until the guess is complete. The guess is then scored and
 * animated, and after a short delay the same letters are dealt again or a new set is loaded. A
 * CountDownTimer drives the progress bar: a new right word restarts it with bonus time, onPause
 * and onResume stop and restart it, and when it finishes the results go to FragmentGameResult.
 * countdownPeriod, currentWord and the word lists are shared by the click listener, the timer and
 * the lifecycle methods.
 */
package com.mitenex.worderivation.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.mitenex.worderivation.R;
import com.mitenex.worderivation.model.Game;
import com.mitenex.worderivation.model.Word;
import com.mitenex.worderivation.resource.SoundManager;
import com.mitenex.worderivation.service.WordService;
import com.mitenex.worderivation.util.Const;
import com.mitenex.worderivation.util.GameUtils;
import com.mitenex.worderivation.view.GameView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentPlayGame extends FragmentMy {

    final String TAG = FragmentPlayGame.class.getSimpleName();

    private GameView gameView;
    private Game game;
    private CountDownTimer mCountDownTimer;
    /**
     * Holds the ms left as of the last tick. It starts as the total time and is the base every new
     * timer is built from.
     */
    private long countdownPeriod;
    /** Set when onPause stopped a running clock. */
    private boolean paused;
    /**
     * currentWordStrs mirrors the words of currentWords for contains checks, so it is rebuilt each
     * time currentWords is replaced.
     */
    private List<Word> currentWords;
    private List<String> currentWordStrs;
    /**
     * Set to the first entry after each load, then to the matched word on a right guess. Its
     * length tells isAllBtnDisabled when a guess is complete.
     */
    private Word currentWord;
    /**
     * Both lists, the words given up after repeated wrong guesses and the words found, are passed
     * to the result screen.
     */
    private ArrayList<Word> missedWords;
    private ArrayList<Word> foundWords;
    private WordService wordService;
    private SoundManager soundManager;
    private InterstitialAd mInterstitialAd;

    private int backPressCount = 0;

    private AdView adView;

    /**
     * removeCallbacksAndMessages only removes tasks posted to this handler; the delayed steps in
     * the click listener and in onBackPressed use their own Handler instances.
     */
    final Handler handler = new Handler();

    private View.OnClickListener btnLetterClick = new View.OnClickListener() {

        // time is both the result delay and the branch flag for the delayed step. 400 marks a
        // wrong guess or a word found earlier, 800 a new right one, 0 an incomplete guess.
        int anim, time;

        @Override
        public void onClick(View v) {
            // The sound is posted, so it plays after this click handling returns.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    soundManager.play(SoundManager.EFFECT_LETTER_CLICK, 1f, 0);
                }
            });
            time = 0;
            // Only the first slot still holding Const.STR_NULL is filled, because the break at the
            // end stops the loop. It takes the clicked letter and the background whose resource id
            // the letter button carries as its tag. The source button is then disabled, so each
            // letter is used once.
            for (Button btn : gameView.getListBtnLetter()) {
                if (btn.getText() != Const.STR_NULL)
                    continue;
                btn.setText(((Button) v).getText());
                btn.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.ro));
                int bgId = (int) v.getTag();
                btn.setBackgroundResource(bgId);
                ((Button) v).setEnabled(false);
                // Scoring starts only when the number of disabled visible letter buttons equals
                // the current word's length, that is, when every letter has been placed.
                if (isAllBtnDisabled()) {
                    String guessStr = getGuess().toLowerCase(new Locale("tr"));
                    if (currentWordStrs.contains(guessStr)) {
                        time = 800;
                        // If several entries match, the last one wins. It becomes currentWord, so
                        // the later steps act on the word just guessed.
                        for (Word w : currentWords) {
                            if (w.getWord().equals(guessStr))
                                currentWord = w;
                        }
                        if (currentWord.getIsAsked() == 1) {
                            // Neither found again nor a new set: the same letters are dealt anew.
                            time = 400;
                            anim = R.anim.anim_vibration;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    soundManager.play(SoundManager.EFFECT_DUP_WORD, 1f, 0);
                                }
                            });
                            Toast.makeText(getActivity(), getString(R.string.found_earlier), Toast.LENGTH_LONG).show();
                        } else {
                            anim = R.anim.blink;
                            // A new right word earns one point and restarts the clock. The old
                            // timer is cancelled, and the new one is built from the time left at
                            // the last tick plus the bonus.
                            game.setScore(game.getScore() + 1);
                            gameView.getTextScore().setText(getString(R.string.point_with_newline) + game.getScore());
                            if (mCountDownTimer != null)
                                mCountDownTimer.cancel();
                            createCountDownTimer();
                            soundManager.play(SoundManager.EFFECT_WORD_FOUND, 1f, 0);
                            mCountDownTimer.start();
                        }
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                soundManager.play(SoundManager.EFFECT_WRONG_WORD, 1f, 0);
                            }
                        });
                        anim = R.anim.anim_vibration;
                        time = 400;
                        // A wrong guess raises the current word's count; once that count passes 2,
                        // the delayed step gives the word up.
                        currentWord.setCountAsk(currentWord.getCountAsk() + 1);
                    }
                    /*
                     * Play the result animation on the word row and the progress bar.
                     */
                    getActivity().findViewById(R.id.ll_word).startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), anim));
                    gameView.getProgressBar().startAnimation(AnimationUtils.loadAnimation(getActivity().getApplicationContext(), anim));

                    // Runs once the result animation has had its delay; the branch taken depends
                    // on the time value set above.
                    new Handler().postDelayed(new Runnable() {
                        @SuppressWarnings("ConstantConditions")
                        @Override
                        public void run() {
                            if (time == 400) {
                                // With the count above 2, the word goes to missedWords and a fresh
                                // set is loaded. Otherwise the same set is dealt again, with
                                // generateWord's flag set to true.
                                if (currentWord.getCountAsk() > 2) {
                                    try {
                                        missedWords.add(currentWord);
                                        currentWords = wordService.getWord(game.getLetterNum());
                                        currentWord = currentWords.get(0);
                                        currentWordStrs = new ArrayList<>();
                                        for (Word w : currentWords) {
                                            currentWordStrs.add(w.getWord());
                                        }
                                        gameView.generateWord(currentWord, currentWords, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else
                                    gameView.generateWord(currentWord, currentWords, true);
                            } else {
                                // A new right word is passed to setQAsAsked and recorded in
                                // foundWords. A fresh set is then loaded and dealt with the flag
                                // set to false.
                                wordService.setQAsAsked(currentWord);
                                foundWords.add(currentWord);
                                try {
                                    currentWords = wordService.getWord(game.getLetterNum());
                                    currentWordStrs = new ArrayList<>();
                                    for (Word w : currentWords) {
                                        currentWordStrs.add(w.getWord());
                                    }
                                    currentWord = currentWords.get(0);
                                    gameView.generateWord(currentWord, currentWords, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, time);
                }
                break;
            }
        }
    };

    private void createCountDownTimer() {
        long t;
        // The test reduces to countdownPeriod <= total time, so t is the smaller of the two plus
        // the bonus. With a total of 60000, a bonus of 5000 and 20000 left, t is 25000; with 62000
        // left, t is capped at 65000.
        if (countdownPeriod + game.getBonusTime() <= game.getTotalTime() + game.getBonusTime())
            t = countdownPeriod + game.getBonusTime();
        else
            t = game.getTotalTime() + game.getBonusTime();
        mCountDownTimer = new CountDownTimer(t, Const.A_SECOND) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Stored on each tick so that a restart after a right word or in onResume
                // continues from here. Since ticks come every Const.A_SECOND, the value can be up
                // to one interval old.
                countdownPeriod = millisUntilFinished;
                // Progress is a percentage of total plus bonus, using integer division. For 65000
                // ms each percent is 650 ms, so 32500 ms left shows 50.
                int msPerPercent = (game.getTotalTime() + game.getBonusTime()) / 100;
                int progress = (int) (millisUntilFinished / msPerPercent);
                gameView.getProgressBar().setProgress(progress);
            }

            @Override
            public void onFinish() {
                gameView.getProgressBar().setProgress(0);
                ArrayList<Integer> bgIdList = new ArrayList<>();
                // Collects the background ids that letter buttons carry as tags; untagged buttons
                // are skipped.
                for (Button v : gameView.getListBtnTakeCharacter()) {
                    if (v.getTag() != null) {
                        int bgId = (int) v.getTag();
                        bgIdList.add(bgId);
                    }
                }
                FragmentGameResult newFragment = new FragmentGameResult();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                Bundle args = new Bundle();
                // The round is counted as played on the Game that is passed on, together with the
                // last letter set, the missed words and the found words.
                game.setCountPlayedGame(game.getCountPlayedGame() + 1);
                args.putSerializable(Game.class.getName(), game);
                args.putIntegerArrayList(Const.GR_LETTERS, bgIdList);
                args.putSerializable(Const.POS_WORDS, (ArrayList<Word>) currentWords);
                args.putSerializable(Const.CANNOT_KNOW_WORDS_LIST, missedWords);
                args.putSerializable(Const.KNOW_WORDS_LIST, foundWords);
                newFragment.setArguments(args);
                // Drops the tasks still queued on handler before the screen is replaced.
                handler.removeCallbacksAndMessages(null);
                transaction.replace(R.id.fragment_container, newFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        };
    }

    /**
     * A first press only warns. A second press before the reset cancels the clock, clears handler
     * and opens a new main menu. Each press posts its own reset 3000 ms later: presses at 0 s and
     * 2 s leave the game, while presses at 0 s and 3.5 s only warn twice.
     */
    public void onBackPressed() {
        backPressCount++;
        if (backPressCount == 1)
            Toast.makeText(getActivity(), getString(R.string.return_menu_msg), Toast.LENGTH_SHORT).show();
        else {
            handler.removeCallbacksAndMessages(null);
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            FragmentMainMenu newFragment = new FragmentMainMenu();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, newFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                backPressCount = 0;
            }
        }, 3000);
    }

    /**
     * Joins the letters of the visible answer slots in list order; hidden slots are left out of
     * the guess.
     */
    private String getGuess() {

        StringBuilder guess = new StringBuilder();
        for (Button button : gameView.getListBtnLetter()) {
            if (button.getVisibility() == Button.VISIBLE)
                guess.append(button.getText());
        }

        return guess.toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing btnLetterClick here is what routes letter clicks to the listener above.
        gameView = new GameView(getContext(), null, btnLetterClick);
        soundManager = SoundManager.getInstance(getActivity().getApplicationContext());
        soundManager.play(SoundManager.EFFECT_START_GAME, 1f, 0);
        // Read under the class-name key that the main menu uses; this runs outside the try below,
        // so missing arguments throw here.
        game = (Game) getArguments().get(Game.class.getName());
        // The first stored score goes to updateHScore; with none stored yet the best is 0.
        gameView.updateHScore(game.getListLastTenScore().isEmpty() ? 0 : game.getListLastTenScore().get(0));
        missedWords = new ArrayList<>();
        foundWords = new ArrayList<>();

        gameView.getProgressBar().setProgress(100);
        // The first timer gets the total time plus the bonus, because createCountDownTimer adds
        // the bonus. It is started before the words load, so it keeps running even if loading
        // fails below.
        countdownPeriod = game.getTotalTime();
        createCountDownTimer();
        mCountDownTimer.start();

        wordService = new WordService(getActivity());
        try {
            currentWords = wordService.getWord(game.getLetterNum());
            currentWordStrs = new ArrayList<>();
            for (Word w : currentWords) {
                currentWordStrs.add(w.getWord());
            }
            currentWord = currentWords.get(0);

            Button btnBack = (Button) gameView.findViewById(R.id.btn_back);
            btnBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            gameView.generateWord(currentWord, currentWords, false);
            // Posted, so the activity-wide lookup of R.id.adView runs after this method has
            // returned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    startAds();
                }
            });

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return gameView;
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void requestNewBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * When offline, the banner is not requested and is made INVISIBLE, which keeps its space. When
     * online, a banner and an interstitial are both requested, and each reloads after it is
     * closed.
     */
    private void startAds() {
        adView = (AdView) getActivity().findViewById(R.id.adView);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                requestNewBanner();
            }
        });
        if (GameUtils.isConnectingToInternet(getActivity())) {
            requestNewBanner();
            adView.setVisibility(View.VISIBLE);
            mInterstitialAd = new InterstitialAd(getActivity());
            mInterstitialAd.setAdUnitId(getString(R.string.ads_gecis));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    requestNewInterstitial();
                }
            });
        } else {
            adView.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isAllBtnDisabled() {
        int i = 0;
        // Counts letter buttons that are visible and already disabled, that is, those used in the
        // current guess.
        for (Button button : gameView.getListBtnTakeCharacter()) {
            if (button.getVisibility() == Button.VISIBLE && !button.isEnabled())
                i++;
        }

        return i == currentWord.getWord().length();
    }

    /**
     * The clock stops while the game is hidden, so it never ends on a stopped or gone screen;
     * onResume lets it go on with the time that was left.
     */
    @Override
    public void onPause() {
        super.onPause();
        // paused is set only when a timer exists, so onResume restarts nothing if no timer was
        // created.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            paused = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // For example, with 20000 ms left and a bonus of 5000, countdownPeriod drops to 15000 and
        // the new timer gets 20000 again.
        if (paused) {
            paused = false;
            // createCountDownTimer adds the bonus, so it is taken off first.
            countdownPeriod -= game.getBonusTime();
            createCountDownTimer();
            mCountDownTimer.start();
        }
    }

    /**
     * The host's back press goes through the same two-press rule as the on-screen back button.
     */
    @Override
    public void backPressed() {
        onBackPressed();
    }
}
