/*
 * Shows a name and value pair read from the RentableProperty XML attributes; it can only be built
 * with an AttributeSet.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordabex.sandbox.R;

public class RentablePropertyView extends RelativeLayout
{
	private TextView tv_name;
	private TextView tv_value;

	public RentablePropertyView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RentableProperty, 0, 0);

		View view = LayoutInflater.from(context).inflate(R.layout.item_rentable_property, this, false);

		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_value = (TextView) view.findViewById(R.id.tv_value);

		try
		{
			// An unset attribute yields null, which TextView shows as empty text.
			setName(typedArray.getString(0));
			setValue(typedArray.getString(1));
		}
		finally
		{
			typedArray.recycle();
		}

		addView(view);
	}

	public void setName(String name)
	{
		tv_name.setText(name);
	}

	public void setValue(String value)
	{
		tv_value.setText(value);
	}

	/**
	 * The int overloads take string resource ids, so setValue(5) looks up resource 5 rather than
	 * showing the digit.
	 */
	public void setName(int name)
	{
		tv_name.setText(name);
	}

	public void setValue(int value)
	{
		tv_value.setText(value);
	}
}
