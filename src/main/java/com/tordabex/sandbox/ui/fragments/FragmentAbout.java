/*
 * Shows the about screen. findViews puts the activity's formatted version into the version label
 * through the str_version_box format string, and it makes links in the disclaimer and email texts
 * respond to taps. onResume sets the screen title. The remaining overrides only delegate to the
 * base class, and the click handler has no cases.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordabex.sandbox.R;

public class FragmentAbout extends BaseFragment implements View.OnClickListener {
    private TextView tv_version;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_about);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        tv_version = (TextView) view.findViewById(R.id.tv_version);
        // getString substitutes the formatted version into the str_version_box resource.
        tv_version.setText(getString(R.string.str_version_box, baseActivity.getFormattedVersion()));

        TextView tv_disclaimer = (TextView) view.findViewById(R.id.tv_disclaimer);
        // LinkMovementMethod lets links inside the text be tapped instead of rendering as plain
        // text.
        tv_disclaimer.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tv_email = (TextView) view.findViewById(R.id.tv_email);
        tv_email.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void setListeners() {
        super.setListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
