package com.tordabex.sandbox.start;

import static com.tordabex.sandbox.SandboxTestSupport.openLeftMenu;
import static com.tordabex.sandbox.SandboxTestSupport.app;
import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.menus.enums.SandboxMenuItemKey;
import com.tordabex.sandbox.modules.menus.enums.SandboxMenuItemType;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Every screen that the home's menu items reach opens with the layouts, ids and strings that it uses. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyMenuItemOpensItsScreenAndPrintingShowsItsPages() throws Exception {
        NewMainActivity home = loginToHome("13800000001", "alice123");
        // a phone on silent: the scanner plays no beep (Robolectric's media player has no sound to play)
        ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // Failures are collected instead of thrown, so one run reports every menu key that breaks,
        // and the assertion's message lists them.
        List<String> failed = new ArrayList<>();
        for (SandboxMenuItemKey key : SandboxMenuItemKey.values()) {
            try {
                // An item is built directly for each enum key, of type app, with its name as title
                // and empty or zero values elsewhere.
                home.openSandboxMenuItem(new SandboxMenuItem(key, SandboxMenuItemType.app, key.name(), "", "", 0));
                shadowOf(Looper.getMainLooper()).idle();
                Intent started;
                // Drains every activity started, including ones that the screens start. Each runs
                // for a second of looper time so delayed work runs, and reading its texts lays out
                // its views.
                while ((started = shadowOf(app()).getNextStartedActivity()) != null) {
                    Activity screen = Robolectric.buildActivity(
                            Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    visibleTexts(screen);
                }
            } catch (Throwable t) {
                failed.add(key + ": " + t);
            }
        }
        assertEquals(new ArrayList<String>(), failed);

        // L70: printing, from the left menu; its screens run as the code has them (no server calls)
        openLeftMenu(home, "Print");
        DetailActivityNoCollapsing print = next(DetailActivityNoCollapsing.class);
        // The print screens show their own data without server calls, so the wait is on text from
        // that data.
        waitFor(() -> visibleTexts(print).toString().contains("382"));
        print.findViewById(R.id.twdap_prints).performClick();
        DetailActivityNoCollapsing manager = next(DetailActivityNoCollapsing.class);
        waitFor(() -> visibleTexts(manager).contains("2015-04-29 15:38:21"));
        ((ViewPager) manager.findViewById(R.id.vp_prints)).setCurrentItem(1);
        visibleTexts(manager);
    }
}
