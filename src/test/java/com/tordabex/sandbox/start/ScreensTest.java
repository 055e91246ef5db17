/*
 * Robolectric tests that open the app's screens and check them. The first test logs in, opens
 * every menu item key from the home, and builds each activity this starts. It reads each screen's
 * visible texts and gathers failures by key, then walks the print screens. The second test runs on
 * a 360x740 dp screen and goes from the loading screen through the tutorial login to the home's
 * tabs and left menu, checking each control with reachable and pressing it with touch. The helpers
 * all work on the main looper: reachable idles it before measuring, hit finds the topmost
 * clickable view under a point, and touch dispatches a tap and then draws frames.
 */
package com.tordabex.sandbox.start;

import static com.tordabex.sandbox.SandboxTestSupport.openLeftMenu;
import static com.tordabex.sandbox.SandboxTestSupport.app;
import static com.tordabex.sandbox.SandboxTestSupport.find;
import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.server;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static com.tordabex.sandbox.SandboxTestSupport.startStandIns;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.menus.enums.SandboxMenuItemKey;
import com.tordabex.sandbox.modules.menus.enums.SandboxMenuItemType;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.modules.settings.fragments.FragmentSettings;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.activities.LoadingActivity;
import com.tordabex.sandbox.ui.activities.TutorialActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Every screen that the home's menu items reach opens with the layouts, ids and strings that it uses. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyMenuItemOpensItsScreenAndPrintingShowsItsPages() throws Exception {
        // loginToHome returns the home activity after signing in with this account, and every menu
        // item below is opened from it.
        NewMainActivity home = loginToHome("13800000001", "alice123");
        // a phone on silent: the scanner plays no beep (Robolectric's media player has no sound to play)
        ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // Failures are collected rather than thrown, so one broken screen does not hide the
        // others.
        List<String> failed = new ArrayList<>();
        for (SandboxMenuItemKey key : SandboxMenuItemKey.values()) {
            try {
                // The item is built from the key alone: its name, empty strings and zero for the
                // other arguments.
                home.openSandboxMenuItem(new SandboxMenuItem(key, SandboxMenuItemType.app, key.name(), "", "", 0));
                // Idling runs posted work, so any activity start the item causes is recorded
                // before the polling below.
                shadowOf(Looper.getMainLooper()).idle();
                Intent started;
                // Polling until null takes every start that this item made, one screen after
                // another.
                while ((started = shadowOf(app()).getNextStartedActivity()) != null) {
                    // The class is loaded by name from the intent's component and built with that
                    // same intent, so its extras reach onCreate. A class that is not an Activity
                    // fails in asSubclass, and the catch below records it.
                    Activity screen = Robolectric.buildActivity(
                            Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
                    // A second of looper time lets delayed work run before the texts are read.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    // The result is not used: walking the laid-out tree is the check, and any
                    // exception counts as a failure for this key.
                    visibleTexts(screen);
                }
            } catch (Throwable t) {
                // Throwable also catches assertion and linkage errors, so a missing class or
                // resource is recorded too.
                failed.add(key + ": " + t);
            }
        }
        // Comparing with an empty list, instead of asserting emptiness, prints every failing key
        // and its throwable in the message.
        assertEquals(new ArrayList<String>(), failed);

        // L70: printing, from the left menu; its screens run as the code has them (no server calls)
        openLeftMenu(home, "Print");
        DetailActivityNoCollapsing print = next(DetailActivityNoCollapsing.class);
        // waitFor holds the test until the print screen's texts include the expected figure.
        waitFor(() -> visibleTexts(print).toString().contains("382"));
        print.findViewById(R.id.twdap_prints).performClick();
        DetailActivityNoCollapsing manager = next(DetailActivityNoCollapsing.class);
        // The second detail screen is read only once a record's timestamp is shown.
        waitFor(() -> visibleTexts(manager).contains("2015-04-29 15:38:21"));
        ((ViewPager) manager.findViewById(R.id.vp_prints)).setCurrentItem(1);
        // Switching to page 1 and reading again lays out and checks the second page.
        visibleTexts(manager);
    }

    /**
     * A new user on a phone of 360x740 dp walks in by touch: the tutorial's dots, its last page's
     * login, each tab of the home, the map's buttons, the "Me" header and the left menu. Each control
     * on the way has a size, lies on the screen, and is the one that a touch at its middle reaches.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewUserOnASmallPhoneReachesEachControlByTouch() throws Exception {
        // The app's servers start here, before any activity, because the @After stops server()
        // after every test.
        startStandIns();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        TutorialActivity tutorial = next(TutorialActivity.class);
        ViewGroup dots = tutorial.findViewById(R.id.ll_bottom_reference);
        ViewPager pager = tutorial.findViewById(R.id.vp_welcome);
        // The pager jumps without smooth scrolling to its last page, which holds the login fields
        // and buttons checked below.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // The dots are checked only for size and position (control false), not as touch targets.
        for (int i = 0; i < dots.getChildCount(); i++) {
            reachable(dots.getChildAt(i), false);
        }
        reachable(tutorial.findViewById(R.id.bt_skip), true);
        reachable(tutorial.findViewById(R.id.bt_wechat_login), true);
        ((TextView) tutorial.findViewById(R.id.et_user_name)).setText("13800000001");
        ((TextView) tutorial.findViewById(R.id.et_password)).setText("alice123");
        // touch asserts reachability first, so the login button is checked before it is pressed.
        touch(tutorial.findViewById(R.id.bt_login));
        NewMainActivity home = next(NewMainActivity.class);
        // The tab layout's first child holds the tab views. Child 1 opens the tab whose map
        // buttons are checked next.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tl_main)).getChildAt(0);
        touch(tabs.getChildAt(1));
        for (int id : new int[]{R.id.btn_locaiton, R.id.btn_canvas, R.id.relative_list}) {
            reachable(home.findViewById(id), true);
        }
        touch(tabs.getChildAt(3));
        // The Me header is measured only once the balance is filled, since an empty TextView can
        // have zero width.
        waitFor(() -> ((TextView) home.findViewById(R.id.tv_balance)).getText().length() > 0);
        for (int id : new int[]{R.id.civ_profile_pic, R.id.tv_name, R.id.tv_balance}) {
            reachable(home.findViewById(id), false);
        }
        // Back on tab 0, the toolbar's ImageButtons open the left menu.
        touch(tabs.getChildAt(0));
        ViewGroup toolbar = home.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                touch(toolbar.getChildAt(i));
            }
        }
        waitFor(() -> find(home.findViewById(R.id.rv_left_menu), "Settings") != null);
        View settings = find(home.findViewById(R.id.rv_left_menu), "Settings");
        // find may return an inner text view, so the walk climbs to the row that has a click
        // listener. It throws if it reaches a parent that is not a View.
        while (!settings.hasOnClickListeners()) {
            settings = (View) settings.getParent();
        }
        touch(settings);
        assertTrue(next(DetailActivityNoCollapsing.class).getFragment() instanceof FragmentSettings);
    }

    /** Each test here has screen settings of its own, so the app loads apart and starts its own stand-in. */
    @After
    public void stopTheStandIn() throws Exception {
        server().stop();
    }

    /** Fails unless the view has a size, lies on its window, and (for a control) is what a touch at its middle reaches. */
    private static void reachable(View view, boolean control) {
        // Half a second of idling lets pending layout and animation settle before anything is
        // measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The label names the view by resource entry or class, with its size and window position,
        // for the failure messages.
        String where = (view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId()))
                + " " + view.getWidth() + "x" + view.getHeight() + " at " + at[0] + "," + at[1];
        assertTrue(where + " is shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        // Bounds are in window coordinates, checked against the root view's size.
        assertTrue(where + " is on the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
        if (control) {
            // The middle uses integer division: a 101x48 view at 10,20 is hit at 60,44.
            View hit = hit(root, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
            // The hit may be a clickable child of the view, and climbing its parents accepts it
            // when the view is one of them.
            while (hit != null && hit != view) {
                hit = hit.getParent() instanceof View ? (View) hit.getParent() : null;
            }
            assertTrue(where + " is reached by a touch", hit == view);
        }
    }

    /** The topmost clickable view under the window point: the one that a touch there clicks. */
    private static View hit(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Edges are exclusive, and INVISIBLE and GONE views are both skipped.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are tried from last to first, because the last is drawn on top and receives
            // the touch.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View hit = hit(((ViewGroup) view).getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        // A view with no clickable child under the point, and not clickable itself, returns null,
        // so siblings beneath it are tried.
        return view.isClickable() ? view : null;
    }

    /** A finger down and up at the middle of the control, through its window. */
    private static void touch(View view) {
        reachable(view, true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The float middle keeps the half: a width of 101 gives 50.5.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, well short of a long press, so it reads as a
        // tap.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // the screen's frames for half a second: a drawer or a pager slides on only as it is drawn
        Canvas screen = new Canvas(Bitmap.createBitmap(view.getRootView().getWidth(), view.getRootView().getHeight(), Bitmap.Config.ARGB_8888));
        // 30 frames of 16 ms is about 480 ms of drawing.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.getRootView().draw(screen);
        }
    }
}
