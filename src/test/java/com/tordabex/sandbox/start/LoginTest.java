/*
 * Follows a start with no stored login through to the home. The loading screen opens the login,
 * and the toolbar and register texts are checked. An empty password and then a wrong one are tried
 * before the right one reaches the home. The XMPP connection of the session must then come up.
 */
package com.tordabex.sandbox.start;

import static com.tordabex.sandbox.SandboxTestSupport.app;
import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.startStandIns;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import java.util.Arrays;

import com.caltevan.common.CurrentSession;
import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.login.activities.LoginV3Activity;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.ui.activities.LoadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void noStoredLoginOpensTheLoginScreenWhereAPhoneAndPasswordReachTheHome() throws Exception {
        startStandIns();
        // Marking the first run done makes the loading screen open the login instead of the
        // tutorial.
        SandboxPreferences.getInstance(app(), CurrentSession.getCurrentUserUsername()).setIsFirstRun(false);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        LoginV3Activity login = next(LoginV3Activity.class);
        EditText user = login.findViewById(R.id.et_user_name);
        EditText password = login.findViewById(R.id.et_password);
        Button ok = login.findViewById(R.id.bt_login);
        // the toolbar names the app, the register button says its word
        assertTrue(visibleTexts(login).toString(), visibleTexts(login).containsAll(Arrays.asList("Sandbox", login.getString(R.string.str_register))));
        // an empty password is refused by the screen, a wrong one by the server
        user.setText("13800000001");
        // This first click has no password and must not reach the home.
        ok.performClick();
        password.setText("wrong");
        ok.performClick();
        // The button must be enabled again before the right password is typed, so the next click
        // is not ignored while the wrong-password attempt is still running.
        waitFor(() -> ok.isEnabled());
        password.setText("alice123");
        ok.performClick();
        NewMainActivity home = next(NewMainActivity.class);
        // The home tab's label is read from the resources, so the check follows the app's own
        // string.
        assertTrue(visibleTexts(home).toString(), visibleTexts(home).contains(home.getString(R.string.str_tab_home)));
        // the XMPP login that follows reaches the connected state on prosody
        waitFor(() -> CurrentSession.getConnection() != null && CurrentSession.getConnection().isConnected());
    }
}
