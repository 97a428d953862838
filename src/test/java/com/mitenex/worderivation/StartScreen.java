package com.mitenex.worderivation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitenex.worderivation.activities.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command. Starts ActivityMain as the launcher does (the first start
 * unzips the database and restarts it) and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen extends AppTestSupport {

    @Test
    public void show() {
        ActivityMain activity = startApp();
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + shown(activity).getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
