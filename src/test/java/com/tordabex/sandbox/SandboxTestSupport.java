package com.tordabex.sandbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltevan.common.CurrentSession;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.MyPreference;
import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.modules.login.activities.LoginV3Activity;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.network.SandboxXMPPService;
import com.tordabex.sandbox.ui.activities.LoadingActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.SandboxServer;
import server.Store;

/**
 * Starts the stand-ins as the phone would meet them (the REST stand-in in this JVM, the XMPP
 * service of the app), follows the activities that the app starts, and reads what a screen shows.
 */
public final class SandboxTestSupport {

    /**
     * Started once per JVM and shared by every test.
     */
    private static SandboxServer server;
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    /**
     * The System.out that was there before capture; null until the first logMark.
     */
    private static PrintStream original;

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
        // The service is only created, not bound.
        Robolectric.buildService(SandboxXMPPService.class).create();
    }

    /**
     * Starts the app past its first run, logs in on the login screen as a person does, and
     * returns the home. Seed users: 13800000001 / alice123, 13800000002 / bob123.
     */
    public static NewMainActivity loginToHome(String phone, String password) throws Exception {
        startStandIns();
        // The first-run flag is cleared under the current session's user key before the app
        // starts.
        SandboxPreferences.getInstance(app(), CurrentSession.getCurrentUserUsername()).setIsFirstRun(false);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // Fails unless the loading screen goes on to the login screen.
        LoginV3Activity login = next(LoginV3Activity.class);
        ((TextView) login.findViewById(R.id.et_user_name)).setText(phone);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        return next(NewMainActivity.class);
    }

    /** The home's left menu laid out, as a person sees it with the drawer open. */
    public static RecyclerView leftMenu(NewMainActivity home) {
        ((DrawerLayout) home.findViewById(R.id.dl_main)).openDrawer(GravityCompat.START, false);
        RecyclerView menu = home.findViewById(R.id.rv_left_menu);
        // measure(0, 0) means UNSPECIFIED both ways. The 600×5000 layout gives room for every row,
        // so each row becomes a child.
        menu.measure(0, 0);
        menu.layout(0, 0, 600, 5000);
        return menu;
    }

    /** Taps the item of that name in the home's left menu, once the server's menu shows it. */
    public static void openLeftMenu(NewMainActivity home, String name) throws Exception {
        // A one-element array lets the lambda hand back the row it found.
        View[] row = new View[1];
        // Polled because the menu arrives from the server; when several rows match, the last one
        // is tapped.
        waitFor(() -> {
            RecyclerView menu = leftMenu(home);
            for (int i = 0; i < menu.getChildCount(); i++) {
                TextView label = menu.getChildAt(i).findViewById(R.id.tv_left_name);
                if (label != null && name.contentEquals(label.getText())) {
                    row[0] = menu.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
    }

    /** Logs the home out (the app keeps its login in statics) and drops the screens that were left to open. */
    public static void logOut(NewMainActivity home) {
        home.logout(false);
        // Drains the started-activity queue so a later next() does not see a stale intent.
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
    }

    /** Forgets the login that an earlier test of the class left in the app's preferences. */
    public static void forgetLogin() {
        MyPreference.getInstance(app()).removeUserCredentails();
        BstXMPPPreferences.getInstance(app()).removeUserCredentials();
    }

    /**
     * A stand-in call as a seed user, signed as the app signs it (a session's token and client id as
     * Basic auth): {status, body}. path is under api/client/ unless it is a whole address.
     */
    public static String[] callAs(String phone, String method, String path, String body) throws Exception {
        Store store = server().getStore();
        Store.User u = store.findByPhone("", phone);
        // Each call opens a fresh session for the user.
        Store.Session s = store.openSession(u);
        HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder()
                .uri(URI.create(path.startsWith("http") ? path : "http://127.0.0.1:8089/api/client/" + path))
                .header("Authorization", "Basic " + Base64.getEncoder().encodeToString((s.token + ":" + u.clientId).getBytes(StandardCharsets.UTF_8)))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body))
                .build(), HttpResponse.BodyHandlers.ofString());
        // The status comes first, as a string, and the body second.
        return new String[]{String.valueOf(r.statusCode()), r.body()};
    }

    /** Where the stand-ins' log (System.out) stands now; from the first call on, the log is kept. */
    public static synchronized int logMark() {
        // The capture is installed only once; later calls just read the current size.
        if (original == null) {
            original = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    // Everything still goes to the real output as well, so the console keeps the
                    // log.
                    original.write(b);
                    // Writes may come from several threads, so LOG is locked for each byte.
                    synchronized (LOG) {
                        LOG.write(b);
                    }
                }
            }, true));
        }
        synchronized (LOG) {
            return LOG.size();
        }
    }

    /** The stand-ins' log since the mark. */
    public static String logSince(int mark) {
        synchronized (LOG) {
            return LOG.toString().substring(mark);
        }
    }

    /** The first group of the pattern's last match after the mark, once logged (e.g. a code that a stand-in "sent"). */
    public static String logged(String regex, int mark) throws Exception {
        Pattern p = Pattern.compile(regex);
        String[] found = new String[1];
        waitFor(() -> {
            Matcher m = p.matcher(logSince(mark));
            // Keeps the last match after the mark, not the first.
            while (m.find()) {
                found[0] = m.group(1);
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds; fails after twenty seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 20000 ms of wall-clock time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // the app's clock moves on with the waiting, so layout passes and delayed posts run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The real sleep gives background threads, such as the server and network, time to
            // answer.
            Thread.sleep(20);
        }
    }

    /** Waits until the app starts an activity, and starts it as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) throws Exception {
        final Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait.
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        // Any other activity fails the test; the intent is taken off the queue either way.
        if (!expected.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("the app opened " + started[0].getComponent().getClassName());
        }
        // setup() runs create, start and resume, as a launch would.
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** The texts that a person sees on the screen, laid out as a phone of 480x1600 would. */
    public static List<String> visibleTexts(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        size(decor);
        layOut(decor);
        return texts(decor);
    }

    /** The texts under the view that a person sees. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void size(View view) {
        // Exactly 480×1600, whatever the views ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    /** Lists lay out the rows that came in after the first pass only in a layout pass of their own. */
    private static void layOut(View view) {
        if (view instanceof RecyclerView) {
            // Each list is measured and laid out again at full screen size. Positions are not
            // kept, since only which texts show matters.
            size(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                layOut(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not shown is skipped together with all of its children.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out.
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
        // Climbs to the nearest parent with a click listener; when none has one, the topmost view
        // is clicked.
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
        // Depth first in child order; the first match wins.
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

    /** Taps the open picture dialog's gallery button and hands the gallery's picture back to the screen. */
    public static void pickFromGallery(Activity screen) {
        // The gallery button is driven by a single down event at (0,0), not by a click.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_gallery).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Answers the intent the button started, with RESULT_OK and a media URI that the Gallery
        // provider serves.
        shadowOf(screen).receiveResult(shadowOf(app()).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    /** The bytes at url, or null when it answers no 200. */
    public static byte[] fetch(String url) throws Exception {
        HttpResponse<byte[]> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofByteArray());
        // Any status other than 200 gives null instead of an exception.
        return r.statusCode() == 200 ? r.body() : null;
    }

    /** Writes a small PNG named name to the cache and makes it the gallery's one picture (content://media/...). */
    public static File galleryPicture(String name) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 40×30 bitmap; PNG is lossless, so the quality 100 has no effect.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path is static, so a later call replaces the gallery's one picture.
        Gallery.path = picture.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        return picture;
    }

    /** The gallery: its one picture is the file at path. */
    public static class Gallery extends ContentProvider {
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // Every query returns the same single row, whatever its URI, projection or selection.
            c.addRow(new Object[]{path});
            return c;
        }
        /**
         * The provider is read-only: type, insert, delete and update do nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
