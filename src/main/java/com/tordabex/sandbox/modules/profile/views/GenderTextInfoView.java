/*
 * Info row that shows a localized gender label and keeps a matching lowercase key, returned by
 * getGenderValue. The key is null until setGender first runs.
 */
package com.tordabex.sandbox.modules.profile.views;

import android.content.Context;
import android.util.AttributeSet;

import com.caltevan.akario.model.contentdata.GenderType;
import com.tordabex.sandbox.R;

public class GenderTextInfoView extends TextViewInfoView {
    private Context context;
    private String gender;

    public GenderTextInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public String getGenderValue() {
        return gender;
    }

    public void setGender(GenderType gender) {
        switch (gender) {
            case Female:
                setValue(context.getString(R.string.str_female));
                this.gender = "female";
                break;
            case Male:
                setValue(context.getString(R.string.str_male));
                this.gender = "male";
                break;
            // Other, and any GenderType constant not listed above, shows the "other" label and
            // stores the "other" key.
            case Other:
            default:
                setValue(context.getString(R.string.str_other));
                this.gender = "other";
                break;
        }
    }
}
