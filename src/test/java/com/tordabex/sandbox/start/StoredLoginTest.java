/*
 * Checks that once a login is stored, a fresh loading screen leads straight to the home screen
 * (NewMainActivity) as the next screen, without asking for a login again.
 */
package com.tordabex.sandbox.start;

import static com.tordabex.sandbox.SandboxTestSupport.app;
import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.startStandIns;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.ui.activities.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoredLoginTest {

    @Test
    public void aStoredLoginGoesStraightToTheHome() throws Exception {
        // Logs the 13800000002 account in through to the home and closes that home, so only the
        // stored login is left for the new loading screen.
        loginToHome("13800000002", "bob123").finish();
        // Builds a new LoadingActivity and runs it through setup, as a cold start of the app
        // would.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        next(NewMainActivity.class);
    }
}
