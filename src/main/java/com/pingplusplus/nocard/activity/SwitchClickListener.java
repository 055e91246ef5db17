/*
 * Toggles an on/off switch view in SecurityCenterActivity on each click: the current state is read
 * from the view's tag, flipped, stored back, and the matching background drawable is looked up by
 * name through MResource.
 */
package com.pingplusplus.nocard.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pingplusplus.nocard.util.MResource;

@NBSInstrumented
class SwitchClickListener implements View.OnClickListener {

    final SecurityCenterActivity activity;

    SwitchClickListener(SecurityCenterActivity pay) {
        this.activity = pay;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);

        // the switch state is kept in the view's tag
        Boolean toOn = !((Boolean) activity.switchButton.getTag());
        activity.switchButton.setTag(toOn);
        if(toOn)
            activity.switchButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "pingpp_switch_on"));
        else
            activity.switchButton.setBackgroundResource(MResource.getIdByName(activity, "drawable", "pingpp_switch_off"));

        NBSEventTraceEngine.onClickEventExit();
    }
}
