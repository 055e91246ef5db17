package com.tordabex.sandbox.modules.redBeans.activities;

    class CreditActivity$3$1
            implements Runnable
    {
        final CreditActivity$3 jsInterface;

        CreditActivity$3$1(CreditActivity$3 jsInterface) {
            this.jsInterface = jsInterface;
        }

        public void run()
        {
            CreditActivity.creditsListener.onLoginClick(this.jsInterface.creditActivity.mWebView, this.jsInterface.creditActivity.mWebView.getUrl());
        }
    }
