/*
 * Collects an SMS code through an unencrypted PassGuard field shown as a row of boxes.
 * SmsCodeWatcher passes text changes to updateBoxes, which echoes each digit into its box. Once
 * the last box is filled, updateBoxes shows the progress bar and sends the code to resultHandler
 * as message 101. The result comes back through the public handler, which clears and shakes on
 * failure or closes on success. The resend link sends 114 instead.
 */
package com.pingplusplus.nocard.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;

import com.pingplusplus.nocard.util.MResource;
import com.pingplusplus.nocard.view.base.BasePopup;

public class SmsCodePopup extends BasePopup
{
	PassGuardEdit passwordEdit;
	TextView errorTip;
	ProgressBar loadingBar;
	Handler resultHandler;
	/**
	 * Created during construction right after super(context), so it is tied to the Looper of the
	 * thread that builds the popup.
	 */
	public Handler handler = new SmsCodeHandler(this);
	/**
	 * Assigned only when updateBoxes submits a full code; shakeError animates this row.
	 */
	private View boxGroup;
	int boxCount;

	public SmsCodePopup(final Context context, Handler resultHandler)
	{
		super(context);
		this.resultHandler = resultHandler;
	}

	@Override
	protected View createView()
	{
		LayoutInflater inflater =
			(LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view =
			inflater.inflate(MResource.getIdByName(context, "layout",
				"pingpp_verify_code_popwindow"), null);
		return view;
	}

	@Override
	protected void initView(View view)
	{
		ViewGroup boxGroup =
			(ViewGroup) view.findViewById(MResource.getIdByName(context, "id",
				"layout_smscode"));
		boxCount = boxGroup.getChildCount();
		View back = view.findViewById(MResource.getIdByName(context, "id", "close"));
		back.setOnClickListener(new SmsCodeCloseListener(this));

		View resend = view.findViewById(MResource.getIdByName(context, "id", "send_sms_again"));
		resend.setOnClickListener(new SmsResendListener(this));
		errorTip = (TextView) view.findViewById(MResource.getIdByName(context, "id", "pingpp_error_phonecode_tip"));
		loadingBar = (ProgressBar) view.findViewById(MResource.getIdByName(context, "id", "pingpp_tips_loading"));
		passwordEdit = (PassGuardEdit) view.findViewById(MResource.getIdByName(context, "id", "pingpp_password"));
		passwordEdit.setEncrypt(false);
		// Caps input at six characters; submission itself depends on boxCount, the number of boxes
		// in the layout.
		passwordEdit.setMaxLength(6);
		passwordEdit.initPassGuardKeyBoard();

		// Taps anywhere on the popup toggle the secure keyboard.
		view.setOnClickListener(new SmsKeyboardToggleListener(this));

		passwordEdit.addTextChangedListener(new SmsCodeWatcher(this, view));
		updateBoxes(view, 0);
	}

	final void updateBoxes(View view, int count)
	{
		ViewGroup boxGroup = (ViewGroup) view.findViewById(MResource.getIdByName(context, "id", "layout_smscode"));
		for (int i = 0; i < count; i++)
		{
			String code = passwordEdit.getText().toString();
			((TextView) boxGroup.getChildAt(i)).setText(code.charAt(i) + " ");
			// 0xFFFFFF has zero alpha, so the filled box's background becomes transparent.
			boxGroup.getChildAt(i).setBackgroundColor(0xFFFFFF);
			// the last box is filled: submit the code
			if (boxCount <= i + 1)
			{
				loadingBar.setVisibility(View.VISIBLE);
				// Example with 6 boxes and count 6: boxes 0 to 5 get their digits, then at i = 5
				// the code is sent and the method returns before the clearing loop.
				Message message = resultHandler.obtainMessage();
				message.what = 101;
				message.obj = passwordEdit.getText();
				resultHandler.sendMessage(message);
				this.boxGroup = boxGroup;
				return;
			}
		}

		// Reached only when count is below boxCount; boxes from count onward lose their digit and
		// get the empty background back, for example after a deletion.
		for (int i = count; i < boxCount; i++)
		{
			boxGroup.getChildAt(i)
					.setBackgroundResource(MResource.getIdByName(context, "drawable",
							"pingpp_password_bg"));
			((TextView) boxGroup.getChildAt(i)).setText(null);
		}
	}

	/** Shows the error tip once the payment with the typed code has failed. */
	public void showError()
	{
		errorTip.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
	}

	final void shakeError()
	{
		errorTip.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.GONE);
		Animation mShakeAnim = new TranslateAnimation(0, 10, 0, 0);
		mShakeAnim.setDuration(500);
		mShakeAnim.setInterpolator(new CycleInterpolator(50));
		boxGroup.setAnimation(mShakeAnim);
		mShakeAnim.start();
	}
}
