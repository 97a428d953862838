/*
 * One test walks the profile screen through its states. Opening it from the menu turns the stored
 * games switch on, and until the client connects both buttons only raise not-available dialogs.
 * Signing in connects the shared client, after which both buttons start games intents. Signing out
 * returns to the signed-out view, and Back goes to the menu.
 */
package com.mitenex.worderivation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.mitenex.worderivation.activities.ActivityMain;
import com.mitenex.worderivation.app.Settings;
import com.mitenex.worderivation.fragments.FragmentGameProfile;
import com.mitenex.worderivation.fragments.FragmentMainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game profile, signed out, signed in and signed out again. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestSupport {

    @Test
    public void signInShowsThePlayerAndOpensItsScreensSignOutReturns() {
        ActivityMain activity = startApp();
        click(activity, R.id.btn_game_profile);
        assertTrue(shown(activity) instanceof FragmentGameProfile);
        assertTrue(prefs().getBoolean(Settings.GOOGLE_GAME_SERVICE_ON_OFF, false));
        assertSignedOut(activity);

        click(activity, R.id.show_achievements_button);
        assertEquals(str(R.string.achievements_not_available), latestDialogMessage());
        click(activity, R.id.show_leaderboards_button);
        assertEquals(str(R.string.leaderboards_not_available), latestDialogMessage());

        click(activity, R.id.sign_in_button);
        assertTrue(activity.getmGoogleApiClient().isConnected());
        // These views belong to the new profile screen that ActivityMain.onConnected puts in
        // place.
        assertTrue(text(activity, R.id.hello).startsWith("Merhaba\n"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_out_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sign_in_button).getVisibility());
        click(activity, R.id.show_achievements_button);
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS",
                shadowOf(activity).getNextStartedActivity().getAction());
        click(activity, R.id.show_leaderboards_button);
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS",
                shadowOf(activity).getNextStartedActivity().getAction());

        click(activity, R.id.sign_out_button);
        // Sign-out disconnects the same client the activity holds.
        assertFalse(activity.getmGoogleApiClient().isConnected());
        assertSignedOut(activity);

        click(activity, R.id.btn_back);
        assertTrue(shown(activity) instanceof FragmentMainMenu);
    }

    private static void assertSignedOut(ActivityMain activity) {
        assertEquals(str(R.string.signed_out_greeting), text(activity, R.id.hello));
        assertEquals(View.GONE, activity.findViewById(R.id.sign_out_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in_button).getVisibility());
    }

    private static String latestDialogMessage() {
        // Reads the most recent AlertDialog, so each check must come right after the tap that
        // raised its dialog.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
