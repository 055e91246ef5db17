/*
 * Binds one attachment thumbnail in an evaluation's picture grid and reacts to taps on it.
 * updateView loads the attachment's content as a thumbnail with a banner placeholder; a tap either
 * hands the whole attachment list and this item's index to the picture listener or, without a
 * listener, opens a media screen for this attachment alone. The index comes from
 * EvaluationItemViewHolder.updateAttachments, which numbers the attachments before building their
 * items.
 */
package com.tordabex.sandbox.modules.evaluations.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.caltevan.models.AttachmentModel;
import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.OnClikkEvaluationPictureListener;
import com.tordabex.sandbox.modules.media.fragments.FragmentShowMedia;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

@NBSInstrumented
public class EvaluationAttachmentItemViewHolder extends BaseFlexibleViewHolder<AttachmentModel> implements View.OnClickListener {

    private ImageView iv_preview;

    private OnClikkEvaluationPictureListener onClikkEvaluationPictureListener = null;

    /**
     * The full attachment list of the parent evaluation, the same list for every item in the grid,
     * so a listener can page through all pictures starting from the tapped one.
     */
    private List<AttachmentModel> attachmentModels = null;

    public EvaluationAttachmentItemViewHolder(View itemView, Activity activity, FlexibleAdapter adapter, List<AttachmentModel> models,
            OnClikkEvaluationPictureListener listener) {
        super(itemView, activity, adapter, false);
        this.onClikkEvaluationPictureListener = listener;
        this.attachmentModels = models;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        iv_preview = (ImageView) view.findViewById(R.id.iv_preview);
    }

    @Override
    protected void setListeners() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        AttachmentModel attachmentModel = getModel();
        // A null model still goes through updatePreview, so the image view is reset through the
        // thumbnail call with a null source.
        if (attachmentModel == null) {
            updatePreview(null);
        } else {
            updatePreview(attachmentModel.getContent());
        }
    }

    private void updatePreview(String preview) {
        ImageController.setImageThumbnail (activity, iv_preview, preview, R.drawable.bg_dashboard_banner_default);
    }

    @Override
    public void onClick(View v) {
        // Every exit path calls onClickEventExit to pair with this enter call, including the early
        // return for a null model.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);

        switch (v.getId()) {

        }

        AttachmentModel attachmentModel = getModel();

        if (attachmentModel == null) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        if(onClikkEvaluationPictureListener != null) {
            // The index is the one EvaluationItemViewHolder wrote into the model; with attachments
            // A, B and C, tapping B passes the list and 1.
            onClikkEvaluationPictureListener.onClickEvaluationPicture(attachmentModels, attachmentModel.getPostionInArrayList());
        } else {
            // Without a listener only this attachment is shown: its content and filename go into
            // the FragmentShowMedia bundle.
            DetailActivityNoCollapsing.openWithFragment(activity, FragmentShowMedia.class.getName(), FragmentShowMedia.createShowMediaFragmentBundle(attachmentModel.getContent(), null, 1, attachmentModel.getFilename()), true);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
