/*
 * Checks how the app starts and how the main menu behaves: the first start that unzips the
 * dictionary database, a failed copy, Back on the menu, and the ad banner online and offline. The
 * first two tests build ActivityMain themselves. They check for the database file dictionary.jpg
 * before and after the start to see whether a copy happened.
 */
package com.mitenex.worderivation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.ConnectivityManager;
import android.view.View;

import com.mitenex.worderivation.activities.ActivityMain;
import com.mitenex.worderivation.fragments.FragmentMainMenu;
import com.mitenex.worderivation.fragments.FragmentPlayGame;
import com.mitenex.worderivation.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, Back on the menu, and the ads. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void firstStartUnzipsTheDatabaseBehindItsDialogThenStartsAnew() {
        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath("dictionary.jpg").exists());
        // setup runs the first start: by the time it returns, the progress dialog has been made
        // and closed, the menu is shown and the database is filled.
        ActivityMain first = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
        assertTrue(shown(first) instanceof FragmentMainMenu);
        assertEquals(3, column("SELECT _id FROM GAME_USER").size());
        assertEquals(51, column("SELECT word FROM TBL_WORDS WHERE length(word) = 4 AND is_asked = 0").size());

        assertFalse(first.isFinishing());
        // After 5 s the first activity closes itself and starts ActivityMain again.
        idle(5000);
        assertTrue(first.isFinishing());
        ActivityMain later = started(first, ActivityMain.class);

        // A later start finds the database: no dialog, no restart, the menu at once.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(shown(later) instanceof FragmentMainMenu);
        idle(5000);
        // No further restart is asked for 5 s later.
        assertNull(shadowOf(later).getNextStartedActivity());
        assertFalse(later.isFinishing());
    }

    @Test
    public void failedCopySaysSoClosesAndTheNextStartCopiesAgain() {
        // Pointing the zip name at an absent file makes the copy fail; the finally block restores
        // it because the field is static and shared with later tests.
        Const.dbZipName = "missing.zip";
        ActivityMain first;
        try {
            first = Robolectric.buildActivity(ActivityMain.class).setup().get();
            idle(5000);
        } finally {
            Const.dbZipName = "dictionary.zip";
        }
        assertEquals("Veritaban\u0131 y\u00fcklenemedi.", ShadowToast.getTextOfLatestToast());
        // The failure closes the activity without a restart and leaves no database file behind.
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(RuntimeEnvironment.getApplication().getDatabasePath("dictionary.jpg").exists());

        // The next normal start copies the database and reaches the menu.
        assertTrue(shown(startApp()) instanceof FragmentMainMenu);
        assertEquals(3, column("SELECT _id FROM GAME_USER").size());
    }

    @Test
    public void backOnTheMenuAsksToExitAndCancelStays() {
        ActivityMain activity = startApp();
        // Back on the menu opens the exit dialog instead of leaving.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(str(R.string.exit_game), text(dialog, R.id.tv_dialog_msg));
        assertEquals(str(R.string.ok), text(dialog, R.id.btn_right));
        // The left button cancels: the dialog closes and the app stays on the menu.
        dialog.findViewById(R.id.btn_left).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shown(activity) instanceof FragmentMainMenu);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bannersShowOnlineAndHideOffline() {
        ActivityMain activity = startApp();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        click(activity, R.id.btn_four_letter);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        // Removing the active network makes the device look offline.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Two quick Backs leave the game; the banner is checked again once the menu is shown.
        activity.onBackPressed();
        activity.onBackPressed();
        idle(0);
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        click(activity, R.id.btn_four_letter);
        assertTrue(shown(activity) instanceof FragmentPlayGame);
        // The game keeps the banner's space; the menu and the result give it up.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    /**
     * Reads the text of a dialog's TextView by id.
     */
    private static String text(Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }
}
