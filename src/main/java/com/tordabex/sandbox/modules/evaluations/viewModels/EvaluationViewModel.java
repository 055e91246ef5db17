/*
 * Wraps one Evaluation as a FlexibleAdapter row that inflates item_evaluation and passes the
 * picture-click listener to its EvaluationItemViewHolder. Rows match by evaluation id through
 * equals.
 */
package com.tordabex.sandbox.modules.evaluations.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.buildings.OnClikkEvaluationPictureListener;
import com.tordabex.sandbox.modules.evaluations.models.Evaluation;
import com.tordabex.sandbox.modules.evaluations.viewHolders.EvaluationItemViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class EvaluationViewModel extends BaseViewModel<EvaluationItemViewHolder, Evaluation> {

    private OnClikkEvaluationPictureListener onClikkEvaluationPictureListener = null;
    public EvaluationViewModel(Activity activity, Evaluation item, OnClikkEvaluationPictureListener onClikkEvaluationPictureListener) {
        super(activity, item);
        this.onClikkEvaluationPictureListener = onClikkEvaluationPictureListener;
    }

    /**
     * Two rows are equal only when both wrap a non-null evaluation and the two ids match under ==.
     * A null item on either side makes the result false.
     */
    @Override public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof EvaluationViewModel && item != null) {
            Evaluation rightItem = ((EvaluationViewModel) o).item;
            if (rightItem != null) {
                result = item.getId() == rightItem.getId();
            }
        }
        return result;
    }

    @Override public int getLayoutRes() {
        return R.layout.item_evaluation;
    }

    @Override
    protected EvaluationItemViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater layoutInflater, ViewGroup parent) {
        // The view is inflated without attaching it to the parent, so the RecyclerView can attach
        // it. The listener reaches the holder only through this call.
        return new EvaluationItemViewHolder(
                layoutInflater.inflate(getLayoutRes(), parent, false),activity, adapter, onClikkEvaluationPictureListener);
    }
}
