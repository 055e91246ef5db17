/*
 * Combines a horizontal list of attachments and an add button into one reusable view built from
 * the frame_attachments layout. The constructor stores the adapter and the callback, then attaches
 * the adapter to the list. Taps on the add button go to the callback together with this holder.
 * setEnabled switches the button and the adapter together, so a disabled holder hides the add
 * button and disables the adapter.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.view.View;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.adapters.AttachmentsTaskAdapter;

public class AttachmentViewHolder extends BaseViewHolder {
    /**
     * Adapter shown in the horizontal list; when it is null, the list is left without an adapter.
     */
    protected AttachmentsTaskAdapter attachmentsAdapter;
    private HorizontalCallBackListener horizontalCallBackListener;

    private View               btn_add;
    private HorizontalListView horizontalListView;

    public AttachmentViewHolder(Context context, HorizontalCallBackListener horizontalCallBackListener, AttachmentsTaskAdapter attachmentsAdapter) {
        super(context);
        this.attachmentsAdapter = attachmentsAdapter;
        this.horizontalCallBackListener = horizontalCallBackListener;
        // Java assigns these fields only after the super constructor returns, so the adapter can
        // only be attached here, once both fields are set.
        refreshViews();
    }

    protected void refreshViews() {
        if (attachmentsAdapter != null) {
            horizontalListView.setAdapter(attachmentsAdapter);
        }
    }

    public void setAddBtnEnabled(boolean enabled) {
        if (btn_add != null) {
            btn_add.setEnabled(enabled);
            // The enabled state and the visibility follow the same flag, so disabling the button
            // also hides it; the null check covers a root view in which the button was not found.
            ViewController.setVisible(enabled, btn_add);
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        btn_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_add:
                if (horizontalCallBackListener != null) {
                    // The callback receives this holder, so one listener can tell apart several
                    // attachment views.
                    horizontalCallBackListener.onAddClick(this);
                }
                break;
        }
    }

    /**
     * @return The id of layout to display this view.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.frame_attachments;
    }

    /**
     * Initialize the views.
     *
     * @param rootView the root view to look the views up in.
     */
    @Override
    protected void findViews(View rootView) {
        if (rootView != null) {
            btn_add = rootView.findViewById(R.id.btn_add);
            horizontalListView = (HorizontalListView) rootView.findViewById(R.id.hlv_added_items);
        }
    }

    /**
     * Enables or disables the add button (showing or hiding it) and the attachments adapter.
     *
     * @param enabled the enabled state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        setAddBtnEnabled(enabled);
        if (attachmentsAdapter != null) {
            attachmentsAdapter.setEnabled(enabled);
        }
    }

    /**
     * Callback for the add button; its argument is the holder whose button was tapped.
     */
    public interface HorizontalCallBackListener {

        public void onAddClick(BaseViewHolder adapter);
    }

}
