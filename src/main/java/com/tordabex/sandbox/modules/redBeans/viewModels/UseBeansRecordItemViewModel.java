/*
 * List item for a beans record on the spending side; it inflates item_use_beans_record and binds
 * it through a UseBeansRecordItemViewHolder, and gets id-based equality from
 * BaseBeansRecordItemViewModel.
 */
package com.tordabex.sandbox.modules.redBeans.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.redBeans.model.BeansRecordModel;
import com.tordabex.sandbox.modules.redBeans.viewHolders.UseBeansRecordItemViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class UseBeansRecordItemViewModel extends BaseBeansRecordItemViewModel<UseBeansRecordItemViewHolder> {

    public UseBeansRecordItemViewModel(Activity activity, BeansRecordModel bBeansRecordModel) {
        super(activity, bBeansRecordModel);
    }

    @Override
    protected UseBeansRecordItemViewHolder makeViewHolder(FlexibleAdapter adapter,
                                                          LayoutInflater inflater,
                                                          ViewGroup parent) {
        // The row view is inflated without attaching it to parent, because the adapter attaches
        // it. The holder gets the activity and adapter along with the view.
        return new UseBeansRecordItemViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_use_beans_record;
    }
}
