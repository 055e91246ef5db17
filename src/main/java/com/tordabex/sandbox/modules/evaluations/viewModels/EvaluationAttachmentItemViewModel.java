/*
 * Wraps one evaluation attachment as a FlexibleAdapter row and hands the full attachment list and
 * the picture-click listener on to the view holder it creates. The adapter uses equals to match
 * rows by attachment id. makeViewHolder inflates the item_evaluation_attachment layout for each
 * new holder.
 */
package com.tordabex.sandbox.modules.evaluations.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.AttachmentModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.OnClikkEvaluationPictureListener;
import com.tordabex.sandbox.modules.evaluations.viewHolders.EvaluationAttachmentItemViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class EvaluationAttachmentItemViewModel extends BaseViewModel<EvaluationAttachmentItemViewHolder, AttachmentModel> {

    private OnClikkEvaluationPictureListener onClikkEvaluationPictureListener = null;
    private List<AttachmentModel> attachmentModels = null;
    public EvaluationAttachmentItemViewModel(Activity activity, AttachmentModel item, List<AttachmentModel> attachmentModels, OnClikkEvaluationPictureListener onClikkEvaluationPictureListener) {
        super(activity, item);
        this.attachmentModels = attachmentModels;
        this.onClikkEvaluationPictureListener = onClikkEvaluationPictureListener;
    }

    /**
     * Two rows are equal only when both wrap a non-null attachment and the two ids match under ==.
     * A null item on either side gives false.
     */
    @Override public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof EvaluationAttachmentItemViewModel && item != null) {
            AttachmentModel rightItem = ((EvaluationAttachmentItemViewModel) o).item;
            if (rightItem != null) {
                result = item.getId() == rightItem.getId();
            }
        }
        return result;
    }

    @Override public int getLayoutRes() {
        return R.layout.item_evaluation_attachment;
    }

    @Override
    protected EvaluationAttachmentItemViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater layoutInflater, ViewGroup parent) {
        // The row is inflated with attachToRoot false, so the RecyclerView attaches it itself. The
        // holder gets the whole attachment list as well as this row's item, together with the
        // activity, the adapter and the listener.
        return new EvaluationAttachmentItemViewHolder(
                layoutInflater.inflate(getLayoutRes(), parent, false),activity, adapter,attachmentModels, onClikkEvaluationPictureListener);
    }
}
