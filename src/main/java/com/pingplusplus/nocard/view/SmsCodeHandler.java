/*
 * Receives the outcome of a submitted SMS code: 115 clears the entry and shakes the boxes with the
 * error tip, 116 hides the progress bar and closes, and any other code is ignored.
 */
package com.pingplusplus.nocard.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SmsCodeHandler extends Handler
{
	final SmsCodePopup popup;

	SmsCodeHandler(SmsCodePopup popup)
	{
		this.popup = popup;
	}

	@Override
	public void handleMessage(android.os.Message msg)
	{
		if (msg.what == 115)
		{
			popup.passwordEdit.clear();
			popup.shakeError();
		}
		else if (msg.what == 116)
		{
			popup.loadingBar.setVisibility(View.GONE);
			popup.dismiss();
		}
	};
}
