/*
 * List item for a beans record on the earning side; it inflates item_earn_beans_record and binds
 * it through an EarnBeansRecordItemViewHolder, while equality by record id comes from the base
 * class.
 */
package com.tordabex.sandbox.modules.redBeans.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.redBeans.model.BeansRecordModel;
import com.tordabex.sandbox.modules.redBeans.viewHolders.EarnBeansRecordItemViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class EarnBeansRecordItemViewModel extends BaseBeansRecordItemViewModel<EarnBeansRecordItemViewHolder> {

    public EarnBeansRecordItemViewModel(Activity activity,
                                        BeansRecordModel bBeansRecordModel) {
        super(activity, bBeansRecordModel);
    }

    /**
     * The adapter calls this to build a holder. The row is inflated with attachToRoot false, so
     * the RecyclerView, not the inflater, adds it to the parent. The activity and adapter are
     * passed on to the holder.
     */
    @Override
    protected EarnBeansRecordItemViewHolder makeViewHolder(FlexibleAdapter adapter,
                                                           LayoutInflater inflater,
                                                           ViewGroup parent) {
        return new EarnBeansRecordItemViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_earn_beans_record;
    }
}
