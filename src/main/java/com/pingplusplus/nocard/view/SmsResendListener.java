/*
 * Resend link of the SMS-code popup. It hides the error tip left by a failed attempt and sends
 * empty message 114 to resultHandler, while the popup stays open.
 */
package com.pingplusplus.nocard.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SmsResendListener implements View.OnClickListener
{
	final SmsCodePopup popup;

	SmsResendListener(SmsCodePopup popup)
	{
		this.popup = popup;
	}

	@Override
	public void onClick(View view)
	{
		NBSEventTraceEngine.onClickEventEnter(view, this);
		popup.errorTip.setVisibility(View.GONE);
		popup.resultHandler.sendEmptyMessage(114);
		NBSEventTraceEngine.onClickEventExit();
	}
}
