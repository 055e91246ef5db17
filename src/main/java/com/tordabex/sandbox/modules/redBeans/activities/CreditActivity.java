/*
 * Hosts a web page in a WebView and relays what the page does back to the app. onCreate reads the
 * url and optional share fields from the Intent, wires the title bar, and enables JavaScript and
 * DOM storage. It then registers the bridge and both web clients, and either loads the url or
 * closes at once when none was given. Each outward event goes through the static creditsListener,
 * shared by all instances: bridge calls are posted to the web view's thread and dropped while no
 * listener is set, and the share button forwards the stored share fields. Back presses and link
 * handling stay inside this activity.
 */
package com.tordabex.sandbox.modules.redBeans.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tordabex.sandbox.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The Duiba points mall in a web view ("url" extra). The page talks back through the "duiba_app" JavaScript
 * bridge (login, copy a code, refresh the balance) and through its links: a link holding "dbnewopen" opens in
 * a new screen, one holding "dbback" closes this one. The app hears about these through creditsListener.
 * Listeners: BackClickListener (back), ShareClickListener (share), DuibaJavascriptInterface (bridge),
 * TitleChromeClient (title), DuibaWebViewClient (links).
 */
public class CreditActivity extends Activity {

    public interface CreditsListener {
        void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle,
                          String shareSubtitle);

        void onLoginClick(WebView webView, String currentUrl);

        void onCopyCode(WebView webView, String code);

        void onLocalRefresh(WebView webView, String credits);
    }

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_SHARE_URL = "shareUrl";
    public static final String EXTRA_SHARE_THUMBNAIL = "shareThumbnail";
    public static final String EXTRA_SHARE_TITLE = "shareTitle";
    public static final String EXTRA_SHARE_SUBTITLE = "shareSubtitle";

    /**
     * Static and shared by every open instance. It must be set before the page calls the bridge or
     * the share button is tapped; until then those events do nothing.
     */
    public static CreditsListener creditsListener;

    protected WebView mWebView;
    protected String shareUrl;
    protected String shareThumbnail;
    protected String shareTitle;
    protected String shareSubtitle;
    private TextView tv_title;

    /**
     * Passes only the url. The share extras stay null, so a screen opened this way, including one
     * opened from a page link, hides the share button.
     */
    public static void open(Context context, String url) {
        Intent intent = new Intent(context, CreditActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        Intent intent = getIntent();
        shareUrl = intent.getStringExtra(EXTRA_SHARE_URL);
        shareThumbnail = intent.getStringExtra(EXTRA_SHARE_THUMBNAIL);
        shareTitle = intent.getStringExtra(EXTRA_SHARE_TITLE);
        shareSubtitle = intent.getStringExtra(EXTRA_SHARE_SUBTITLE);

        tv_title = (TextView) findViewById(R.id.tv_credit_title);
        findViewById(R.id.tv_credit_back).setOnClickListener(new BackClickListener(this));
        View tv_share = findViewById(R.id.tv_credit_share);
        // The share button shows only when a share url was passed; an empty string hides it the
        // same way null does.
        tv_share.setVisibility(TextUtils.isEmpty(shareUrl) ? View.GONE : View.VISIBLE);
        tv_share.setOnClickListener(new ShareClickListener(this));

        mWebView = (WebView) findViewById(R.id.wv_credit);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Registered before the first loadUrl so the page's script can reach the bridge under this
        // name once the page runs.
        mWebView.addJavascriptInterface(new DuibaJavascriptInterface(this), "duiba_app");
        mWebView.setWebChromeClient(new TitleChromeClient(this));
        mWebView.setWebViewClient(new DuibaWebViewClient(this));

        String url = intent.getStringExtra(EXTRA_URL);
        // With no url there is nothing to show, so the screen closes; the views and web view set
        // up above are simply left unused.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    /** Back goes back in the page history first, then closes the mall. */
    protected void onBackClick() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key behaves like the title bar back button, stepping back through the
        // page history before closing.
        onBackClick();
    }

    protected void onReceivedTitle(WebView view, String title) {
        tv_title.setText(title);
    }

    protected boolean shouldOverrideUrlByDuiba(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            // tel:, mailto:, app links: hand them to the system
            try {
                // If no app can handle the uri, the exception is caught and printed, and the link
                // still counts as handled, so the page stays where it is.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        // contains matches the marker anywhere in the url, path or query alike, and replace swaps
        // every occurrence of it.
        if (url.contains("dbnewopen")) {
            open(this, url.replace("dbnewopen", "none"));
            return true;
        }
        if (url.contains("dbback")) {
            finish();
            return true;
        }
        view.loadUrl(url);
        return true;
    }

    @NBSInstrumented
    static class BackClickListener
            implements View.OnClickListener
    {
        final CreditActivity creditActivity;

        BackClickListener(CreditActivity creditActivity) {
            this.creditActivity = creditActivity;
        }

        public void onClick(View v)
        {
            // The click work sits between the tracing engine's enter and exit calls; keep the two
            // paired around any code added here.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            this.creditActivity.onBackClick();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class ShareClickListener
            implements View.OnClickListener
    {
        final CreditActivity creditActivity;

        ShareClickListener(CreditActivity creditActivity) {
            this.creditActivity = creditActivity;
        }

        public void onClick(View v)
        {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // With no listener set, tapping share does nothing.
            if (CreditActivity.creditsListener != null) {
                CreditActivity.creditsListener.onShareClick(this.creditActivity.mWebView, this.creditActivity.shareUrl, this.creditActivity.shareThumbnail, this.creditActivity.shareTitle, this.creditActivity.shareSubtitle);
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    // JavaScript bridge for the credits page; forwards calls to the listener on the web view's thread.
    static class DuibaJavascriptInterface
    {
        final CreditActivity creditActivity;

        DuibaJavascriptInterface(CreditActivity creditActivity) {
            this.creditActivity = creditActivity;
        }

        /**
         * The WebView calls bridge methods on its own background thread. The listener is handed
         * the WebView, which belongs to the UI thread, so the work is posted rather than run here.
         */
        @JavascriptInterface
        public void login()
        {
            if (CreditActivity.creditsListener != null) {
                this.creditActivity.mWebView.post(new LoginRunnable(this));
            }
        }

        @JavascriptInterface
        public void copyCode(String code)
        {
            if (CreditActivity.creditsListener != null) {
                this.creditActivity.mWebView.post(new CopyCodeRunnable(this, code));
            }
        }

        @JavascriptInterface
        public void localRefresh(String credits)
        {
            if (CreditActivity.creditsListener != null) {
                this.creditActivity.mWebView.post(new LocalRefreshRunnable(this, credits));
            }
        }
    }

    static class LoginRunnable
            implements Runnable
    {
        final DuibaJavascriptInterface jsInterface;

        LoginRunnable(DuibaJavascriptInterface jsInterface) {
            this.jsInterface = jsInterface;
        }

        public void run()
        {
            // getUrl is read when the runnable runs on the UI thread, so the listener gets the
            // page's url at that moment as currentUrl.
            CreditActivity.creditsListener.onLoginClick(this.jsInterface.creditActivity.mWebView, this.jsInterface.creditActivity.mWebView.getUrl());
        }
    }

    static class CopyCodeRunnable
            implements Runnable
    {
        final DuibaJavascriptInterface jsInterface;
        final String code;

        CopyCodeRunnable(DuibaJavascriptInterface jsInterface, String code) {
            this.jsInterface = jsInterface;
            this.code = code;
        }

        public void run()
        {
            // The code string from the page is passed through unchanged.
            CreditActivity.creditsListener.onCopyCode(this.jsInterface.creditActivity.mWebView, this.code);
        }
    }

    static class LocalRefreshRunnable
            implements Runnable
    {
        final DuibaJavascriptInterface jsInterface;
        final String credits;

        LocalRefreshRunnable(DuibaJavascriptInterface jsInterface, String credits) {
            this.jsInterface = jsInterface;
            this.credits = credits;
        }

        public void run()
        {
            // credits is the page's string, passed on as is with no parsing.
            CreditActivity.creditsListener.onLocalRefresh(this.jsInterface.creditActivity.mWebView, this.credits);
        }
    }

    static class TitleChromeClient
            extends WebChromeClient {
        final CreditActivity creditActivity;

        TitleChromeClient(CreditActivity creditActivity) {
            this.creditActivity = creditActivity;
        }

        /**
         * Forwards each page title to the title bar, so the bar follows the page as it navigates.
         */
        public void onReceivedTitle(WebView mView, String title) {
            this.creditActivity.onReceivedTitle(mView, title);
        }
    }

    static class DuibaWebViewClient
            extends WebViewClient {
        final CreditActivity creditActivity;

        DuibaWebViewClient(CreditActivity creditActivity) {
            this.creditActivity = creditActivity;
        }

        /**
         * This is the String-url form of the callback. It returns the activity's answer unchanged,
         * and that answer is always true.
         */
        public boolean shouldOverrideUrlLoading(WebView mView, String url) {
            return this.creditActivity.shouldOverrideUrlByDuiba(mView, url);
        }
    }
}
