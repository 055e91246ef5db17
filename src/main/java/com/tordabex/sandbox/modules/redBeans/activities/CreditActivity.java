package com.tordabex.sandbox.modules.redBeans.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.tordabex.sandbox.R;

/**
 * The Duiba points mall in a web view ("url" extra). The page talks back through the "duiba_app" JavaScript
 * bridge (login, copy a code, refresh the balance) and through its links: a link holding "dbnewopen" opens in
 * a new screen, one holding "dbback" closes this one. The app hears about these through creditsListener.
 * Listeners: CreditActivity$1 (back), $2 (share), $3 (bridge), $4 (title), $5 (links).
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

    public static CreditsListener creditsListener;

    protected WebView mWebView;
    protected String shareUrl;
    protected String shareThumbnail;
    protected String shareTitle;
    protected String shareSubtitle;
    private TextView tv_title;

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
        findViewById(R.id.tv_credit_back).setOnClickListener(new CreditActivity$1(this));
        View tv_share = findViewById(R.id.tv_credit_share);
        tv_share.setVisibility(TextUtils.isEmpty(shareUrl) ? View.GONE : View.VISIBLE);
        tv_share.setOnClickListener(new CreditActivity$2(this));

        mWebView = (WebView) findViewById(R.id.wv_credit);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.addJavascriptInterface(new CreditActivity$3(this), "duiba_app");
        mWebView.setWebChromeClient(new CreditActivity$4(this));
        mWebView.setWebViewClient(new CreditActivity$5(this));

        String url = intent.getStringExtra(EXTRA_URL);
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
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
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
}
