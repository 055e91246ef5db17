/*
 * Title and value row with an optional arrow, configured from the EditableInfoView attributes. The
 * constructor inflates info_view, finds the children, hides the arrow, then applies the title and
 * the arrow flag before adding the layout as its only child. showArrow both toggles the arrow and
 * moves the value view so it sits beside the arrow or against the right edge.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.R;

public class TextViewInfoView extends LinearLayout
{
    private TextView tv_value;
    private TextView tv_title;
    private ImageView iv_arrow;

    public TextViewInfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Only the attribute-set constructor exists, so this view is created from layouts.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditableInfoView,0,0);
        // Inflated with no parent, so the layout root's own layout attributes are dropped and
        // addView gives it default LinearLayout params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.info_view,null);
        findViews(rootView);
        try
        {
            setTitle(typedArray.getString(0));
            // An unset attribute means no arrow.
            showArrow(typedArray.getBoolean(1,false));
        }
        finally
        {
            typedArray.recycle();
        }
        addView(rootView);
    }

    private void findViews(View rootView)
    {
        tv_title = (TextView)rootView.findViewById(R.id.tv_title);
        tv_value = (TextView)rootView.findViewById(R.id.tv_value);
        iv_arrow = (ImageView)rootView.findViewById(R.id.iv_arrow);
        ViewController.hideView(iv_arrow);
    }

    public void setValue(String value)
    {
        ViewController.setText(tv_value, value);
    }

    public void setTitle(String title)
    {
        ViewController.setText(tv_title,title);
    }

    public void setTitleAndValue(String tile,String value)
    {
        setTitle(tile);
        setValue(value);
    }

    public TextView getTextView()
    {
        return tv_value;
    }

    public String getValue()
    {
        // getText returns a CharSequence, so styled text loses its spans here.
        return tv_value.getText().toString();
    }

    public String getTitle()
    {
        return tv_title.getText().toString();
    }

    public void showArrow(boolean show)
    {
        // The cast requires the value view's parent in info_view to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)tv_value.getLayoutParams();
        if (show)
        {
            ViewController.showView(iv_arrow);
            // Each branch clears the rule set by the other, so toggling the arrow leaves only one
            // rule set on the value view.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            params.addRule(RelativeLayout.LEFT_OF, R.id.iv_arrow);
        }
        else
        {
            ViewController.hideView(iv_arrow);
            params.addRule(RelativeLayout.LEFT_OF, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        // Setting the params back makes the changed rules take effect on the next layout.
        tv_value.setLayoutParams(params);
    }
}
