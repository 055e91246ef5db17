/*
 * Handles taps in the bank-selection popup, whose single ListView serves two stages chosen by
 * popup.showingBanks. A tap on a bank records its index and switches to the card-type list. A tap
 * on a type builds a Card from the remembered bank and the chosen type, sends it to the popup's
 * handler as message 104 and closes the popup.
 */
package com.pingplusplus.nocard.view;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pingplusplus.nocard.bean.Card;
import com.pingplusplus.nocard.config.PaymentConfig;

@NBSInstrumented
class BankItemClickListener implements AdapterView.OnItemClickListener
{
	final BankSelectPopup popup;

	BankItemClickListener(BankSelectPopup popup)
	{
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
		long id)
	{
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		if (popup.showingBanks)
		{
			// Kept for the second stage, which reads it after the list has been replaced by the
			// card types.
			popup.selectedBankIndex = position;
			popup.showCardTypeList();
		}
		else
		{
			popup.selectedTypeIndex = position;
			Message message = new Message();
			message.what = 104;
			Card card = new Card();
			// The stored position indexes bankNames, which showBankList built from bankCodes'
			// keys, so the name maps back to its code.
			card.setBank((String) PaymentConfig.bankCodes.get(popup.bankNames
				.get(popup.selectedBankIndex)));
			card.setDisplayName((String) popup.bankNames
				.get(popup.selectedBankIndex));
			// Positions follow showCardTypeList's order: 0 is the debit entry and 1 the credit
			// entry.
			if (popup.selectedTypeIndex == 1)
			{
				card.setFunding("credit");
			}
			else
			{
				card.setFunding("debit");
			}
			message.obj = card;
			popup.handler.sendMessage(message);
			popup.dismiss();
		}
		NBSEventTraceEngine.onItemClickExit();
	}
}
