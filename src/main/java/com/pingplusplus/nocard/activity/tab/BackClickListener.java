/*
 * Sends a click on the shared tab frame's back view to the owning activity's onBackPressed,
 * between trace engine enter and exit calls.
 */
package com.pingplusplus.nocard.activity.tab;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BackClickListener implements View.OnClickListener {
    final BaseTabActivity shouyinActivity;

    BackClickListener(BaseTabActivity payActivity) {
        shouyinActivity = payActivity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);

        // Uses the same entry point as the system back key, so any override in the activity
        // applies here too.
        shouyinActivity.onBackPressed();

        NBSEventTraceEngine.onClickEventExit();
    }
}
