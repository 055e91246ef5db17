package com.tordabex.sandbox.orders;

import static com.tordabex.sandbox.SandboxTestSupport.app;
import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.caltevan.akario.controller.AuthController;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.MyPreference;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/** Steps the orders tests share. */
final class OrderSteps {

    private OrderSteps() {
    }

    /** Logs in on a fresh start: no stored login left from an earlier test. */
    static NewMainActivity login(String phone, String password) throws Exception {
        MyPreference.getInstance(app()).removeUserCredentails();
        BstXMPPPreferences.getInstance(app()).removeUserCredentials();
        return loginToHome(phone, password);
    }

    /** Lays the screen out as a phone of 480x1600 would, then reads what it shows. */
    static List<String> texts(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 1600);
        layOutLists(decor);
        return visibleTexts(activity);
    }

    /** Lists lay out their rows only in a layout pass of their own. */
    private static void layOutLists(View view) {
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 1600);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                layOutLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Asks the REST stand-in as the logged-in app would (its Basic auth), and returns the answer's body. */
    static JSONObject call(Activity activity, String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", AuthController.getBasicAuth(activity));
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            JSONObject o = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            o.put("http_status", status);
            return o;
        }
    }

    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    private static PrintStream original;

    /** Where the stand-in's log (System.out) stands now; from the first call on, the log is kept. */
    static synchronized int logMark() {
        if (original == null) {
            original = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    original.write(b);
                    synchronized (LOG) {
                        LOG.write(b);
                    }
                }
            }, true));
        }
        return LOG.size();
    }

    /** The first group of the pattern, once the stand-in has logged it after the mark (a code it "sent"). */
    static String logged(String regex, int mark) throws Exception {
        Pattern p = Pattern.compile(regex);
        String[] found = new String[1];
        waitFor(() -> {
            Matcher m;
            synchronized (LOG) {
                m = p.matcher(LOG.toString().substring(mark));
            }
            return m.find() && (found[0] = m.group(1)) != null;
        });
        return found[0];
    }
}
