/*
 * Wraps a member as a flexible-adapter item for the payment agent list, inflating
 * item_payment_agent_user and building the matching view holder with the listener it was given.
 * Two items count as equal when both hold non-null members with the same id.
 */
package com.tordabex.sandbox.modules.paymentagent.viewModels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.caltevan.models.MemberModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.paymentagent.viewHolders.OnPaymentAgentListener;
import com.tordabex.sandbox.modules.paymentagent.viewHolders.PaymentAgentUserItemViewHolder;
import com.tordabex.sandbox.ui.viewModels.BaseViewModel;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class PaymentAgentUserItemViewModel extends BaseViewModel<PaymentAgentUserItemViewHolder, MemberModel> {

    private OnPaymentAgentListener onPaymentAgentListener;

    public PaymentAgentUserItemViewModel(Activity activity, MemberModel model, OnPaymentAgentListener onPaymentAgentListener) {
        super(activity, model);

        this.onPaymentAgentListener = onPaymentAgentListener;
    }

    @Override
    protected PaymentAgentUserItemViewHolder makeViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the adapter attaches the row itself; the holder is built
        // without a sticky header.
        return new PaymentAgentUserItemViewHolder(inflater.inflate(getLayoutRes(), parent, false), activity, adapter, false, onPaymentAgentListener);
    }

    @Override
    public boolean equals(Object o) {
        // Compares only member ids; if either wrapped member is null the result is false, even
        // when comparing an item with itself.
        return o instanceof PaymentAgentUserItemViewModel && item != null && ((PaymentAgentUserItemViewModel) o).item != null && (item.getId() == ((PaymentAgentUserItemViewModel) o).item.getId());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_payment_agent_user;
    }
}
