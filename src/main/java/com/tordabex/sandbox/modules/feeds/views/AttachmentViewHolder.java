/*
 * Holds a frame with an add button and a horizontal list of attachments. The given adapter fills
 * the list. A click on the add button is passed to the listener along with this holder, and
 * enabling or disabling reaches both the button and the adapter.
 */
package com.tordabex.sandbox.modules.feeds.views;

import android.content.Context;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.feeds.adapters.AttachmentsTaskAdapter;
import com.tordabex.sandbox.ui.views.BaseViewHolder;
import com.tordabex.sandbox.ui.views.HorizontalListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class AttachmentViewHolder extends BaseViewHolder {

    public interface HorizontalCallBackListener {
        void onAddClick(BaseViewHolder view);
    }

    private HorizontalListView horizontalListView;
    private View btn_add;
    private AttachmentsTaskAdapter attachmentsAdapter;
    private HorizontalCallBackListener horizontalCallBackListener;

    public AttachmentViewHolder(Context context, HorizontalCallBackListener hCallBackListener, AttachmentsTaskAdapter attachmentsAdapter) {
        super(context);
        this.attachmentsAdapter = attachmentsAdapter;
        this.horizontalCallBackListener = hCallBackListener;
        // horizontalListView is assigned only in findViews, so this call needs the base
        // constructor to have run findViews already.
        refreshViews();
    }

    private void refreshViews() {
        if (null != attachmentsAdapter) {
            horizontalListView.setAdapter(attachmentsAdapter);
        }
    }

    /**
     * Disabling also hides the button rather than only greying it; nothing happens if the button
     * was not found.
     */
    public void setAddBtnEnabled(boolean enable) {
        if (null != btn_add) {
            btn_add.setEnabled(enable);
            ViewController.setVisible(enable, btn_add);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frame_attachments;
    }

    @Override
    protected void findViews(View rootView) {
        if (null != rootView) {
            btn_add = (View) rootView.findViewById(R.id.btn_add);
            horizontalListView = (HorizontalListView) rootView.findViewById(R.id.hlv_added_items);
        }

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The base handler runs for every click first; only the add button then notifies the
        // listener, and a null listener is skipped.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_add:
                if (null != horizontalCallBackListener) {
                    horizontalCallBackListener.onAddClick(this);
                }
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        btn_add.setOnClickListener(this);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        // Enabling reaches both the add button and each attachment the adapter shows, so the list
        // and the button stay in step.
        setAddBtnEnabled(isEnabled);
        if (null != attachmentsAdapter)
            attachmentsAdapter.setEnabled(isEnabled);
    }

}
