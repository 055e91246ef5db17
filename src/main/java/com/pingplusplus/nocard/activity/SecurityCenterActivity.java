/*
 * Security center screen. It inflates its layout by resource name and starts the switch button in
 * the off state.
 */
package com.pingplusplus.nocard.activity;

import android.os.Bundle;
import android.view.View;

import com.pingplusplus.nocard.activity.tab.BaseTabActivity;
import com.pingplusplus.nocard.util.MResource;

public class SecurityCenterActivity extends BaseTabActivity {

    View switchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "pingpp_activity_security_center"));
        switchButton=findViewById(MResource.getIdByName(this, "id", "imageButton"));
        // The tag holds the switch state as a Boolean, starting false to match the off drawable.
        // The click listener is given this activity.
        switchButton.setTag(false);
        switchButton.setBackgroundResource(MResource.getIdByName(this, "drawable", "pingpp_switch_off"));
        switchButton.setOnClickListener(new SwitchClickListener(this));
    }
}
