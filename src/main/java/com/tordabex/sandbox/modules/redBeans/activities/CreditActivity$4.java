package com.tordabex.sandbox.modules.redBeans.activities;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

    class CreditActivity$4
            extends WebChromeClient {
        final CreditActivity creditActivity;

        CreditActivity$4(CreditActivity creditActivity) {
            this.creditActivity = creditActivity;
        }

        public void onReceivedTitle(WebView mView, String title) {
            this.creditActivity.onReceivedTitle(mView, title);
        }
    }
