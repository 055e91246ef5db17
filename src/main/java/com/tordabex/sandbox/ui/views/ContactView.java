/*
 * A member row that adds an indicator text view, inflated from the alphabet list header layout. It
 * also supplies the chat location layout for its location line. Callers set the indicator text and
 * toggle its visibility.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;

public class ContactView extends BasicMemberView {
	private TextView tv_indicator;
	
	/**
	 * Overrides the base hook, so the base class inflates this layout for the location line
	 * instead of its default.
	 */
	@Override
	protected int getLocationResource(){
		return R.layout.chat_location;
	}

	public ContactView(Context context) {
		this(context, null);
	}

	public ContactView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ContactView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LinearLayout ll_user_infos = getUserInfosContainer();
		// The info container only supplies layout params for inflation. The indicator is added to
		// rootView, not to that container.
		tv_indicator = (TextView) mInflater.inflate(
				R.layout.textview_alphabet_list_header, ll_user_infos, false);
		rootView.addView(tv_indicator);
	}

	public void setIndicator(String desc) {
		tv_indicator.setText(desc);
	}

	public String getIndicator() {
		// Returns the text currently shown, which reflects the last setIndicator call.
		return tv_indicator.getText().toString();
	}

	public void setIndicatorVisibility(int visibility) {
		ViewController.setVisibility(tv_indicator, visibility);
	}
}
