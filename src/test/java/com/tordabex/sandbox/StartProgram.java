/*
 * Boots the app from LoadingActivity under Robolectric after SandboxTestSupport.startStandIns. It
 * then follows each activity the app starts until none starts for a while, and prints the last
 * activity's class, its visible support fragments and its visible texts.
 */
package com.tordabex.sandbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.tordabex.sandbox.ui.activities.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program (README): the stand-ins, then SandboxApp and LoadingActivity under
 * Robolectric, and prints the screen that it reaches. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        SandboxTestSupport.startStandIns();
        Activity screen = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The first wait is 15 seconds, and each newly started activity resets the deadline to 5
        // seconds after its start. So the loop ends 5 seconds after the last start, or after 15
        // seconds if nothing starts.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling the main looper runs posted work, such as handlers that call startActivity;
            // without it no next intent would show up.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent next = shadowOf(SandboxTestSupport.app()).getNextStartedActivity();
            if (next != null) {
                // The started intent only names its component, so the class is loaded by name and
                // narrowed to Activity before Robolectric can build it.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                end = System.currentTimeMillis() + 5000;
            }
            Thread.sleep(50);
        }
        System.out.println("activity: " + screen.getClass().getName());
        if (screen instanceof AppCompatActivity) {
            for (Fragment fragment : ((AppCompatActivity) screen).getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    System.out.println("fragment: " + fragment.getClass().getName());
                }
            }
        }
        for (String text : SandboxTestSupport.visibleTexts(screen)) {
            System.out.println("text: " + text);
        }
    }
}
