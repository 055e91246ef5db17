/*
 * Property row whose right frame holds a single text view. Its text and an optional length and
 * line limit come from the TextProfileProperty attributes.
 */
package com.tordabex.sandbox.modules.profile.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.network.networkUtils.LanguageController;

public class TextProfileProperty extends ProfilePropertyView {
    /**
     * Set up after the superclass constructor returns, so mInflater and the right frame are
     * already available.
     */
    private TextView tv_value = (TextView) mInflater.inflate(R.layout.textview_profile_property, vg_profile_property_right_frame, false);


    public TextProfileProperty(Context context) {
        this(context, null);
    }

    public TextProfileProperty(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextProfileProperty(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRightFrameRootView(tv_value);
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextProfileProperty, 0, 0);
        boolean setLimitations = false;
        try {
            setValue(styledAttributes.getString(0));
            // Defaults to true, so the limits apply unless the attribute is set to false.
            setLimitations = styledAttributes.getBoolean(1, true);

        } finally {
            styledAttributes.recycle();
        }
        if (setLimitations) {
            // Only this exact language code string gets a 30-character limit; every other code
            // gets 60. Both cases cap the text at 2 lines.
            if (LanguageController.getLanguageCode().equals("zh-cn,zh;q=0.5")) {
                ViewController.setTextViewMaxCharacter(tv_value, 30);
            } else {
                ViewController.setTextViewMaxCharacter(tv_value, 60);
            }
            ViewController.setMaxLines(tv_value, 2);
        }
    }

    /**
     * Sets the Text for {@link TextView} that appears beside the icon.
     *
     * @param value string value to be displayed.
     */
    public void setValue(String value) {
        ViewController.setText(tv_value, value);
    }

    public void setValue(Spanned value) {
        ViewController.setText(tv_value, value);
    }

    public TextView getTextView() {
        return tv_value;
    }

    /**
     * Returns the text trimmed, so leading or trailing whitespace passed to setValue is not
     * returned.
     */
    public String getValue() {
        return tv_value.getText().toString().trim();
    }
}
