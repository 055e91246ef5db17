/*
 * Confirm button of the unbind warning. It sends the handler a message whose arg1 is 1 and then
 * closes the popup.
 */
package com.pingplusplus.nocard.view;

import android.os.Message;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class UnbindConfirmListener implements View.OnClickListener
{
	final UnbindWarningPopup popup;

	UnbindConfirmListener(UnbindWarningPopup popup)
	{
		this.popup = popup;
	}

	@Override
	public void onClick(View view)
	{
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// obtainMessage leaves what at 0, so arg1 is the only field this click sets.
		Message message = popup.handler.obtainMessage();
		message.arg1 = 1;
		popup.handler.sendMessage(message);
		popup.dismiss();
		NBSEventTraceEngine.onClickEventExit();
	}
}
