/*
 * Follows a guest with the first run already marked done. The loading screen leads to the login,
 * and skip enters the home without an account. The left menu header then offers the login, and a
 * protected item shows the guest alert instead of opening.
 */
package com.tordabex.sandbox.start;

import static com.tordabex.sandbox.SandboxTestSupport.app;
import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.leftMenu;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.openLeftMenu;
import static com.tordabex.sandbox.SandboxTestSupport.startStandIns;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import com.caltevan.common.CurrentSession;
import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.alerts.dialogs.SandboxGuestAlertDialog;
import com.tordabex.sandbox.modules.login.activities.LoginV3Activity;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.ui.activities.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GuestTest {

    @Test
    public void aGuestReachesTheHomeAndAProtectedItemAsksForLogin() throws Exception {
        startStandIns();
        // Marking the first run done sends the loading screen to the login rather than to the
        // tutorial that FirstRunTest expects.
        SandboxPreferences.getInstance(app(), CurrentSession.getCurrentUserUsername()).setIsFirstRun(false);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // Skip is the guest's way into the home without logging in.
        next(LoginV3Activity.class).findViewById(R.id.bt_skip).performClick();
        NewMainActivity home = next(NewMainActivity.class);
        // the left menu's header offers the login
        assertTrue(leftMenu(home).getChildAt(0).findViewById(R.id.bt_login).isShown());
        openLeftMenu(home, "My card");
        // The latest dialog must be the guest alert, which shows that "My card" did not open for a
        // guest.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SandboxGuestAlertDialog);
    }
}
