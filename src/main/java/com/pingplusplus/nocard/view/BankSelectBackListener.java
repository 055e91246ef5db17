/*
 * Back button of the bank-selection popup. From the bank list it closes the popup, and from the
 * card-type list it rebuilds the bank list; selectedBankIndex keeps its old value until the next
 * bank tap.
 */
package com.pingplusplus.nocard.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BankSelectBackListener implements View.OnClickListener
{
	final BankSelectPopup popup;

	BankSelectBackListener(BankSelectPopup popup)
	{
		this.popup = popup;
	}

	@Override
	public void onClick(View view)
	{
		NBSEventTraceEngine.onClickEventEnter(view, this);
		if (popup.showingBanks)
		{
			popup.dismiss();
		}
		else
		{
			popup.showBankList();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
