package com.tordabex.sandbox.modules.redBeans.activities;

    class CreditActivity$3$3
            implements Runnable
    {
        final CreditActivity$3 jsInterface;
        final String credits;

        CreditActivity$3$3(CreditActivity$3 jsInterface, String credits) {
            this.jsInterface = jsInterface;
            this.credits = credits;
        }

        public void run()
        {
            CreditActivity.creditsListener.onLocalRefresh(this.jsInterface.creditActivity.mWebView, this.credits);
        }
    }
