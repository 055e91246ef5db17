/*
 * Binds one member to a list row showing avatar, name and email, and forwards taps on the pay
 * label to an optional listener. findViews must run before setListeners and updateView, since both
 * use the widget fields it sets; onClick then dispatches by view id.
 */
package com.tordabex.sandbox.modules.paymentagent.viewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.caltevan.models.MemberModel;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MemberAvatarController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.ui.viewHolders.BaseFlexibleViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@NBSInstrumented
public class PaymentAgentUserItemViewHolder extends BaseFlexibleViewHolder<MemberModel> {

    private CircleImageView civ_paymentagent;
    private TextView tv_name, tv_email, tv_pay;

    /**
     * May stay null; onClick checks it before calling.
     */
    private OnPaymentAgentListener onPaymentAgentListener = null;

    public PaymentAgentUserItemViewHolder(View view, Activity activity, FlexibleAdapter adapter, boolean stickyHeader, OnPaymentAgentListener onPaymentAgentListener) {
        super(view, activity, adapter, stickyHeader);
        this.onPaymentAgentListener = onPaymentAgentListener;
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        civ_paymentagent = (CircleImageView) view.findViewById(R.id.civ_paymentagent);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_email = (TextView) view.findViewById(R.id.tv_email);
        tv_pay = (TextView) view.findViewById(R.id.tv_pay);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        // Registers this holder, so taps reach onClick below; tv_pay must already be found by
        // findViews.
        tv_pay.setOnClickListener(this);
    }

    @Override
    public void updateView() {
        super.updateView();

        MemberModel model = getModel();
        // Without a profile, -1 goes in place of the user id so largeUrl still receives a value.
        String imageUrl = MemberAvatarController.largeUrl(model.getProfile() != null ? model.getProfile().getUser_id() : -1);

        ImageController.setImageThumbnail(activity, civ_paymentagent, imageUrl, R.drawable.ic_default_avatar);
        // String.valueOf turns a null name into the text "null" instead of throwing.
        tv_name.setText(String.valueOf(model.getName()));
        // Falls back to an empty string only when the profile is missing; a null email on an
        // existing profile still shows as "null".
        tv_email.setText(model.getProfile() != null ? String.valueOf(model.getProfile().getEmail()) : "");
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Base click handling runs first, then a tap on the pay label passes the bound model to
        // the listener.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_pay:
                if (onPaymentAgentListener != null) {
                    onPaymentAgentListener.onClickPaymentAgentUser(getModel());
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
