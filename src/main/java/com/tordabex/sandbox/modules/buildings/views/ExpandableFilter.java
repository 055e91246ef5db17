/*
 * A FrameLayout holding a single TextView, inflated from view_selectable_filter, that shows a
 * filter name. The initial name comes from the ExpandableFilter styleable in XML, and either
 * setName overload replaces it later.
 */
package com.tordabex.sandbox.modules.buildings.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tordabex.sandbox.R;

public class ExpandableFilter extends FrameLayout {

    private TextView tv_name;

    /**
     * The shorter constructors delegate down so that every creation path inflates the label and
     * reads the attributes.
     */
    public ExpandableFilter(Context context) {
        this(context, null);
    }

    public ExpandableFilter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableFilter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with attachToRoot false and then added explicitly, so tv_name holds the
        // TextView itself rather than the parent.
        tv_name = (TextView) inflater.inflate(R.layout.view_selectable_filter, this, false);
        addView(tv_name);

        // When built from code attrs is null; getString then returns null and the label starts
        // empty.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ExpandableFilter, 0, 0);

        try {
            // first attribute of the ExpandableFilter styleable holds the name
            setName(a.getString(0));
        } finally {
            // Recycled in finally so the TypedArray is released even if setName throws.
            a.recycle();
        }
    }

    public void setName(String name) {
        tv_name.setText(name);
    }
    public void setName(@StringRes int name) {
        tv_name.setText(name);
    }

}
