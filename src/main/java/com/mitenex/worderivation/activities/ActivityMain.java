/*
 * onCreate readies the database through DatabaseHelper, then builds one GoogleApiClient. It
 * connects that client at once only when the stored games switch is on. The main menu is added to
 * fragment_container only on a fresh start. The profile screen talks to the activity through
 * FragmentGameProfile.Listener: sign-in connects the shared client, and onConnected rebuilds a
 * profile screen that is on show. The achievements and leaderboards requests open the games
 * screens only while connected and show a dialog otherwise.
 */
package com.mitenex.worderivation.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.mitenex.worderivation.R;
import com.mitenex.worderivation.app.Settings;
import com.mitenex.worderivation.fragments.FragmentGameProfile;
import com.mitenex.worderivation.fragments.FragmentMainMenu;
import com.mitenex.worderivation.fragments.FragmentMy;
import com.mitenex.worderivation.googleplaygameservicelib.BaseGameUtils;
import com.mitenex.worderivation.repo.DatabaseHelper;

/**
 * Launcher: opens the dictionary database, shows the menu in fragment_container, holds the Google
 * Play games client and hands Back to the shown screen.
 */
public class ActivityMain extends FragmentActivity implements FragmentGameProfile.Listener,
        GoogleApiClient.ConnectionCallbacks {

    final String TAG = ActivityMain.class.getSimpleName();
    private static final int RC_UNUSED = 5001;

    /**
     * Public and handed to the fragments through getmGoogleApiClient; built once in each onCreate
     * and not null after it.
     */
    public GoogleApiClient mGoogleApiClient;

    public GoogleApiClient getmGoogleApiClient() {
        return mGoogleApiClient;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_google_games);
        try {
            // The first start unzips the database and then starts this activity anew.
            DatabaseHelper.getInstance(this);
        } catch (Exception e) {
            // A failure is only logged, so the menu still appears.
            Log.e(TAG, e.getMessage(), e);
        }

        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).build();
        // The default is off, the same default SettingsActivity shows, so a fresh install does not
        // connect until the player turns the service on or signs in.
        if (getSharedPreferences(Settings.SETTINGS, Context.MODE_PRIVATE)
                .getBoolean(Settings.GOOGLE_GAME_SERVICE_ON_OFF, false)) {
            mGoogleApiClient.connect();
        }

        // After recreation the fragment manager restores the shown fragment itself; adding again
        // would put a second menu on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new FragmentMainMenu()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Only a FragmentMy in the container gets Back; super is not called, so Back never
        // finishes the activity by itself.
        if (fragment instanceof FragmentMy) {
            ((FragmentMy) fragment).backPressed();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Replacing a shown profile screen with a new one redraws it for the now-connected client;
        // on any other screen the connection changes nothing visible.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FragmentGameProfile) {
            onStartFragmentGameProfile();
        }
    }

    @Override
    public void onStartFragmentGameProfile() {
        FragmentGameProfile fragment = new FragmentGameProfile();
        fragment.setListener(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public void onShowAchievementsRequested() {
        // The games intents are built from a connected client, so each request checks the
        // connection first and falls back to a plain OK dialog.
        if (mGoogleApiClient.isConnected()) {
            startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), RC_UNUSED);
        } else {
            BaseGameUtils.makeSimpleDialog(this, getString(R.string.achievements_not_available)).show();
        }
    }

    @Override
    public void onShowLeaderboardsRequested() {
        if (mGoogleApiClient.isConnected()) {
            startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), RC_UNUSED);
        } else {
            BaseGameUtils.makeSimpleDialog(this, getString(R.string.leaderboards_not_available)).show();
        }
    }

    @Override
    public void onSignBtnClick() {
        // connect is asynchronous; the profile screen updates in onConnected, not here.
        mGoogleApiClient.connect();
    }
}
