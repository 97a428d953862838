/*
 * Shows the end-of-game screen, built from fragment arguments: the game, the letter colours, the
 * possible words, and the lists of found and missed words. onCreateView fills the letter buttons
 * and adds the score to the game's top-ten list. When the Games client is connected, it also flags
 * a new best, submits it and updates achievements. It then saves the game through GameUserService
 * and loads ads. Clicks open the found-words or missed-words activity (after an interstitial ad if
 * one is ready), the leaderboard for the game's letter count, or the main menu. Every Games call
 * uses the host ActivityMain's client.
 */
package com.mitenex.worderivation.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.mitenex.worderivation.R;
import com.mitenex.worderivation.activities.ActivityMain;
import com.mitenex.worderivation.activities.FindedOrNotWordsActivity;
import com.mitenex.worderivation.app.Settings;
import com.mitenex.worderivation.googleplaygameservicelib.BaseGameUtils;
import com.mitenex.worderivation.model.Game;
import com.mitenex.worderivation.model.Word;
import com.mitenex.worderivation.service.GameUserService;
import com.mitenex.worderivation.util.Const;
import com.mitenex.worderivation.util.GameUtils;
import com.mitenex.worderivation.util.MyDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.games.stats.Stats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FragmentGameResult extends FragmentMy implements
		View.OnClickListener {

	Listener mListener = null;
	
	public interface Listener {
		public void onShowLeaderboardsRequested(int idLeaderBoard);
	}
	
	public void setListener(Listener l) {
        mListener = l;
    }

	private TextView tvGameScore, tvGameHScore;
	/**
	 * Removing all its callbacks and messages before the word activities start clears anything
	 * still pending on it.
	 */
	final Handler handler = new Handler();
	/**
	 * Static, so one value is shared by every instance; it is assigned in onCreateView, and
	 * getBestScoresForGoogle skips its write while it is still null.
	 */
	private static SharedPreferences preferences;
	/**
	 * Each id must exist in fragment_game_result, because findViewById results are cast and used
	 * without a null check.
	 */
	static int[] MY_BUTTONS = {R.id.btn_back, R.id.btn_dont_know,
			R.id.btn_know, R.id.btn_rekorlar};
	
	private ArrayList<Word> missedWords, foundWords;
	private AdView adView;
	private InterstitialAd mInterstitialAd;
	private Game game;

	private static String TAG=FragmentGameResult.class.getSimpleName();
	GoogleApiClient mGoogleApiClient;
	/**
	 * Written both from checkPlayerFanState's return value and from its asynchronous stats
	 * callback.
	 */
	private boolean isAFan = false;
	private Button btnLetter1,btnLetter2,btnLetter3,btnLetter4,btnLetter5,btnLetter6;
	
	

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = inflater
				.inflate(R.layout.fragment_game_result, container, false);
		// Stored under the Game class's name as key; score, letter count and play count below all
		// come from it.
		game = (Game) getArguments().getSerializable(Game.class.getName());
		
		for (int i : MY_BUTTONS) {
			((Button) view.findViewById(i)).setOnClickListener(this);
		}

		tvGameHScore = (TextView) view.findViewById(R.id.tv_hscore_alert);
		
		btnLetter1=(Button) view.findViewById(R.id.btn_letter_1);
		btnLetter2=(Button) view.findViewById(R.id.btn_letter_2);
		btnLetter3=(Button) view.findViewById(R.id.btn_letter_3);
		btnLetter4=(Button) view.findViewById(R.id.btn_letter_4);
		btnLetter5=(Button) view.findViewById(R.id.btn_letter_5);
		btnLetter6=(Button) view.findViewById(R.id.btn_letter_6);

		// Background resource ids, one per letter of the first possible word and in the same
		// order; indexes 0 to 3 are read unconditionally, so both this list and that word need at
		// least four entries.
		ArrayList<Integer> list = getArguments().getIntegerArrayList(
				Const.GR_LETTERS);

		ArrayList<Word> posWords = (ArrayList<Word>) getArguments()
				.getSerializable(Const.POS_WORDS);

		missedWords = (ArrayList<Word>) getArguments().getSerializable(
				Const.CANNOT_KNOW_WORDS_LIST);
		foundWords = (ArrayList<Word>) getArguments().getSerializable(
				Const.KNOW_WORDS_LIST);
		
		btnLetter1.setBackgroundResource(list.get(0));
		// The Turkish locale matters for the letter i, so "kitap" becomes "KİTAP" and the second
		// button shows İ rather than I.
		btnLetter1.setText(String.valueOf(posWords.get(0).getWord().toUpperCase(new Locale("tr")).charAt(0)));

		btnLetter2.setBackgroundResource(list.get(1));
		btnLetter2.setText(String.valueOf(posWords.get(0).getWord().toUpperCase(new Locale("tr")).charAt(1)));
		
		btnLetter3.setBackgroundResource(list.get(2));
		btnLetter3.setText(String.valueOf(posWords.get(0).getWord().toUpperCase(new Locale("tr")).charAt(2)));
		
		btnLetter4.setBackgroundResource(list.get(3));
		btnLetter4.setText(String.valueOf(posWords.get(0).getWord().toUpperCase(new Locale("tr")).charAt(3)));


		// Word length decides how many buttons are used: for LETTER_4 the last two are hidden, for
		// LETTER_5 only the sixth is hidden, for LETTER_6 all six are filled; any other length
		// leaves buttons five and six as the layout defines them.
		if (posWords.get(0).getWord().length() == Const.LETTER_4) {
			btnLetter5.setVisibility(View.GONE);
			btnLetter6.setVisibility(View.GONE);
		}
		 else if (posWords.get(0).getWord().length() == Const.LETTER_5) {
				btnLetter5.setBackgroundResource(list.get(4));
				btnLetter5.setText(String.valueOf(posWords.get(0).getWord().toUpperCase(new Locale("tr")).charAt(4)));
				btnLetter6.setVisibility(View.GONE);
		}
		 else if (posWords.get(0).getWord().length() == Const.LETTER_6) {
				btnLetter5.setBackgroundResource(list.get(4));
				btnLetter5.setText(String.valueOf(posWords.get(0).getWord().toUpperCase(new Locale("tr")).charAt(4)));
				btnLetter6.setBackgroundResource(list.get(5));
				btnLetter6.setText(String.valueOf(posWords.get(0).getWord().toUpperCase(new Locale("tr")).charAt(5)));

		}
		tvGameScore = (TextView) view.findViewById(R.id.txt_result_score);

		tvGameScore.setText("PUANIN\n" + game.getScore());

		List<Integer> highScores = game.getListLastTenScore();

		// Read before this game's score is appended, so it compares against the stored first
		// entry; an empty list has no best yet, which counts as 0.
		int bestScore = highScores.isEmpty() ? 0 : highScores.get(0);
		// Example: stored [50, 40, 30] and score 45 give bestScore 50, then [50, 40, 30, 45],
		// sorted descending as [50, 45, 40, 30]; with ten stored scores the lowest of the eleven
		// is cut below.
		highScores.add(game.getScore());
		Collections.sort(highScores);
		Collections.reverse(highScores);
		// Only the ten best are kept, in place, so the stored list is written back trimmed.
		highScores.subList(Math.min(10, highScores.size()), highScores.size()).clear();

		// Copied here so the stats callback in checkPlayerFanState can use it later; the cast
		// requires the host to be ActivityMain.
		mGoogleApiClient=((ActivityMain)getContext()).getmGoogleApiClient();

		// Strictly greater wins: with a best of 50, a score of 50 shows the default line with 50,
		// and 51 is a new best.
		if (bestScore < game.getScore()) {
			try {

				blinkText();
				if(isSignedIn()){
					// Submitted only when connected; any exception is logged, so the
					// congratulation text below is still set.
					Games.Leaderboards.submitScore(mGoogleApiClient,
							getString(getLeaderBoardId()), game.getScore());
				}

			} catch (Exception e) {
				Log.e(TAG,e.getMessage(),e);
			}
			tvGameHScore
					.setText(getString(R.string.congratulations)+"\n"+getString(R.string.new_hscore)
									+ game.getScore());

		} else {
			// The previous best is shown, which is 0 when no scores were stored.
			tvGameHScore.setText(getString(R.string.default_hscore_nl)+ bestScore);
		}

		try {
			// Both calls catch their own exceptions, so the preferences assignment after them
			// normally still runs.
			updateAchievements();

			increaseStepForOpenDic();

			preferences = getActivity().getSharedPreferences(
					Settings.SETTINGS, Context.MODE_PRIVATE);

		} catch (Exception e) {
			Log.e(TAG,e.getMessage(),e);

		}
		
		// Receives the game after its score list was updated above, so the saved list includes
		// this score.
		GameUserService service = new GameUserService(getActivity());
		service.updateGameUser(game);

		// Last, so any ad failure comes after the score and achievements are already handled.
		startAds(view);
		
		return view;
	}


	/**
	 * Adds one step per result screen to the dictionary achievement while connected; errors are
	 * only logged.
	 */
	private void increaseStepForOpenDic() {
		try {
			if(isSignedIn()){
				Games.Achievements.increment(((ActivityMain)getContext()).getmGoogleApiClient(),
						getString(R.string.achievement_sozlugu_acma_basarisi), 1);
			}

		} catch (Exception e) {
			Log.e(TAG,e.getMessage(),e);
		}
	}

	/**
	 * Only runs while connected, and every failure is logged and swallowed, so the result screen
	 * never fails because of achievements.
	 */
	private void updateAchievements() {
		try {
			if(isSignedIn()){
				isAFan = checkPlayerFanState();

				// Usually false here, because the stats request has only just been sent; it is
				// true only if this instance's callback already set the field.
				if (isAFan) {
					Games.Achievements.unlock(((ActivityMain)getContext()).getmGoogleApiClient(),
							getString(R.string.achievement_kelime_bul_gerek_bir_hayran));

					Games.Achievements.increment(((ActivityMain)getContext()).getmGoogleApiClient(),
							getString(R.string.achievement_kelime_bul_gerek_bir_hayran), 1000);
				}


				int cnt = game.getLetterNum();
				int score = game.getScore();

				// Each letter count has its own score threshold: 40 for LETTER_4, 35 for LETTER_5,
				// 30 for LETTER_6; e.g. a five-letter game scoring 34 unlocks nothing, 35 unlocks.
				// Other counts unlock nothing.
				switch (cnt) {
				case Const.LETTER_4:
					if (score >= 40) {
						Games.Achievements.unlock(((ActivityMain)getContext()).getmGoogleApiClient(),
								getString(R.string.achievement_4_kelime_bulma_makinas));
					}
					break;
				case Const.LETTER_5:
					if (score >= 35) {
						Games.Achievements.unlock(((ActivityMain)getContext()).getmGoogleApiClient(),
								getString(R.string.achievement_5_kelime_bulma_makinas));
					}
					break;
				case Const.LETTER_6:
					if (score >= 30) {
						Games.Achievements.unlock(((ActivityMain)getContext()).getmGoogleApiClient(),
								getString(R.string.achievement_6_kelime_bulma_makinas));
					}
					break;
				}
			}

		} catch (Exception e) {
			Log.e(TAG,e.getMessage(),e);
		}
	}

	/**
	 * Fades the high-score text from invisible to visible over 50 ms after a 500 ms offset, then
	 * keeps reversing, so it flashes until the view is gone.
	 */
	public void blinkText() {
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(50); // You can manage the blinking time with this
								// parameter
		anim.setStartOffset(500);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);

		tvGameHScore.startAnimation(anim);
	}

	/**
	 * Loads player stats asynchronously; when 30 or more days have passed since the last play, the
	 * callback sets isAFan and unlocks the fan achievement. The method returns the field as it
	 * stands at return, which is false while the stats are still on their way.
	 */
	public boolean checkPlayerFanState() {
		final String fanAchievement = getString(R.string.achievement_kelime_bul_gerek_bir_hayran);
		PendingResult<Stats.LoadPlayerStatsResult> result = Games.Stats
				.loadPlayerStats(((ActivityMain)getContext()).getmGoogleApiClient(),
						false);

		result.setResultCallback(new ResultCallback<Stats.LoadPlayerStatsResult>() {

			@Override
			public void onResult(Stats.LoadPlayerStatsResult stats) {
				Status status = stats.getStatus();
				if (status.isSuccess()) {
					PlayerStats playerStats = stats.getPlayerStats();

					if (playerStats != null) {
						if (playerStats.getDaysSinceLastPlayed() > 29) {
							isAFan = true;
							// Uses the field set in onCreateView, not the host getter used
							// elsewhere in this class.
							Games.Achievements.unlock(mGoogleApiClient, fanAchievement);
							Games.Achievements.increment(mGoogleApiClient, fanAchievement, 1000);
						}
					}
				}
			}
		});

		return isAFan;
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
	 * The banner reloads itself whenever it is closed. Without a connection the banner is hidden
	 * and mInterstitialAd stays null, and the word-list methods check for that null.
	 */
	private void startAds(View view) {
		adView = (AdView) view.findViewById(R.id.adView);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				FragmentGameResult.this.requestNewBanner();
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
					FragmentGameResult.this.requestNewInterstitial();
				}
			});
			// runOnUiThread runs the load at once when called on the UI thread, as here from
			// onCreateView.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					requestNewInterstitial();
				}
			});

		} else {

			adView.setVisibility(View.GONE);
		}
	}

	/**
	 * The words activity is started in both branches; an interstitial is only shown first when
	 * online and one is loaded.
	 */
	private void showMissedWords() {
		if (GameUtils.isConnectingToInternet(getActivity())&&
			mInterstitialAd != null && mInterstitialAd.isLoaded()) {
		mInterstitialAd.show();

			handler.removeCallbacksAndMessages(null);

			Intent i = new Intent(getActivity(),
					FindedOrNotWordsActivity.class);

			i.putExtra(Const.CANNOT_KNOW_WORDS_LIST, missedWords);
			i.putExtra(Const.FINDED_OR_NOT, false);
			// The dictionary is flagged open from 1000 played games: 999 gives false, 1000 gives
			// true.
			i.putExtra(Const.IS_DIC_OPENED, game.getCountPlayedGame() >= 1000);

			this.startActivity(i);
			// Starts loading the next interstitial right after this one is shown; showFoundWords
			// leaves that to the onAdClosed listener.
			requestNewInterstitial();
		} else {
			Intent i = new Intent(getActivity(),
					FindedOrNotWordsActivity.class);

			i.putExtra(Const.CANNOT_KNOW_WORDS_LIST, missedWords);
			i.putExtra(Const.FINDED_OR_NOT, false);
			i.putExtra(Const.IS_DIC_OPENED, game.getCountPlayedGame() >= 1000);

			this.startActivity(i);
		}
	}

	/**
	 * Same flow as showMissedWords, but it passes the found list with FINDED_OR_NOT true.
	 */
	private void showFoundWords() {
		if (GameUtils.isConnectingToInternet(getActivity())&&
				mInterstitialAd != null && mInterstitialAd.isLoaded()) {
		mInterstitialAd.show();

			handler.removeCallbacksAndMessages(null);

			Intent i = new Intent(getActivity(),
					FindedOrNotWordsActivity.class);

			i.putExtra(Const.KNOW_WORDS_LIST, foundWords);
			i.putExtra(Const.FINDED_OR_NOT, true);
			i.putExtra(Const.IS_DIC_OPENED, game.getCountPlayedGame() >= 1000);

			this.startActivity(i);

		} else {

			Intent i = new Intent(getActivity(),
					FindedOrNotWordsActivity.class);

			i.putExtra(Const.KNOW_WORDS_LIST, foundWords);
			i.putExtra(Const.FINDED_OR_NOT, true);
			i.putExtra(Const.IS_DIC_OPENED, game.getCountPlayedGame() >= 1000);

			this.startActivity(i);

		}
	}


	/**
	 * Adding the transaction to the back stack lets Back pop the main menu and return to this
	 * result screen.
	 */
	private void goBack() {
		// Create new fragment and transaction
		FragmentMainMenu newFragment = new FragmentMainMenu();
		FragmentTransaction transaction = getActivity().getSupportFragmentManager()
				.beginTransaction();

		// Replace whatever is in the fragment_container view with this fragment,
		// and add the transaction to the back stack if needed
		transaction.replace(R.id.fragment_container, newFragment);
		transaction.addToBackStack(null);

		// Commit the transaction
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				goBack();
				break;

			// Errors from opening the leaderboard are logged so the click never crashes the
			// screen.
			case R.id.btn_rekorlar:
				try {
					getBestScoresForGoogle();
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
				break;
			case R.id.btn_dont_know:
				showMissedWords();
				break;
			case R.id.btn_know:
				showFoundWords();
				break;

			}
		}

	
	/**
	 * Start up a standard intent to show your leaderboards.
	 * GetLeaderboardIntent() of the game client.
	 */
	private void getBestScoresForGoogle() {
		try {
			int leaderboardId = getLeaderBoardId();

				if (isSignedIn()) {
					// Opens the leaderboard matching the game's letter count, using request code
					// 5001; when signed out a dialog says leaderboards are unavailable.
					startActivityForResult(
							Games.Leaderboards.getLeaderboardIntent(
									((ActivityMain) getContext()).getmGoogleApiClient(),
									getString(leaderboardId)), 5001);
					}
					else {
					String message = getString(R.string.leaderboards_not_available);
					BaseGameUtils.makeSimpleDialog(getActivity(), message).show();
				}
				// Runs after either branch, so the service switch is stored as on even when the
				// player was not signed in.
				if (preferences != null) {
					preferences.edit()
							.putBoolean(Settings.GOOGLE_GAME_SERVICE_ON_OFF,
									true).commit();
				}

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}
	}

	private int getLeaderBoardId() {
		int leaderboardId;
		switch (game.getLetterNum()) {
			case Const.LETTER_4:
				leaderboardId = R.string.leaderboard_4_kelime_rekorlar;
				break;
			case Const.LETTER_5:
				leaderboardId = R.string.leaderboard_5_kelime_rekorlar;
				break;
			case Const.LETTER_6:
				leaderboardId =  R.string.leaderboard_6_kelime_rekorlar;
				break;
			// Any letter count other than the three known ones uses the four-letter leaderboard.
			default:
				leaderboardId = R.string.leaderboard_4_kelime_rekorlar;
				break;
		}
		return leaderboardId;
	}

	/**
	 * False when the host's client is null or not connected; the cast requires the host to be
	 * ActivityMain.
	 */
	private boolean isSignedIn() {
		return ((ActivityMain) getContext()).getmGoogleApiClient() != null &&
       ((ActivityMain) getContext()).getmGoogleApiClient().isConnected();
	}

	@Override
	public void backPressed() {
		// Instead of leaving at once, Back asks the player: the left button ends the whole
		// process, the right one returns to the main menu and closes the dialog.
		final MyDialog myDialog = new MyDialog(getContext()) {
		};
		// Only the two buttons are shown; the message line is hidden.
		myDialog.getTvMsg().setVisibility(View.GONE);
		myDialog.setDialogBtnLeftText(getString(R.string.exit));
		myDialog.setDialogBtnRightText(getString(R.string.main_menu));
		myDialog.getBtnLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.exit(0);
			}
		});
		myDialog.getBtnRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}

}
