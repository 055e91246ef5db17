package com.pingplusplus.nocard.view.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Full-width popup at the bottom of the screen. The subclass inflates its view in createView and wires it in
 * initView; both run in this constructor, so `view` is ready when the subclass constructor goes on.
 */
public abstract class BasePopup extends PopupWindow
{
	protected Context context;
	protected View view;

	public BasePopup(Context context)
	{
		super(context);
		this.context = context;
		// This runs before the subclass constructor body and field initializers, so createView and
		// initView cannot rely on subclass fields.
		view = createView();
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Full height lets the semi-transparent black background cover the whole screen around the
		// content.
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		initView(view);
	}

	protected abstract View createView();

	protected abstract void initView(View view);

	/**
	 * Shows the popup over the activity it was made for; does nothing once that activity is finishing.
	 */
	public void show()
	{
		// A non-activity context shows nothing, because there is no window to anchor to.
		if (context instanceof Activity)
		{
			Activity activity = (Activity) context;
			// Showing over a finishing activity can throw a BadTokenException.
			if (activity.isFinishing())
			{
				return;
			}
			showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}
}
