/*
 * A settings row that inflates a shared frame layout into itself, holding a name, a description, a
 * notification label that starts hidden, and a slot for an optional extra view. The three-argument
 * constructor reads styled attributes by index to fill the slot, the two texts and the title
 * colour, then recycles the attribute array. Subclasses can call setExtra again to replace the
 * slot's content and then reach the new view through v_extra.
 */
package com.tordabex.sandbox.modules.settings.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;

public class SettingView extends RelativeLayout {	
	/**
	 * The view now in the extra slot, or null after setExtra got a negative id, so subclasses
	 * check its type before casting.
	 */
	protected View v_extra;
	protected LayoutInflater mInflater;

	private TextView tv_name;
	private TextView tv_desc;
	private TextView iv_notification;
	private RelativeLayout rl_extra;
	
	public SettingView(Context context) {
		this(context, null);
	}

	public SettingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SettingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		mInflater = LayoutInflater.from(context);
		// Inflated with attachToRoot false and then added, so the frame becomes the only direct
		// child this constructor adds.
		View view = mInflater.inflate(R.layout.frame_setting, this, false);
		addView(view);

		rl_extra = (RelativeLayout) view.findViewById(R.id.rl_extra);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		iv_notification = (TextView) view.findViewById(R.id.iv_notification);
		ViewController.hideView(iv_notification);

		// Load attributes: extra layout, name, description, name color
		final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingView, 0, 0);

		try {
			// A missing attribute yields -1, which setExtra treats as no extra view.
			setExtra(a.getResourceId(0, -1));

			setName(a.getString(1));
			setDesc(a.getString(2));
			// With attribute 3 unset the title falls back to black.
			setTitleColor(a.getColor(3, getResources().getColor(android.R.color.black)));
		} finally {
			// Recycling in finally releases the TypedArray even if one of the setters above
			// throws.
			a.recycle();
		}
	}

	protected void setExtra(@LayoutRes int layoutResource) {
		// Clearing first makes repeated calls replace the slot content instead of stacking views.
		rl_extra.removeAllViews();
		if (layoutResource < 0) {
			v_extra = null;
		} else {
			v_extra = mInflater.inflate(layoutResource, rl_extra, false);
			rl_extra.addView(v_extra);
		}
	}

	public void setName(String mExampleString) {
		ViewController.setText(tv_name, mExampleString);
	}

	public void setName(Spanned mExampleString) {
		ViewController.setText(tv_name, mExampleString);
	}

	public void setDesc(@StringRes int mExampleString) {
		ViewController.setText(tv_desc, mExampleString);
	}

	public void setDesc(String mExampleString) {
		ViewController.setText(tv_desc, mExampleString);
	}

	public void setDesc(Spanned mExampleString) {
		ViewController.setText(tv_desc, mExampleString);
	}

	public void showNotificationIcon(String mExampleString) {
		// isEmpty is true for both null and "", so either one hides the label.
		if(TextUtils.isEmpty(mExampleString)){
			ViewController.hideView(iv_notification);
		} else {
			ViewController.showView(iv_notification);
			ViewController.setText(iv_notification, mExampleString);
		}
	}

	public void hideNotificationIcon() {
		ViewController.hideView(iv_notification);
	}

	public void setTitleColor(@ColorInt int color) {
		tv_name.setTextColor(color);
	}
}
