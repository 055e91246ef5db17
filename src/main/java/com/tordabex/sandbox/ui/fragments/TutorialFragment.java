/*
 * A single tutorial page that displays the drawable resource set through setResId once its view is
 * built.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.tordabex.sandbox.R;

/**
 * One page of the tutorial: shows the image it was given.
 */
public class TutorialFragment extends BaseFragment {

    /**
     * Must be set before the view is created, because findViews reads it only once.
     */
    private int resId;

    public void setResId(int resId) {
        this.resId = resId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tutorial;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        ImageView iv_tutorial = (ImageView) view.findViewById(R.id.iv_tutorial);
        iv_tutorial.setImageResource(resId);
    }

    /**
     * Tutorial pages ignore service messages.
     */
    @Override
    public void handleMessage(Message msg) {

    }
}
