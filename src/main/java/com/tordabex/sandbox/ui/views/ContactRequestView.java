/*
 * Extends the shared member row with one action button appended to its root, and hides the
 * location line. Callers set the button's text, enabled state and click listener. The enabled
 * state also switches the text color.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;

public class ContactRequestView extends BasicMemberView {
	private Button btn_action;
	private Context context;

	public ContactRequestView(Context context) {
		this(context, null);
	}

	public ContactRequestView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ContactRequestView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Kept so setActionEnable can read color resources later.
		this.context = context;
		// Inflated without attaching, then added last, so the button sits after every other child
		// of rootView.
		btn_action = (Button) mInflater.inflate(R.layout.viewgroup_contact_request_actions, rootView, false);
		rootView.addView(btn_action);
		setLocationVisibility(View.GONE);
	}
	
	public void setActionEnable(boolean enable){
		btn_action.setEnabled(enable);
		
		// A disabled button gets the status gray text and an enabled one gets white, because
		// setEnabled alone leaves the text color as it was.
		if (enable == false) {
            btn_action.setTextColor(context.getResources().getColor(R.color.chat_datetime_status_color));
        } else {
            btn_action.setTextColor(context.getResources().getColor(R.color.white));
        }
	}
	
	public void setActionText(int resourceId){
		btn_action.setText(resourceId);
	}
	
	public void setActionText(String text){
		btn_action.setText(text);
	}
	
	public void hideActionButton(){
		ViewController.hideView(btn_action);
	}
	
	public void setActionOnClickListener(View.OnClickListener onClickListener){
		ViewController.setListener(btn_action, onClickListener);
	}

}
