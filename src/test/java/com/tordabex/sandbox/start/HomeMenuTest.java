/*
 * After a login, checks the home: the push alias set for the user, and the user's name in the left
 * menu header. It also checks that a recreated home keeps one child in its main frame. Finally,
 * Settings from the left menu leads to log out and back to the login screen.
 */
package com.tordabex.sandbox.start;

import static com.tordabex.sandbox.SandboxTestSupport.leftMenu;
import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.openLeftMenu;
import static com.tordabex.sandbox.SandboxTestSupport.texts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.login.activities.LoginV3Activity;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.settings.fragments.FragmentSettings;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Test
    public void theServersMainMenuOpensSettingsWhereLogOutReturnsToTheLogin() throws Exception {
        NewMainActivity home = loginToHome("13800000001", "alice123");
        // the home registers the device for the user's pushes
        Field alias = JPushInterface.class.getDeclaredField("alias");
        alias.setAccessible(true);
        assertEquals("1", alias.get(null));
        // the left menu's header shows the user
        waitFor(() -> texts(leftMenu(home).getChildAt(0)).contains("Alice Wang"));
        // A hidden login button marks the header as logged in.
        assertTrue(!leftMenu(home).getChildAt(0).findViewById(R.id.bt_login).isShown());
        // turned, the home shows one tab, not the restored tabs and new ones on top of each other
        ActivityController<NewMainActivity> turned = Robolectric.buildActivity(NewMainActivity.class, home.getIntent()).setup();
        turned.get().selectTab(1);
        turned.get().selectTab(0);
        turned.recreate();
        assertEquals(1, ((ViewGroup) turned.get().findViewById(R.id.fl_main)).getChildCount());
        // The menu is opened on the first home, not on the recreated one.
        openLeftMenu(home, "Settings");
        DetailActivityNoCollapsing settings = next(DetailActivityNoCollapsing.class);
        assertTrue(settings.getFragment() instanceof FragmentSettings);
        // log out returns to the login screen
        settings.findViewById(R.id.sv_logout).performClick();
        next(LoginV3Activity.class);
    }
}
