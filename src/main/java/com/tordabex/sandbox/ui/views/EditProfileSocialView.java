/*
 * An input row pairing an icon with an editable text field for one social profile value; the icon
 * comes from the EditSocialInfoView attribute at index 0 with a fallback drawable, and getValue
 * reads whatever the user typed.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.utils.ImageController;
import com.tordabex.sandbox.R;

public class EditProfileSocialView extends LinearLayout{

    private ImageView iv_icon;
    private EditText tv_value;

    public EditProfileSocialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,R.styleable.EditSocialInfoView, 0, 0);
        // Inflated with no parent, so layout_ attributes on the layout's root are not applied when
        // it is added to this LinearLayout.
        final View rootView = (View)LayoutInflater.from(context).inflate(R.layout.layout_edit_social_info_view, null);
        findViews(rootView);
        try {
            setPropertyIcon(a.getResourceId(0,R.drawable.ic_edit_facebook));
        } finally {
            a.recycle();
        }

        addView(rootView);
    }

    private void findViews(View rootView) {
        tv_value     = (EditText)rootView.findViewById(R.id.tv_value);
        iv_icon      = (ImageView)rootView.findViewById(R.id.iv_icon);
    }

    public TextView getTextView() {
        return tv_value;
    }

    public String getValue() {
        return tv_value.getText().toString();
    }

    public void setPropertyIcon( int res){
        ImageController.setImageThumbnail(getContext() , iv_icon , res ,R.drawable.ic_edit_facebook );
    }

    /**
     * Null or empty hints are ignored, so any earlier hint stays in place.
     */
    public void setHint(String value) {
        if(tv_value!=null && !TextUtils.isEmpty(value)) {
            tv_value.setHint(value);
        }
    }
}
