/*
 * Settings row with a title, description, notification badge and a replaceable extra view on the
 * side. The constructor inflates frame_setting, attaches it at once, hides the badge and applies
 * the SettingView attributes: an extra layout, name, description and title colour. Subclasses swap
 * the extra view through setExtra and reach it through v_extra, which setExtra keeps in step with
 * the view in rl_extra.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;

public class SettingView extends RelativeLayout
{

	protected LayoutInflater mInflater;

	private TextView tv_name;
	private TextView tv_desc;
	private RelativeLayout rl_extra;
	/**
	 * Current extra view, or null when there is none; subclasses test its type before using it.
	 */
	protected View v_extra;
	private TextView iv_notification;


	public SettingView(Context context) {
		this(context, null);
	}

	public SettingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SettingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		mInflater = LayoutInflater.from(context);

		View view = mInflater.inflate(R.layout.frame_setting, this, false);
		addView(view);

		rl_extra = (RelativeLayout) view.findViewById(R.id.rl_extra);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_desc = (TextView) view.findViewById(R.id.tv_desc);
		iv_notification = (TextView) view.findViewById(R.id.iv_notification);
		// The badge starts hidden; showNotifiationIcon shows it only for non-empty text.
		ViewController.hideView(iv_notification);
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingView, 0, 0);
		
		try {
			// The -1 default means no extra view when the attribute is unset.
			setExtra(typedArray.getResourceId(0, -1));
			setName(typedArray.getString(1));
			setDesc(typedArray.getString(2));
			// Black is the title colour when the attribute is unset.
			setTitleColor(typedArray.getColor(3, getResources().getColor(android.R.color.black)));
		}
		finally 
		{
			typedArray.recycle();
		}
	}

	protected void setExtra(View extraView) {
		// Clearing first means each call replaces the old extra view; a null view leaves the slot
		// empty.
		rl_extra.removeAllViews();
		v_extra = extraView;
		if (extraView != null) {
			rl_extra.addView(extraView);
		}
	}
	
	protected void setExtra(int extraResId) {
		rl_extra.removeAllViews();
		
		// Negative ids clear the slot; any other id is inflated with rl_extra's layout params and
		// attached.
		if (extraResId < 0)
		{
			v_extra = null;
		}
		else
		{
			v_extra = mInflater.inflate(extraResId, rl_extra, false);
			rl_extra.addView(v_extra);
		}
	}

	public void setName(String text) {
		ViewController.setText(tv_name,text);
	}

	public void setName(Spanned text) {
		ViewController.setText(tv_name,text);
	}

	public void setDesc(int resId) {
        ViewController.setText(tv_desc,resId);
	}

	public void setDesc(String text) {
		ViewController.setText(tv_desc, text);
	}

	public void setDesc(Spanned text) {
		ViewController.setText(tv_desc, text);
	}

    public void showNotifiationIcon(String notificationCount) {
        // Null or empty text hides the badge; anything else, such as "3", becomes the badge text.
        if (TextUtils.isEmpty(notificationCount)){
            ViewController.hideView(iv_notification);
        } else {
            ViewController.showView(iv_notification);
            ViewController.setText(iv_notification,notificationCount);
        }
    }

	public void hideNotificationIcon()
	{
		ViewController.hideView(iv_notification);
	}

	public void setTitleColor(int color)
	{
		tv_name.setTextColor(color);
	}

}
