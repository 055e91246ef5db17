/*
 * Takes a second entry of the payment password through a PassGuard secure field, shown as a row of
 * boxes. initView sets up encryption with PaymentConfig's card id and public key and attaches
 * ConfirmPasswordWatcher with the root view. updateBoxes repaints the boxes until all of them are
 * filled, then sends the encrypted entry to the handler as message 112 and closes.
 */
package com.pingplusplus.nocard.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.pingplusplus.nocard.config.PaymentConfig;
import com.pingplusplus.nocard.util.MResource;
import com.pingplusplus.nocard.view.base.BasePopup;

public class ConfirmPasswordPopup extends BasePopup
{
	private PassGuardEdit passwordEdit;
	private Handler handler;
	int boxCount;

	public ConfirmPasswordPopup(final Context context, Handler handler)
	{
		super(context);
		this.handler = handler;
	}

	@Override
	protected View createView()
	{
		LayoutInflater inflater =
			(LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view =
			inflater.inflate(
				MResource.getIdByName(context, "layout",
					"pingpp_set_password_popwindow"), null);
		return view;
	}

	@Override
	protected void initView(View view)
	{
		ViewGroup boxGroup =
			(ViewGroup) view.findViewById(MResource.getIdByName(context, "id",
				"layout_passwrod"));
		// The number of child views in the box row is the entry length that triggers submission.
		boxCount = boxGroup.getChildCount();
		TextView textView =
			(TextView) view.findViewById(MResource.getIdByName(context, "id",
				"text1"));
		textView.setText("再次确认支付密码");
		View back =
			view.findViewById(MResource.getIdByName(context, "id",
				"close"));
		back.setOnClickListener(new ConfirmPasswordCloseListener(this));

		passwordEdit =
			(PassGuardEdit) view.findViewById(MResource.getIdByName(context,
				"id", "passwrod"));
		passwordEdit.setButtonPress(true);
		passwordEdit.setEncrypt(true);
		passwordEdit.setCipherKey(PaymentConfig.cardId);
		passwordEdit.setPublicKey(PaymentConfig.publicKey);
		passwordEdit.initPassGuardKeyBoard();
		passwordEdit.addTextChangedListener(new ConfirmPasswordWatcher(this,
			view));
		// Paints every box as empty at the start; if the box row has no children, this call
		// submits at once.
		updateBoxes(view, 0);
	}

	final void updateBoxes(View view, int count)
	{
		ViewGroup boxGroup =
			(ViewGroup) view.findViewById(MResource.getIdByName(context, "id",
				"layout_passwrod"));
		// Example with 6 boxes: count 2 paints boxes 0 and 1 as filled and boxes 2 to 5 as empty,
		// while count 6 sends the ciphertext instead of repainting.
		if (boxCount <= count)
		{
			Message message = new Message();
			message.what = 112;
			message.obj = passwordEdit.getRSAAESCiphertext();
			handler.sendMessage(message);
			dismiss();
		}
		else
		{
			for (int i = 0; i < count; i++)
			{
				boxGroup
					.getChildAt(i)
					.setBackgroundResource(
						MResource.getIdByName(context, "drawable",
							"pingpp_password"));
			}

			for (int i = count; i < boxCount; i++)
			{
				boxGroup
					.getChildAt(i)
					.setBackgroundResource(
						MResource.getIdByName(context, "drawable",
							"pingpp_password_bg"));
			}
		}
	}
}
