/*
 * Asks the user to confirm unbinding a card identified by its last four digits. initView wires the
 * cancel and confirm buttons to their listeners and finds the question text, which the constructor
 * then fills in. Only confirmation sends anything to handler.
 */
package com.pingplusplus.nocard.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pingplusplus.nocard.util.MResource;
import com.pingplusplus.nocard.view.base.BasePopup;

public class UnbindWarningPopup extends BasePopup
{
	private TextView requestText;
	Handler handler;

	public UnbindWarningPopup(final Context context, Handler handler, String lastFour)
	{
		super(context);
		this.handler = handler;
		// Needs requestText, which only initView assigns, to be set by the time super(context)
		// returns. The text is a confirmation question that masks the card number except for
		// lastFour.
		requestText.setText("确认解绑****" + lastFour + " ?");
	}

	@Override
	protected View createView()
	{
		LayoutInflater inflater =
			(LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view =
			inflater
				.inflate(MResource.getIdByName(context, "layout",
					"pingpp_warning_popwindow"), null);
		return view;
	}

	@Override
	protected void initView(View view)
	{
		View unbindCancel =
			view.findViewById(MResource.getIdByName(context, "id",
				"pingpp_unbind_cancel"));
		unbindCancel.setOnClickListener(new UnbindCancelListener(this));
		View unbindConfirm =
			view.findViewById(MResource.getIdByName(context, "id",
				"pingpp_unbind_confirm"));
		unbindConfirm.setOnClickListener(new UnbindConfirmListener(this));
		requestText =
			(TextView) view.findViewById(MResource.getIdByName(context, "id",
				"pingpp_unbind_request"));
	}
}
