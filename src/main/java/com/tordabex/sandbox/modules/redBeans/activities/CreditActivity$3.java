package com.tordabex.sandbox.modules.redBeans.activities;

import android.webkit.JavascriptInterface;

    // JavaScript bridge for the credits page; forwards calls to the listener on the web view's thread.
    class CreditActivity$3
    {
        final CreditActivity creditActivity;

        CreditActivity$3(CreditActivity creditActivity) {
            this.creditActivity = creditActivity;
        }

        @JavascriptInterface
        public void login()
        {
            if (CreditActivity.creditsListener != null) {
                this.creditActivity.mWebView.post(new CreditActivity$3$1(this));
            }
        }

        @JavascriptInterface
        public void copyCode(String code)
        {
            if (CreditActivity.creditsListener != null) {
                this.creditActivity.mWebView.post(new CreditActivity$3$2(this, code));
            }
        }

        @JavascriptInterface
        public void localRefresh(String credits)
        {
            if (CreditActivity.creditsListener != null) {
                this.creditActivity.mWebView.post(new CreditActivity$3$3(this, credits));
            }
        }
    }
