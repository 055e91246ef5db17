package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView that keeps its text centred in both directions.
 */
public class CenterTextView extends TextView {

    public CenterTextView(Context context) {
        this(context, null);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Offset just past the given line of the laid-out text; the text's length before layout.
     */
    public int getLineEnd(int line) {
        Layout layout = getLayout();
        return layout == null ? length() : layout.getLineEnd(line);
    }
}
