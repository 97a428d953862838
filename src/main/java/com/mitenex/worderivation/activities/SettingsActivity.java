/*
 * Each switch is a radio group bound to one boolean key. bind checks the stored value, falling
 * back to a per-key default, then saves every change with apply. Sound defaults to on and the
 * games service to off, the same default ActivityMain uses for that key.
 */
package com.mitenex.worderivation.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.mitenex.worderivation.R;
import com.mitenex.worderivation.app.Settings;

/**
 * Sound and Google Play games on or off, stored in the Settings.SETTINGS preferences as soon as
 * they change.
 */
public class SettingsActivity extends Activity {

    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        preferences = getSharedPreferences(Settings.SETTINGS, Context.MODE_PRIVATE);

        bind(R.id.rg_sound_on_off, Settings.SOUND_ON_OFF, true, R.id.rb_sound_on, R.id.rb_sound_off);
        bind(R.id.rg_googke_play, Settings.GOOGLE_GAME_SERVICE_ON_OFF, false,
                R.id.rb_googke_play_on, R.id.rb_googke_play_off);
    }

    /**
     * Checks the stored choice, then stores each new one under key.
     */
    private void bind(int groupId, final String key, boolean defValue, final int onId, int offId) {
        RadioGroup group = (RadioGroup) findViewById(groupId);
        // Checking before the listener is set keeps this first check from writing the value
        // straight back.
        group.check(preferences.getBoolean(key, defValue) ? onId : offId);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Any checked id other than onId stores false.
                preferences.edit().putBoolean(key, checkedId == onId).apply();
            }
        });
    }
}
