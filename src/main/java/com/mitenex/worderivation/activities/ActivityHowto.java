/*
 * A single screen with no state: onCreate inflates activity_howto and wires btn_back to finish(),
 * so leaving it returns to the activity beneath it on the back stack.
 */
package com.mitenex.worderivation.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.mitenex.worderivation.R;

/**
 * Shows how a round is played; btn_back closes it.
 */
public class ActivityHowto extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_howto);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
