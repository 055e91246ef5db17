/*
 * An info row that shows a localised gender label and keeps a matching lowercase code, "female",
 * "male" or "other", for getGenderValue.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.caltevan.akario.model.contentdata.GenderType;
import com.tordabex.sandbox.R;

public class GenderTextInfoView extends TextViewInfoView
{
    private String gender;
    private Context context;

    public GenderTextInfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Null until setGender has been called.
     */
    public String getGenderValue()
    {
        return gender;
    }

    public void setGender(GenderType genderType)
    {
        switch (genderType)
        {
            case Female:
            {
                setValue(context.getString(R.string.str_female));
                gender = "female";
            }
            break;

            case Male:
            {
                setValue(context.getString(R.string.str_male));
                gender = "male";
            }
            break;

            // Any gender type other than Female and Male maps to the other label and the "other"
            // code.
            default:
            {
                setValue(context.getString(R.string.str_other));
                gender = "other";
            }
            break;
        }

    }
}
