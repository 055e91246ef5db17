/*
 * Backs the payment-agent user list with FlexibleAdapter, passing it the activity and using each
 * item's position as its ID.
 */
package com.tordabex.sandbox.modules.paymentagent.adapter;

import android.app.Activity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

public class PaymentAgentUserAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

  public PaymentAgentUserAdapter(Activity activity,List<AbstractFlexibleItem> items) {
    super(items,activity);
  }


  @Override
  public long getItemId(int position) {
    return position;
  }
}
