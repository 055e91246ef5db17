/*
 * Checks a first launch: the loading screen starts the tutorial, no other screen is started after
 * it, and moving the pager to its last page brings up the login fragment, resumed.
 */
package com.tordabex.sandbox.start;

import static com.tordabex.sandbox.SandboxTestSupport.app;
import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.startStandIns;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.activities.LoadingActivity;
import com.tordabex.sandbox.ui.activities.TutorialActivity;
import com.tordabex.sandbox.ui.fragments.FragmentLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void firstRunShowsTheTutorialThatEndsInTheLogin() throws Exception {
        startStandIns();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        TutorialActivity tutorial = next(TutorialActivity.class);
        // once: the loading screen, finished, is not started on by its service
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
        ViewPager pager = tutorial.findViewById(R.id.vp_welcome);
        // The last page is count minus 1; with 4 pages, that is index 3.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // The login fragment has to be resumed, not merely added to the tutorial's fragments.
        waitFor(() -> tutorial.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FragmentLogin && f.isResumed()));
    }
}
