/*
 * A profile header that adds a description line and then a location line to the inherited user
 * info container, showing each line only when it has text.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;

public class UserProfile extends BasicHeaderProfile {
    private TextView tv_desc;
    private TextView tv_location;

    public UserProfile(Context context) {
        this(context, null);
    }

    public UserProfile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserProfile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LinearLayout ll_user_infos = getUserInfosContainer();
        // With attachToRoot false, inflate returns the layout's root, so profile_desc must have a
        // TextView as its root for this cast to succeed.
        tv_desc = (TextView) mInflater.inflate(R.layout.profile_desc,ll_user_infos,false);
        ll_user_infos.addView(tv_desc);

        tv_location = (TextView) mInflater.inflate(R.layout.profile_location, ll_user_infos, false);
        ll_user_infos.addView(tv_location);
    }

    public void setDesc(String desc) {
        // Null or empty text hides the view. The text is still set, so getDesc then returns an
        // empty string rather than null.
        ViewController.setVisible(!TextUtils.isEmpty(desc),tv_desc);
        tv_desc.setText(desc);
    }
    public String getDesc() {
        return tv_desc.getText().toString();
    }

    public void setLocation(String location) {
        ViewController.setVisible(!TextUtils.isEmpty(location),tv_location);
        tv_location.setText(location);
    }
    public String getLocation() {
        return tv_location.getText().toString();
    }

}
