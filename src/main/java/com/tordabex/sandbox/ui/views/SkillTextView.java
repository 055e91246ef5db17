/*
 * Text view styled as a skill tag; both constructors set the bg_skill background, padding and
 * gravity in the same way.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tordabex.sandbox.R;

public class SkillTextView extends TextView
{
    public SkillTextView(Context context)
    {
        super(context);
        setBackgroundResource(R.drawable.bg_skill);
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.small_padding);
        // Horizontal padding is twice the vertical: with small_padding of 4 px the padding is 8,
        // 4, 8, 4 for left, top, right and bottom.
        setPadding(padding*2,padding,padding*2,padding);
        setGravity(4);
    }

    public SkillTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setBackgroundResource(R.drawable.bg_skill);
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.small_padding);
        setPadding(padding*2,padding,padding*2,padding);
        setGravity(4);
    }
}
