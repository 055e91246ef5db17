/*
 * Profile property row whose right frame holds one text view. The constructor replaces the base
 * right-frame content with that view, then reads its initial text and a limit flag from the
 * TextProfileProperty attributes. When the flag is set, it caps the text by length and by line
 * count.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.network.networkUtils.LanguageController;

public class TextProfileProperty extends ProfilePropertyView
{
	private TextView tv_value;
	/**
	 * Read only in the constructor to decide whether the caps apply; setLimitText afterwards
	 * changes only what isLimitText returns.
	 */
	private boolean limitText = true;

	public TextProfileProperty(Context context) {
		this(context, null);
	}

	public TextProfileProperty(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextProfileProperty(Context context, AttributeSet attrs, int defStyleAttr)
    {
		super(context, attrs, defStyleAttr);

		tv_value = (TextView) mInflater.inflate(R.layout.textview_profile_property, vg_profile_property_right_frame, false);
		setRightFrameRootView(tv_value);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextProfileProperty,0,0);

        try
        {
            setValue(typedArray.getString(0));
            // An unset attribute means true, so the caps apply by default.
            limitText = typedArray.getBoolean(1, true);
        }
        finally
        {
            typedArray.recycle();
        }

        if (limitText)
		{
            // When the language code equals exactly this string the cap is 30 characters; any
            // other code gets 60. Both cases also cap the view at two lines.
            if (LanguageController.getLanguageCode().equals("zh-cn,zh;q=0.5"))
            {
                ViewController.setTextViewMaxCharacter(tv_value, 30);
            }
            else
            {
                ViewController.setTextViewMaxCharacter(tv_value, 60);
            }
            ViewController.setMaxLines(tv_value,2);
		}
	}


	public void setValue(String value) {
        ViewController.setText(tv_value,value);
	}

	public void setValue(Spanned spanned){ViewController.setText(tv_value,spanned);}

	public TextView getTextView() {
		return tv_value;
	}

	public String getValue() {
		return tv_value.getText().toString();
	}

	public boolean isLimitText() {
		return limitText;
	}

	public void setLimitText(boolean limitText) {
		this.limitText = limitText;
	}

}
