package com.tordabex.sandbox.start;

import static com.tordabex.sandbox.SandboxTestSupport.app;
import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.startStandIns;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.login.activities.LoginV3Activity;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.settings.fragments.FragmentSettings;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Test
    public void theServersMainMenuOpensSettingsWhereLogOutReturnsToTheLogin() throws Exception {
        NewMainActivity home = loginToHome("13800000001", "alice123");
        RecyclerView menu = home.findViewById(R.id.rv_left_menu);
        waitFor(() -> menu.getAdapter().getItemCount() == 3);
        clickMenuItem(menu, "Settings");
        DetailActivityNoCollapsing settings = next(DetailActivityNoCollapsing.class);
        assertTrue(settings.getFragment() instanceof FragmentSettings);
        // log out returns to the login screen
        settings.findViewById(R.id.sv_logout).performClick();
        next(LoginV3Activity.class);
    }

    static void clickMenuItem(RecyclerView menu, String name) {
        menu.measure(0, 0);
        menu.layout(0, 0, 600, 2000);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView label = menu.getChildAt(i).findViewById(R.id.tv_left_name);
            if (name.contentEquals(label.getText())) {
                menu.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + name);
    }
}
