/*
 * Shows a member-card product as a row of the room list. The adapter asks makeViewHolder for a
 * holder, which inflates the layout named by getLayoutRes, and equality between view models is
 * decided by model id alone.
 */
package com.tordabex.sandbox.modules.rooms.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.MemberCardProductModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.rooms.viewHolders.MemberCardProductItemViewHolder;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MemberCardProductViewModel extends BaseProductItemViewModel<MemberCardProductItemViewHolder> {

    public MemberCardProductViewModel(Activity activity, MemberCardProductModel model) {
        super(activity, model);
    }

    @Override
    protected MemberCardProductItemViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {

        return new MemberCardProductItemViewHolder(
                inflater.inflate(getLayoutRes(), parent, false), activity, adapter, false
        );
    }

    @Override
    public boolean equals(Object inObject) {

        // Two view models are equal only when both hold a non-null model with the same id; a view
        // model whose item is null equals nothing, not even itself.
        if (inObject instanceof MemberCardProductViewModel && this.item != null) {

            // The constructor only accepts a MemberCardProductModel, which this cast relies on.
            MemberCardProductModel model = (MemberCardProductModel) ((MemberCardProductViewModel) inObject).item;

            if (model != null) {

                return (item.getId() == model.getId());
            }
        }

        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_member_card_room_list;
    }
}
