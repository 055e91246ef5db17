/*
 * Profile section whose content is an EditText inflated from item_edit_text. It is installed
 * through setBottomFrameRootView, which makes it the bottom view that the parent's empty banner
 * hides or shows.
 */
package com.tordabex.sandbox.modules.profile.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.tordabex.sandbox.R;

public class EditProfilePropertyTextView extends EditProfilePropertyView {
    private EditText et_edit;
    public EditProfilePropertyTextView(Context context) {
        this(context,null);
    }

    public EditProfilePropertyTextView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public EditProfilePropertyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        et_edit = (EditText) mInflater.inflate(R.layout.item_edit_text, vg_bottom_frame, false);
        setBottomFrameRootView(et_edit);
    }

    public String getText(){
        return et_edit.getText().toString();
    }

    public EditText getEditText() {
        return et_edit;
    }

    /**
     * A null or empty hint is ignored, so the hint that is already set stays.
     */
    public void setHint(String hint){
        if (et_edit != null && !TextUtils.isEmpty(hint)){
            et_edit.setHint(hint);
        }
    }

    /**
     * A null or empty value is ignored, so setValue("") cannot clear text that is already in the
     * field.
     */
    public void setValue(String value){
        if (et_edit != null && !TextUtils.isEmpty(value)){
            et_edit.setText(value);
        }
    }
}
