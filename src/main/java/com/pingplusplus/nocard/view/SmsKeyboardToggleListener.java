/*
 * Click handler on the SMS-code popup's root view. It hides the PassGuard keyboard when it is
 * showing and shows it when it is hidden.
 */
package com.pingplusplus.nocard.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SmsKeyboardToggleListener implements View.OnClickListener
{
	final SmsCodePopup popup;

	SmsKeyboardToggleListener(SmsCodePopup popup)
	{
		this.popup = popup;
	}

	@Override
	public void onClick(View view)
	{
		NBSEventTraceEngine.onClickEventEnter(view, this);
		if (popup.passwordEdit.isKeyBoardShowing())
		{
			popup.passwordEdit.StopPassGuardKeyBoard();
		}
		else
		{
			popup.passwordEdit.StartPassGuardKeyBoard();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
