package com.tordabex.sandbox.modules.redBeans.activities;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

    @NBSInstrumented
    class CreditActivity$1
            implements View.OnClickListener
    {
        final CreditActivity creditActivity;

        CreditActivity$1(CreditActivity creditActivity) {
            this.creditActivity = creditActivity;
        }

        public void onClick(View v)
        {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            this.creditActivity.onBackClick();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
