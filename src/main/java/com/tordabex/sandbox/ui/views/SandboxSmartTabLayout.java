/*
 * Tab strip that recolors tab labels to follow a ViewPager. The selected tab takes a configurable
 * color, and the previously selected tab goes back to a fixed color. setViewPager registers the
 * strip as a page listener, and onPageSelected swaps the colors and records the new index. init
 * colors tab 0 to match the starting index.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tordabex.sandbox.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

@NBSInstrumented
public class SandboxSmartTabLayout extends SmartTabLayout implements ViewPager.OnPageChangeListener {

    /**
     * Holds a color resource id, not a color value; it is resolved through resources when a tab is
     * activated.
     */
    private int selectedItemTextColor = R.color.sandbox_theme_red;
    private Resources resources;

    public int getSelectedItemTextColor() {
        return selectedItemTextColor;
    }

    public void setSelectedItemTextColor(int selectedItemTextColor) {
        this.selectedItemTextColor = selectedItemTextColor;
    }

    /**
     * Same as setSelectedItemTextColor.
     */
    public void setSeletcedItemTextColor(int selectedItemTextColor) { setSelectedItemTextColor(selectedItemTextColor); }

    public SandboxSmartTabLayout(Context context) {
        super(context);
        resources = context.getResources();
    }

    public SandboxSmartTabLayout(Context context, AttributeSet attr) {
        super(context, attr);
        resources = context.getResources();

    }

    public SandboxSmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resources = context.getResources();
    }

    @Override
    protected TextView createDefaultTabView(CharSequence text) {
        // Keeps the library's default tab view but sets the plain typeface and limits the label to
        // one line.
        TextView textView = super.createDefaultTabView(text);

        textView.setTypeface(Typeface.DEFAULT);
        textView.setSingleLine();

        return textView;
    }

    public void init() {
        // Matches the starting activeItemIndex of 0. Only tab 0 is colored here; the other tabs
        // keep whatever label color they already have.
        setItemActive(0);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        super.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
    }

    private void setItemActive(int pos) {
        // The cast assumes tabs are the default TextView tabs. A null tab leaves the colors
        // unchanged.
        TextView tv = (TextView) getTabAt(pos);
        if (tv != null) {
            tv.setTextColor(resources.getColor(getSelectedItemTextColor()));
        }
    }

    private void setItemInActive(int pos) {
        TextView tv = (TextView) getTabAt(pos);
        if (tv != null) {
            tv.setTextColor(resources.getColor(R.color.time_color));
        }
    }


    private int activeItemIndex = 0;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        // For example, moving from page 0 to page 2 resets tab 0 to the inactive color, colors tab
        // 2, then stores 2 for the next change.
        if (activeItemIndex != -1) {
            setItemInActive(activeItemIndex);
        }
        setItemActive(position);
        activeItemIndex = position;
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
