/*
 * Close button of the confirm-password popup; it dismisses the popup without sending any message
 * to the handler, so no ciphertext is delivered.
 */
package com.pingplusplus.nocard.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ConfirmPasswordCloseListener implements View.OnClickListener
{
	final ConfirmPasswordPopup popup;

	ConfirmPasswordCloseListener(ConfirmPasswordPopup popup)
	{
		this.popup = popup;
	}

	@Override
	public void onClick(View view)
	{
		NBSEventTraceEngine.onClickEventEnter(view, this);
		popup.dismiss();
		NBSEventTraceEngine.onClickEventExit();
	}
}
