package com.tordabex.sandbox.orders;

import static com.tordabex.sandbox.SandboxTestSupport.app;
import static com.tordabex.sandbox.SandboxTestSupport.forgetLogin;
import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.caltevan.akario.controller.AuthController;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** Steps the orders tests share. */
final class OrderSteps {

    /**
     * Holds only static steps and is never instantiated.
     */
    private OrderSteps() {
    }

    /** Logs in on a fresh start: no stored login left from an earlier test. */
    static NewMainActivity login(String phone, String password) throws Exception {
        // The stored login is dropped first, so a login left by an earlier test cannot decide
        // which screen opens or skip the login screen.
        forgetLogin();
        return loginToHome(phone, password);
    }

    /** Asks the REST stand-in as the logged-in app would (its Basic auth), and returns the answer's body. */
    static JSONObject call(Activity activity, String method, String path, String body) throws Exception {
        // This is the same host and port that the order page addresses use, and path has to start
        // with "/".
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", AuthController.getBasicAuth(activity));
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getResponseCode sends the request. From status 400 up, the body comes only from the
        // error stream, because getInputStream would throw.
        int status = c.getResponseCode();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            JSONObject o = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // The status is put into the body so that callers can assert refusals too. A body that
            // is not a JSON object makes the constructor above throw, and an "http_status" key
            // already in the body is overwritten.
            o.put("http_status", status);
            return o;
        }
    }

    /** The order's own web page, which the app opened from a list. */
    static void orderPageOpened(int orderId) throws Exception {
        DetailActivityNoCollapsing page = next(DetailActivityNoCollapsing.class);
        assertTrue(page.getFragment() instanceof FragmentWebView);
        assertEquals("http://127.0.0.1:8089/web/order?ptype=order&orderid=" + orderId,
                page.getFragment().getArguments().getString(FragmentWebView.CURRENT_URL));
    }
}
