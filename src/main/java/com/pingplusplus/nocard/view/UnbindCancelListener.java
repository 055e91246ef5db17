/*
 * Cancel button of the unbind warning. It closes the popup without sending anything to the
 * handler, so no unbind request reaches it.
 */
package com.pingplusplus.nocard.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class UnbindCancelListener implements View.OnClickListener
{
	final UnbindWarningPopup popup;

	UnbindCancelListener(UnbindWarningPopup popup)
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
