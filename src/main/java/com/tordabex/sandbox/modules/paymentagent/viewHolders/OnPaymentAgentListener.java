/*
 * Callback a payment agent row uses to hand the tapped member back to its owner.
 */
package com.tordabex.sandbox.modules.paymentagent.viewHolders;

import com.caltevan.models.MemberModel;

public interface OnPaymentAgentListener {
    void onClickPaymentAgentUser(MemberModel model);
}
