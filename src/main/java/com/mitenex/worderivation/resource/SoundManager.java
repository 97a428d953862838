/*
 * Plays short game sound effects through one shared SoundPool behind a lazily created singleton.
 * getInstance must be called first: it stores the settings preferences and loads the pool, whose
 * load calls fill the public EFFECT_ fields with the sound ids that play and stop take. Every
 * playback method reads the SOUND_ON_OFF flag on each call, defaulting to on, and does nothing
 * when it is off. release drops the pool, and the next getInstance builds a new one and reassigns
 * the ids.
 */
package com.mitenex.worderivation.resource;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.mitenex.worderivation.R;
import com.mitenex.worderivation.app.Settings;

@TargetApi(21)
public class SoundManager {
    /**
     * The singleton, pool and preferences are static, so every caller shares the same ones.
     */
    private static SoundManager instance;
    private static SoundPool pool;
    private static SharedPreferences preferences;

    public static int EFFECT_DELETE_ALL;
    public static int EFFECT_START_GAME;
    public static int EFFECT_WRONG_WORD;
    public static int EFFECT_DELETE_LETTER;

    public static int EFFECT_BONUS_WORD;
    public static int EFFECT_LAST_FIVE_SECOND;
    public static int EFFECT_BEEP;
    public static int EFFECT_START_CLCK;
    public static int EFFECT_PASS_Q;
    public static int EFFECT_WORD_FOUND;
    public static int EFFECT_DUP_WORD;
    public static int EFFECT_LETTER_CLICK;
    public static int EFFECT_LEVEL_UP;

    public static SoundManager getInstance(Context ctx) {
        if(instance == null) {
            instance = new SoundManager();
            // Preferences are fetched only with the context of the very first call; later contexts
            // matter only when the pool is reloaded.
            preferences = ctx.getSharedPreferences(Settings.SETTINGS, Context.MODE_PRIVATE);
            loadPool(ctx);
        }

        // Covers a release that ran after the instance already existed: the instance is kept, and
        // the pool and effect ids are rebuilt.
        if(pool == null) {
            loadPool(ctx);
        }

        return instance;
    }

    private static void loadPool(Context ctx) {
        // Uses the Builder with game-usage attributes on API 21 and later and the older
        // constructor otherwise; both cap simultaneous streams at 10.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attrs = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            pool = new SoundPool.Builder()
                    .setMaxStreams(10)
                    .setAudioAttributes(attrs)
                    .build();
        } else {
            pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }

        EFFECT_DELETE_ALL = pool.load(ctx, R.raw.delete, 0);
        EFFECT_START_GAME = pool.load(ctx, R.raw.start_game, 0);
        EFFECT_WORD_FOUND = pool.load(ctx, R.raw.word_found, 0);
        EFFECT_WRONG_WORD = pool.load(ctx, R.raw.word_wrong, 0);
        EFFECT_DUP_WORD = pool.load(ctx, R.raw.dup_word, 0);
        EFFECT_LETTER_CLICK = pool.load(ctx, R.raw.letter_click, 0);
        EFFECT_DELETE_LETTER = pool.load(ctx, R.raw.delete_letter, 0);
    }

    /**
     * After this, the other methods throw NullPointerException while sound is on, until getInstance
     * rebuilds the pool.
     */
    public void release() {
        pool.release();
        pool = null;
    }

    public void stopById(int id) {
        if (preferences.getBoolean(Settings.SOUND_ON_OFF, true)) {
            pool.autoPause();
            pool.stop(id);
        }
    }

    public void stopAll() {
        if (preferences.getBoolean(Settings.SOUND_ON_OFF, true)) {
            pool.stop(EFFECT_LAST_FIVE_SECOND);
            pool.stop(EFFECT_DELETE_ALL);
            pool.stop(EFFECT_START_GAME);
            pool.stop(EFFECT_WRONG_WORD);
            pool.stop(EFFECT_DELETE_LETTER);
            pool.stop(EFFECT_BONUS_WORD);
            pool.stop(EFFECT_START_CLCK);
            pool.stop(EFFECT_PASS_Q);
            pool.stop(EFFECT_WORD_FOUND);
            pool.stop(EFFECT_DUP_WORD);
            pool.stop(EFFECT_LETTER_CLICK);
        }
    }

    public void autoPause(){
        if (preferences.getBoolean(Settings.SOUND_ON_OFF, true)) {
            pool.autoPause();
        }
    }

    public void play(int sound, float volume, int priority) {
        if (preferences.getBoolean(Settings.SOUND_ON_OFF, true)) {
            // Uses the same volume for left and right; loop 0 plays the sound once, and rate 1f is
            // normal speed.
            pool.play(sound, volume, volume, priority, 0, 1f);
        }
    }
}
