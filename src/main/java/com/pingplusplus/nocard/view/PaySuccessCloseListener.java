/*
 * Close button of the success popup. It posts empty message 113 to the popup's handler before
 * dismissing, so closing and tapping the back link report the same result.
 */
package com.pingplusplus.nocard.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PaySuccessCloseListener implements View.OnClickListener
{
	final PaySuccessPopup popup;

	PaySuccessCloseListener(PaySuccessPopup popup)
	{
		this.popup = popup;
	}

	@Override
	public void onClick(View view)
	{
		NBSEventTraceEngine.onClickEventEnter(view, this);
		popup.handler.sendEmptyMessage(113);
		popup.dismiss();
		NBSEventTraceEngine.onClickEventExit();
	}
}
