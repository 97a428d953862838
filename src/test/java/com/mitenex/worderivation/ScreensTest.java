/*
 * Checks the screens reached from the main menu: settings, removing ads, and how to play. Each
 * test clicks a menu button, takes the activity it started, works its views, and reads the shared
 * preferences to see what was stored. The settings test also starts a round and builds a fresh
 * ActivityMain to see that the stored choices take effect.
 */
package com.mitenex.worderivation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import com.android.billingclient.api.BillingClient;
import com.mitenex.worderivation.activities.ActivityHowto;
import com.mitenex.worderivation.activities.ActivityMain;
import com.mitenex.worderivation.activities.PurchInRemoveAdsActivity;
import com.mitenex.worderivation.activities.SettingsActivity;
import com.mitenex.worderivation.app.Settings;
import com.mitenex.worderivation.util.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Settings, removing the ads, how to play. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestSupport {

    @Test
    public void settingsStoreSoundAndGooglePlayGamesAndTheGameFollowsThem() throws Exception {
        ActivityMain activity = startApp();
        click(activity, R.id.btn_settings);
        SettingsActivity settings = started(activity, SettingsActivity.class);
        // Sound starts on and Google Play games off when nothing is stored yet.
        assertTrue(checked(settings, R.id.rb_sound_on));
        assertTrue(checked(settings, R.id.rb_googke_play_off));

        // Each radio tap writes its preference at once; no save or back step is needed before
        // prefs() shows it.
        settings.findViewById(R.id.rb_sound_off).performClick();
        settings.findViewById(R.id.rb_googke_play_on).performClick();
        assertFalse(prefs().getBoolean(Settings.SOUND_ON_OFF, true));
        assertTrue(prefs().getBoolean(Settings.GOOGLE_GAME_SERVICE_ON_OFF, false));
        click(activity, R.id.btn_four_letter);
        // With sound off, the round's start sound is not played.
        assertFalse(played(R.raw.start_game));
        // A fresh ActivityMain reads the stored choice and connects its Google API client only
        // when Play games is on.
        assertTrue(Robolectric.buildActivity(ActivityMain.class).setup().get().getmGoogleApiClient().isConnected());
        activity.onBackPressed();
        activity.onBackPressed();
        idle(0);

        click(activity, R.id.btn_settings);
        settings = started(activity, SettingsActivity.class);
        // Reopened, the settings screen shows the stored choices, not the defaults.
        assertTrue(checked(settings, R.id.rb_sound_off));
        assertTrue(checked(settings, R.id.rb_googke_play_on));
        settings.findViewById(R.id.rb_sound_on).performClick();
        settings.findViewById(R.id.rb_googke_play_off).performClick();
        activity.onBackPressed();
        activity.onBackPressed();
        idle(0);
        click(activity, R.id.btn_four_letter);
        assertTrue(played(R.raw.start_game));
        // Turned off again, the choice leaves a new ActivityMain's client disconnected.
        assertFalse(Robolectric.buildActivity(ActivityMain.class).setup().get().getmGoogleApiClient().isConnected());
    }

    @Test
    public void removeAdsIsStoredOnlyWhenTheStoreAnswersPaid() {
        ActivityMain activity = startApp();
        // Unless told otherwise, the billing client answers that billing is unavailable, so the
        // purchase screen finishes at once with a toast and stores nothing.
        click(activity, R.id.btn_rmv_ads);
        PurchInRemoveAdsActivity purchase = started(activity, PurchInRemoveAdsActivity.class);
        assertTrue(purchase.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ger\u00e7ekle\u015fmedi"));
        assertFalse(prefs().contains(Const.IS_ADS_REMOVE));

        // From here on, purchases are answered as paid, so the same steps store IS_ADS_REMOVE as
        // true.
        BillingClient.answerPaidForTest(true);
        click(activity, R.id.btn_rmv_ads);
        started(activity, PurchInRemoveAdsActivity.class);
        assertTrue(prefs().getBoolean(Const.IS_ADS_REMOVE, false));
    }

    @Test
    public void howToPlayShowsTheRulesAndBackCloses() {
        ActivityMain activity = startApp();
        click(activity, R.id.btn_how_to_play);
        ActivityHowto howto = started(activity, ActivityHowto.class);
        ArrayList<View> rules = new ArrayList<>();
        // The rules text must appear in exactly one view of the window.
        howto.getWindow().getDecorView().findViewsWithText(rules, str(R.string.how_to_play_text),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, rules.size());
        // The screen's own back button closes it.
        howto.findViewById(R.id.btn_back).performClick();
        assertTrue(howto.isFinishing());
    }

    /**
     * Reads whether a settings radio button is checked.
     */
    private static boolean checked(SettingsActivity settings, int id) {
        return ((RadioButton) settings.findViewById(id)).isChecked();
    }
}
