package com.tordabex.sandbox.modules.redBeans.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

    class CreditActivity$5
            extends WebViewClient {
        final CreditActivity creditActivity;

        CreditActivity$5(CreditActivity creditActivity) {
            this.creditActivity = creditActivity;
        }

        public boolean shouldOverrideUrlLoading(WebView mView, String url) {
            return this.creditActivity.shouldOverrideUrlByDuiba(mView, url);
        }
    }
