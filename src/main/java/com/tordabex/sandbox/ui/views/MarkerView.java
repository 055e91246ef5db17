/*
 * Builds a standalone marker label whose background colour depends on a flag.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tordabex.sandbox.R;

public class MarkerView extends View
{
	public MarkerView(Context context) {
		super(context);
	}

	/**
	 * Returns a new, unattached TextView on each call: check false gives the red marker, true the
	 * blue one; the caller must add it to a layout.
	 */
	public View SetMarkerShow(Context context, int tag, boolean check) {
		TextView tv = new TextView(context);
		tv.setTextAppearance(context, R.style.marker_text);

		if (!check) {
			tv.setBackgroundResource(R.drawable.ic_mark_red);
		} else {
			tv.setBackgroundResource(R.drawable.ic_mark_blue);
		}
		return tv;
	}
}
