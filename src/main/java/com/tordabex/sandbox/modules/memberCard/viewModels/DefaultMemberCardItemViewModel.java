/*
 * Item view model that pairs a member card with the default card row layout. It builds a
 * DefaultMemberCardInfoItemViewHolder over the view it inflates from
 * item_default_member_card_info.
 */
package com.tordabex.sandbox.modules.memberCard.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.memberCard.models.MemberCardInfoModel;
import com.tordabex.sandbox.modules.memberCard.viewHolders.DefaultMemberCardInfoItemViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class DefaultMemberCardItemViewModel extends BaseMemberCardItemViewModel<DefaultMemberCardInfoItemViewHolder> {

    public DefaultMemberCardItemViewModel(Activity activity, MemberCardInfoModel item) {
        super(activity, item);
    }

    @Override
    protected DefaultMemberCardInfoItemViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the list attaches the row itself, and isTop is always
        // passed as false for these rows.
        return new DefaultMemberCardInfoItemViewHolder(inflater.inflate(getLayoutRes(),
                parent, false), activity, adapter, false);
    }

    @Override public int getLayoutRes() {
        return R.layout.item_default_member_card_info;
    }
}
