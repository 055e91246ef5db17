/*
 * Wraps the item_list_text_view layout so callers can set a single line of text;
 * ListViewProfileProperty inflates it from info_list_item for each list entry.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;

public class TextViewWithCircle extends LinearLayout
{
	private AppCompatTextView tv_value;

	/**
	 * Only the attribute-set constructor exists, so instances come from layout inflation.
	 */
	public TextViewWithCircle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflater comes from the context's system service, and the layout is inflated with no
		// parent before being added as the only child.
		View rootView = inflater.inflate(R.layout.item_list_text_view, null);
        findViews(rootView);

		addView(rootView);
	}

    private void findViews(View rootView)
    {
        tv_value = (AppCompatTextView)rootView.findViewById(R.id.tv_value);
    }

	public void setValue(String value) {
        ViewController.setText(tv_value,value);
	}
}
