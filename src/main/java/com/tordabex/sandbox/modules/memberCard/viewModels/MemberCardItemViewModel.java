/*
 * Item view model for the member card rows on the me screen. It supplies the item_member_card_info
 * layout and builds a MemberCardInfoItemViewHolder over the inflated view.
 */
package com.tordabex.sandbox.modules.memberCard.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.memberCard.models.MemberCardInfoModel;
import com.tordabex.sandbox.modules.memberCard.viewHolders.MemberCardInfoItemViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * me界面会员卡适配器 视图模型
 * <p>
 */
public class MemberCardItemViewModel extends BaseMemberCardItemViewModel<MemberCardInfoItemViewHolder> {

    public MemberCardItemViewModel(Activity activity, MemberCardInfoModel item) {
        super(activity, item);
    }

    @Override
    protected MemberCardInfoItemViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // Inflates with attachToRoot false because the list adds the row to the parent itself;
        // getLayoutRes supplies the layout id used here.
        return new MemberCardInfoItemViewHolder(inflater.inflate(getLayoutRes(),
                parent, false), activity, adapter);
    }

    @Override public int getLayoutRes() {
        return R.layout.item_member_card_info;
    }
}
