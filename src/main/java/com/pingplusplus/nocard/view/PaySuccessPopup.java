/*
 * Result popup for a finished payment or card binding. The constructor chooses the heading and
 * link text from bindSuccess. initView wires the close button and the link to listeners, and both
 * of them send message 113 to handler and dismiss.
 */
package com.pingplusplus.nocard.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pingplusplus.nocard.util.MResource;
import com.pingplusplus.nocard.view.base.BasePopup;

public class PaySuccessPopup extends BasePopup
{
	private boolean bindSuccess;
	Handler handler;

	public PaySuccessPopup(final Context context, Handler handler,
		boolean bindSuccess)
	{
		super(context);
		this.handler = handler;
		this.bindSuccess = bindSuccess;

		// Reads the inherited view field, so the layout must already be inflated when
		// super(context) returns. Bound shows "card bound" with "tap to return to payment";
		// otherwise it shows "payment succeeded" with "tap to return".
		if (bindSuccess)
		{
			((TextView) view.findViewById(MResource.getIdByName(context, "id",
				"pingpp_add_pay_success"))).setText("绑卡成功");
			((TextView) view.findViewById(MResource.getIdByName(context, "id",
				"pay_success_back"))).setText("点击返回支付");
		}
		else
		{
			((TextView) view.findViewById(MResource.getIdByName(context, "id",
				"pingpp_add_pay_success"))).setText("支付成功");
			((TextView) view.findViewById(MResource.getIdByName(context, "id",
				"pay_success_back"))).setText("点击返回");
		}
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
					"pingpp_pay_success_popwindow"), null);
		return view;
	}

	@Override
	protected void initView(View view)
	{
		View back =
			view.findViewById(MResource.getIdByName(context, "id",
				"close"));
		back.setOnClickListener(new PaySuccessCloseListener(this));

		View textBack =
			view.findViewById(MResource.getIdByName(context, "id",
				"pay_success_back"));
		textBack.setOnClickListener(new PaySuccessBackListener(this));
	}
}
