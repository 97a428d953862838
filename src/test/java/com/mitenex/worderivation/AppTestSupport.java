/*
 * newProcess clears the static instances of DatabaseHelper, SoundManager and FragmentGameResult
 * and resets Const.dbInstall, so startApp goes through the first start again. Tests drive screens
 * with click and spell, which tap views and then run the main looper. They check results with
 * text, shown and started, or read the database file directly with sql, column and db. dealt,
 * sorted, wordsOfDeal and wrongWord read the letters on screen and match them against TBL_WORDS'
 * sorted_word_chars to find right and wrong answers.
 */
package com.mitenex.worderivation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.SoundPool;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.mitenex.worderivation.activities.ActivityMain;
import com.mitenex.worderivation.app.Settings;
import com.mitenex.worderivation.fragments.FragmentGameResult;
import com.mitenex.worderivation.repo.DatabaseHelper;
import com.mitenex.worderivation.resource.SoundManager;
import com.mitenex.worderivation.util.Const;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Starts the game the way a player does and drives its screens. The app keeps process-wide
 * singletons, so each test begins as a newly started process.
 */
public abstract class AppTestSupport {

    protected static final Locale TR = new Locale("tr");
    /**
     * dealt and spell read the buttons in this order and skip any that are not visible.
     */
    protected static final int[] LETTER_BUTTONS = {R.id.btn__ll1_1, R.id.btn__ll1_2, R.id.btn__ll1_3,
            R.id.btn__ll2_1, R.id.btn__ll2_2, R.id.btn__ll2_3};
    protected static final int[] SLOTS = {R.id.btn_letter_1, R.id.btn_letter_2, R.id.btn_letter_3,
            R.id.btn_letter_4, R.id.btn_letter_5, R.id.btn_letter_6};

    /** The controller of the ActivityMain that startApp returns. */
    protected ActivityController<ActivityMain> controller;

    @Before
    public void newProcess() throws Exception {
        // Cleared so the next use builds them anew for this test's application instead of keeping
        // the last test's.
        setStatic(DatabaseHelper.class, "_dbHelper", null);
        setStatic(SoundManager.class, "instance", null);
        setStatic(SoundManager.class, "pool", null);
        setStatic(FragmentGameResult.class, "preferences", null);
        Const.dbInstall = -1;
        // Purchases answer unpaid unless a test says otherwise.
        BillingClient.answerPaidForTest(false);
        // AsyncTasks run inline on the calling thread, so their work finishes within the call that
        // starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Works on private fields too; a wrong name throws NoSuchFieldException.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * getDeclaredField sees only the object's own class, not fields inherited from a superclass.
     */
    protected static Object getField(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * Advances the paused main looper's clock and runs every task due within millis; 0 runs only
     * what is already due.
     */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The first start unzips the database and starts ActivityMain anew; that one is returned. */
    protected ActivityMain startApp() {
        // setup runs create, start and resume; the 5000 ms idle lets the first start finish before
        // its restart intent is read.
        ActivityMain first = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle(5000);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(first.isFinishing());
        controller = Robolectric.buildActivity(ActivityMain.class, next).setup();
        return controller.get();
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Settings.SETTINGS, Context.MODE_PRIVATE);
    }

    protected static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the activity that the last tap asked for, checking that it is of the given type. */
    protected static <T extends Activity> T started(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each call takes the next one; if the tap
        // started nothing it returns null and getComponent fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Asks Robolectric's SoundPool shadow about the pool that SoundManager keeps in its static
     * field.
     */
    protected static boolean played(int rawId) throws Exception {
        Field field = SoundManager.class.getDeclaredField("pool");
        field.setAccessible(true);
        return shadowOf((SoundPool) field.get(null)).wasResourcePlayed(rawId);
    }

    /**
     * Each call opens and closes its own connection to the database file, beside any connection
     * the app holds.
     */
    protected static void sql(String sql, Object... args) {
        SQLiteDatabase db = db();
        db.execSQL(sql, args);
        db.close();
    }

    protected static Fragment shown(ActivityMain activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    protected static void click(ActivityMain activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    protected static SQLiteDatabase db() {
        return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath(Const.dbName).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Returns the first column of every row as a string, in query order; no rows gives an empty
     * list.
     */
    protected static List<String> column(String sql, String... args) {
        List<String> values = new ArrayList<>();
        SQLiteDatabase db = db();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return values;
    }

    /** The letters dealt on the visible letter buttons, upper case as shown. */
    protected static String dealt(ActivityMain activity) {
        StringBuilder letters = new StringBuilder();
        for (int id : LETTER_BUTTONS) {
            Button button = activity.findViewById(id);
            if (button.getVisibility() == View.VISIBLE) {
                letters.append(button.getText());
            }
        }
        return letters.toString();
    }

    protected static String sorted(String letters) {
        // For example "KALEM" gives "aeklm", the form compared with sorted_word_chars and
        // Word.getSortedChars.
        char[] chars = letters.toLowerCase(TR).toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }

    /** The words of TBL_WORDS made of the dealt letters, with is_asked as asked. */
    protected static List<String> wordsOfDeal(ActivityMain activity, int asked) {
        return column("SELECT word FROM TBL_WORDS WHERE sorted_word_chars = ? AND is_asked = ?",
                sorted(dealt(activity)), String.valueOf(asked));
    }

    /** Taps the free letter buttons that spell word, in its order. */
    protected static void spell(ActivityMain activity, String word) {
        // A button is free while visible and enabled; each letter taps the first free button that
        // shows it, and a letter with no free button is skipped without failing.
        for (char c : word.toUpperCase(TR).toCharArray()) {
            for (int id : LETTER_BUTTONS) {
                Button button = activity.findViewById(id);
                if (button.getVisibility() == View.VISIBLE && button.isEnabled()
                        && button.getText().toString().equals(String.valueOf(c))) {
                    button.performClick();
                    break;
                }
            }
        }
        idle(0);
    }

    /** An order of the dealt letters that is no word of their group. */
    protected static String wrongWord(ActivityMain activity) {
        String letters = dealt(activity).toLowerCase(TR);
        List<String> words = column("SELECT word FROM TBL_WORDS WHERE sorted_word_chars = ?", sorted(letters));
        // Tries each rotation of the dealt order, e.g. abcd, bcda, cdab, dabc, and returns the
        // first that is not a word of the group.
        for (int i = 0; i < letters.length(); i++) {
            String rotated = letters.substring(i) + letters.substring(0, i);
            if (!words.contains(rotated)) {
                return rotated;
            }
        }
        throw new AssertionError("no wrong order of " + letters);
    }
}
