package com.tordabex.sandbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltevan.common.CurrentSession;
import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.modules.login.activities.LoginV3Activity;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.network.SandboxXMPPService;
import com.tordabex.sandbox.ui.activities.LoadingActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.SandboxServer;

/**
 * Starts the stand-ins as the phone would meet them (the REST stand-in in this JVM, the XMPP
 * service of the app), follows the activities that the app starts, and reads what a screen shows.
 */
public final class SandboxTestSupport {

    private static SandboxServer server;

    private SandboxTestSupport() {
    }

    public static synchronized SandboxServer server() throws Exception {
        if (server == null) {
            server = SandboxServer.start(SandboxServer.DEFAULT_PORT);
        }
        return server;
    }

    /** The REST stand-in, and the app's XMPP service as Android would create it for a bind. */
    public static void startStandIns() throws Exception {
        server();
        Robolectric.buildService(SandboxXMPPService.class).create();
    }

    /**
     * Starts the app past its first run, logs in on the login screen as a person does, and
     * returns the home. Seed users: 13800000001 / alice123, 13800000002 / bob123.
     */
    public static NewMainActivity loginToHome(String phone, String password) throws Exception {
        startStandIns();
        SandboxPreferences.getInstance(app(), CurrentSession.getCurrentUserUsername()).setIsFirstRun(false);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        LoginV3Activity login = next(LoginV3Activity.class);
        ((TextView) login.findViewById(R.id.et_user_name)).setText(phone);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        return next(NewMainActivity.class);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds; fails after twenty seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // the app's clock moves on with the waiting, so layout passes and delayed posts run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Waits until the app starts an activity, and starts it as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        if (!expected.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("the app opened " + started[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** The texts that a person sees on the screen, laid out as a phone of 480x1600 would. */
    public static List<String> visibleTexts(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        size(decor);
        layOut(decor);
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        return texts;
    }

    private static void size(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    /** Lists lay out the rows that came in after the first pass only in a layout pass of their own. */
    private static void layOut(View view) {
        if (view instanceof RecyclerView) {
            size(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                layOut(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Clicks the view that shows the text (or its nearest clickable parent). */
    public static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + visibleTexts(activity));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The shown TextView under the view whose text is the given one, or null. */
    public static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
