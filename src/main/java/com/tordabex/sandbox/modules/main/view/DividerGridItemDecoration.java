/*
 * Draws divider lines between the cells of a RecyclerView. getItemOffsets reserves a gap to the
 * right of and below each cell, and onDraw paints the theme divider into those gaps. Both take
 * their width from dividerSize, so the reserved gap and the painted line always match. The span
 * count comes from a GridLayoutManager; any other layout manager counts as a single column.
 */
package com.tordabex.sandbox.modules.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines for the filter dialog's grids: the theme's list divider under every cell and on the
 * right of every cell but the last of its row.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The theme attribute is read once in the constructor, and the TypedArray is recycled straight
     * after. With no drawable set, nothing is drawn and no space is reserved.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private final Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        return layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
    }

    private int dividerSize() {
        // A drawable with no intrinsic height, such as a plain color (which reports -1), still
        // gets 1 px, so the line stays visible.
        return mDivider == null ? 0 : Math.max(1, mDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null)
            return;
        int size = dividerSize();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Bottom line, running under the right line too.
            int left = child.getLeft() - params.leftMargin;
            // Adding size stretches the bottom line across the corner square where it meets this
            // cell's right line.
            int right = child.getRight() + params.rightMargin + size;
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + size);
            mDivider.draw(c);
            // Right line.
            int rTop = child.getTop() - params.topMargin;
            int rBottom = child.getBottom() + params.bottomMargin;
            int rLeft = child.getRight() + params.rightMargin;
            mDivider.setBounds(rLeft, rTop, rLeft + size, rBottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int size = dividerSize();
        int position = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount(parent);
        // With 3 spans, positions 2, 5 and 8 give (p + 1) % 3 == 0, so they get no right gap.
        // Position -1, seen for a view being removed, counts as not last.
        boolean lastColumn = position >= 0 && (position + 1) % spanCount == 0;
        // Every cell reserves a bottom gap, the last row included.
        outRect.set(0, 0, lastColumn ? 0 : size, size);
    }
}
