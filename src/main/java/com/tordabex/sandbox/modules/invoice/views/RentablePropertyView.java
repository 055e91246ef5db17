/*
 * Compound row view that inflates a name/value layout, fills both texts from the RentableProperty
 * XML attributes when built, and lets callers replace either text later by string or by resource
 * id.
 */
package com.tordabex.sandbox.modules.invoice.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordabex.sandbox.R;

public class RentablePropertyView extends RelativeLayout {
    private TextView tv_name;
    private TextView tv_value;

    public RentablePropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RentableProperty, 0, 0);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without attaching, then added as a child after both texts are set.
        View view = layoutInflater.inflate(R.layout.item_rentable_property, this, false);

        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_value = (TextView) view.findViewById(R.id.tv_value);

        try {
            // Indexes 0 and 1 of the styleable give null when the attribute is absent, which
            // leaves that text empty.
            setName(typedArray.getString(0));
            setValue(typedArray.getString(1));
        } finally {
            // Recycling in finally frees the TypedArray even if a setter throws.
            typedArray.recycle();
        }

        addView(view);
    }

    public void setName(String name) {
        tv_name.setText(name);
    }

    public void setValue(String value) {
        tv_value.setText(value);
    }

    /**
     * The int overloads take a string resource id, not a number to display.
     */
    public void setName(int nameId) {
        tv_name.setText(nameId);
    }

    public void setValue(int valueId) {
        tv_value.setText(valueId);
    }
}
