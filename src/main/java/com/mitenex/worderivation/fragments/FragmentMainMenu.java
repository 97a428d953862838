/*
 * Shows the main menu: every button listed in MY_BUTTONS gets this fragment as its click listener,
 * and a banner ad is shown only when the device is online. A letter-count button loads that user's
 * stored Game, sets its timings and letter count, zeroes its score and swaps in FragmentPlayGame
 * with the Game as its argument. The other buttons open the how-to, settings and remove-ads
 * screens or the game profile fragment, or end the process. A back press asks for confirmation
 * before exiting. onCreateView must run before enableMenu, which reads the inflated view.
 */
package com.mitenex.worderivation.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mitenex.worderivation.R;
import com.mitenex.worderivation.activities.ActivityHowto;
import com.mitenex.worderivation.activities.ActivityMain;
import com.mitenex.worderivation.activities.PurchInRemoveAdsActivity;
import com.mitenex.worderivation.activities.SettingsActivity;
import com.mitenex.worderivation.app.Settings;
import com.mitenex.worderivation.model.Game;
import com.mitenex.worderivation.service.GameUserService;
import com.mitenex.worderivation.util.Const;
import com.mitenex.worderivation.util.GameUtils;
import com.mitenex.worderivation.util.MyDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

@SuppressWarnings("MagicConstant")
public class FragmentMainMenu extends FragmentMy implements View.OnClickListener {

    final String TAG = FragmentMainMenu.class.getSimpleName();

    public interface Listener {

    }

    View v;

    private AdView adView;

    /**
     * onCreateView attaches this fragment as the click listener for each id here. A button handled
     * in onClick but missing from this array never reaches it. Each id must be a Button in the
     * layout because of the cast.
     */
    static int[] MY_BUTTONS = new int[]{
            R.id.btn_four_letter,
            R.id.btn_five_letter,
            R.id.btn_six_letter,
            R.id.btn_exit,
            R.id.btn_rmv_ads,
            R.id.btn_settings,
            R.id.btn_game_profile,
            R.id.btn_how_to_play
    };

    Listener mListener = null;

    public void setListener(Listener l) {
        mListener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        v = inflater.inflate(R.layout.fragment_main_menu, container, false);
        // An id absent from the inflated layout makes findViewById return null, and this loop then
        // throws.
        for (int i : MY_BUTTONS) {
            ((Button) v.findViewById(i)).setOnClickListener(this);
        }
        // The banner lives in this fragment's own layout, so the freshly inflated view is passed
        // in.
        startAds(v);
        return v;
    }

    private void requestNewBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void startAds(View v) {
        adView = (AdView) v.findViewById(R.id.adView);
        // A new banner is requested each time the user returns from an ad, so the slot is
        // refilled.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewBanner();
            }
        });
        // A banner is requested even when offline; only its visibility depends on the connection,
        // and GONE also frees the space it takes.
        requestNewBanner();
        if (GameUtils.isConnectingToInternet(getContext())) {
            adView.setVisibility(View.VISIBLE);
        } else
            adView.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View view) {
        // Any exception from a branch, such as a failed cast or lookup, is caught by the outer
        // catch and logged, and the click then does nothing more.
        try {
            FragmentPlayGame newFragment = new FragmentPlayGame();
            Game g;
            Bundle args = new Bundle();
            FragmentTransaction transaction;
            // Each letter-count button passes its own id (1, 2 or 3) to getGameUser to pick the
            // stored Game.
            GameUserService service = new GameUserService(getContext());
            switch (view.getId()) {
                // Each letter-count branch overwrites the Game's bonus time, total time and letter
                // count from Const and sets the score to 0, so a round always starts from zero.
                // The Game is stored under its class name, the key FragmentPlayGame reads back.
                case R.id.btn_four_letter:
                    g = service.getGameUser(1);
                    g.setBonusTime(Const.BONUS_TIME_4LETTER);
                    g.setTotalTime(Const.TOTAL_TIME_4LETTER);
                    g.setLetterNum(Const.LETTER_4);
                    g.setScore(0);
                    args.putSerializable(Game.class.getName(), g);
                    newFragment.setArguments(args);
                    transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // Replacing the content of fragment_container and adding to the back stack
                    // lets the back stack undo this transaction.
                    transaction.replace(R.id.fragment_container, newFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    break;
                case R.id.btn_five_letter:
                    g = service.getGameUser(2);
                    g.setBonusTime(Const.BONUS_TIME_5LETTER);
                    g.setTotalTime(Const.TOTAL_TIME_5LETTER);
                    g.setLetterNum(Const.LETTER_5);
                    g.setScore(0);
                    args.putSerializable(Game.class.getName(), g);
                    newFragment.setArguments(args);
                    transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_container, newFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    break;
                case R.id.btn_six_letter:
                    g = service.getGameUser(3);
                    g.setBonusTime(Const.BONUS_TIME_6LETTER);
                    g.setTotalTime(Const.TOTAL_TIME_6LETTER);
                    g.setLetterNum(Const.LETTER_6);
                    g.setScore(0);
                    args.putSerializable(Game.class.getName(), g);
                    newFragment.setArguments(args);
                    transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_container, newFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    break;
                case R.id.btn_how_to_play:
                    Intent si = new Intent(getActivity(), ActivityHowto.class);
                    try {
                        startActivity(si);
                    } catch (NoClassDefFoundError | Exception e) {
                        startActivity(si);
                    }
                    break;
                // Ends the whole process instead of finishing the activity.
                case R.id.btn_exit:
                    System.exit(0);
                    break;
                case R.id.btn_settings:
                    Intent i = new Intent(getContext(), SettingsActivity.class);
                    startActivity(i);
                    break;
                case R.id.btn_rmv_ads:
                    i = new Intent(getContext(), PurchInRemoveAdsActivity.class);
                    startActivity(i);
                    break;
                // commit writes the flag synchronously, so it is stored before the profile
                // fragment is created.
                case R.id.btn_game_profile:
                    if (getActivity() != null)
                        getActivity().getSharedPreferences(Settings.SETTINGS, Context.MODE_PRIVATE)
                                .edit()
                                .putBoolean(Settings.GOOGLE_GAME_SERVICE_ON_OFF, true)
                                .commit();

                    FragmentGameProfile mFragmentGameProfile = new FragmentGameProfile();
                    // The host context must be an ActivityMain; otherwise the cast throws and the
                    // outer catch logs it.
                    mFragmentGameProfile.setListener((ActivityMain) getContext());
                    transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment_container, mFragmentGameProfile);
                    transaction.addToBackStack(null);
                    transaction.commit();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Enables or disables the activity's rl_frag_main_menu. It returns early when the fragment is
     * detached or its view lacks that layout. It throws, and the exception is caught and logged,
     * if called before onCreateView has set v.
     */
    public void enableMenu(boolean enabled) {
        try {
            if (getActivity() == null || v.findViewById(R.id.rl_frag_main_menu) == null)
                return;

            getActivity().findViewById(R.id.rl_frag_main_menu).setEnabled(enabled);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void backPressed() {
        // The left (cancel) button only dismisses the dialog; the right (ok) button ends the
        // process with System.exit(0).
        MyDialog myDialog = new MyDialog(getContext()) {

        };
        myDialog.setDialogBtnLeftText(getString(R.string.cancel));
        myDialog.setDialogBtnRightText(getString(R.string.ok));
        myDialog.setDialogMsgText(getString(R.string.exit_game));
        myDialog.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        myDialog.getBtnRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.exit(0);
            }
        });
        myDialog.show();
    }
}
