/*
 * Shows an order notification whose title, icon, message, type, time and two link buttons are
 * filled through the SandboxOrderAlertViewer setters. Each setter hides its view when given an
 * empty value and shows it otherwise. The detail and renew setters also store their URLs, which
 * the matching buttons open in a web view screen after closing the dialog; the acknowledge button
 * only closes it.
 */
package com.tordabex.sandbox.modules.alerts.dialogs;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.alerts.SandboxOrderAlertViewer;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class SandboxOrderAlertDialog extends AppCompatDialog implements
		SandboxOrderAlertViewer, View.OnClickListener {

	public SandboxOrderAlertDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_order_notifications);
		findViews();
		setListeners();
	}

	public SandboxOrderAlertDialog(Context context) {
		this(context, R.style.OrderDialog);
	}

	/**
	 * These initializers run before the constructor body calls setContentView; findViews assigns
	 * the same fields again once the layout has been inflated.
	 */
	private ImageView civ_preview = (ImageView) findViewById(R.id.civ_preview);
	private TextView tv_message = (TextView) findViewById(R.id.tv_message);
	private TextView tv_title = (TextView) findViewById(R.id.tv_title);
	private TextView tv_type = (TextView) findViewById(R.id.tv_type);
	private TextView tv_time = (TextView) findViewById(R.id.tv_time);
	private View rl_done = findViewById(R.id.rl_actions);
	private View btn_acknowledge = findViewById(R.id.btn_acknowledge);
	private View btn_detail = findViewById(R.id.btn_detail);
	private View btn_renew = findViewById(R.id.btn_renew);

	private String detailUrl;
	private String renewUrl;

	private void findViews() {
		// Color 0 is fully transparent, so the window shows only the layout's own background.
		getWindow().setBackgroundDrawable(new ColorDrawable(0)); // 特殊情况,将AlertDialog
																	// PopupWindow化
		civ_preview = (ImageView) findViewById(R.id.civ_preview);
		tv_message = (TextView) findViewById(R.id.tv_message);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_type = (TextView) findViewById(R.id.tv_type);
		// The area and time icons go at the left of their labels; each 0 argument means no
		// drawable on that side.
		if (tv_type != null)
			tv_type.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_alert_order_area, 0, 0, 0);
		tv_time = (TextView) findViewById(R.id.tv_time);
		if (tv_time != null)
			tv_time.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_alert_order_time, 0, 0, 0);
		rl_done = findViewById(R.id.rl_actions);
		btn_acknowledge = findViewById(R.id.btn_acknowledge);
		btn_detail = findViewById(R.id.btn_detail);
		btn_renew = findViewById(R.id.btn_renew);
	}

	private void setListeners() {
		btn_acknowledge.setOnClickListener(this);
		btn_detail.setOnClickListener(this);
		btn_renew.setOnClickListener(this);
	}

	@Override
	public void setTitle(String title) {

		// TextUtils.isEmpty treats null and an empty string alike, so either one hides the title.
		if (TextUtils.isEmpty(title)) {
			tv_title.setVisibility(View.GONE);
		} else {
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(title);
		}
	}

	@Override
	public void setTitle(@StringRes int title) {
		// Resolves the resource and reuses the String version, so an empty resource string also
		// hides the title.
		setTitle(getContext().getString(title));
	}

	@Override
	public void setIcon(String iconUrl) {

		if (TextUtils.isEmpty(iconUrl)) {
			civ_preview.setVisibility(View.GONE);
		} else {
			civ_preview.setVisibility(View.VISIBLE);
			// Loads iconUrl into the preview through ImageController, passing
			// R.drawable.ic_launcher as its drawable argument.
			ImageController.setImageThumbnail(getContext(), civ_preview,
					iconUrl, R.drawable.ic_launcher);
		}
	}

	@Override
	public void setMessage(String message) {

		if (TextUtils.isEmpty(message)) {
			tv_message.setVisibility(View.GONE);
		} else {
			tv_message.setVisibility(View.VISIBLE);
			tv_message.setText(message);
		}
	}

	@Override
	public void setType(String type) {

		if (TextUtils.isEmpty(type)) {
			tv_type.setVisibility(View.GONE);
		} else {
			tv_type.setVisibility(View.VISIBLE);
			tv_type.setText(type);
		}
	}

	/**
	 * Formats the room-size string resource with roomSize and passes the result to
	 * setType(String).
	 */
	public void setType(int roomSize) {
		Context context = getContext();
		setType(context
				.getString(R.string.sb_alert_order_room_size, roomSize));
	}

	@Override
	public void setTime(String time) {

		if (TextUtils.isEmpty(time)) {
			tv_time.setVisibility(View.GONE);
		} else {
			tv_time.setVisibility(View.VISIBLE);
			tv_time.setText(time);
		}
	}

	@Override
	public void setDetail(String detailUrl) {

		// Stored even when empty, so a later click opens the latest value; the button is hidden
		// when there is no URL to open.
		this.detailUrl = detailUrl;

		if (TextUtils.isEmpty(detailUrl)) {
			btn_detail.setVisibility(View.GONE);
		} else {
			btn_detail.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setRenew(String renewUrl) {

		this.renewUrl = renewUrl;

		if (TextUtils.isEmpty(renewUrl)) {
			btn_renew.setVisibility(View.GONE);
		} else {
			btn_renew.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.btn_acknowledge:
			dismiss();
			break;

		case R.id.btn_detail:
			// The dialog closes before the web view screen opens with detailUrl; getContext still
			// returns the dialog's context after dismiss.
			dismiss();
			Context context = getContext();
			DetailActivityNoCollapsing.openWithFragment(context,
					FragmentWebView.class.getName(), FragmentWebView
							.makeArguments(detailUrl, null, false, null), true);

			break;
		case R.id.btn_renew:
			// Same flow as the detail button, but it opens renewUrl.
			dismiss();
			Context context1 = getContext();
			DetailActivityNoCollapsing.openWithFragment(context1,
					FragmentWebView.class.getName(), FragmentWebView
							.makeArguments(renewUrl, null, false, null), true);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
