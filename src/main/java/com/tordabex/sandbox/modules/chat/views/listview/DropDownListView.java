/*
 * Watches vertical drags on a ListView. A downward drag longer than the slop, started while the
 * header row sits at the top, shows the header spinner and calls the listener. Later pulls are
 * ignored until onDropDownComplete clears the isDropDown flag. Every touch event is still passed
 * on to ListView, so ordinary scrolling works unchanged. The offset field is only stored and
 * handed back to whoever sets it.
 */
package com.tordabex.sandbox.modules.chat.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * 下拉加载更多的ListView（聊天记录）. Pulling down while the first row is at the top shows a
 * spinner in the header and calls OnDropDownListener.onDropDown() once; the owner calls
 * onDropDownComplete() when the earlier page is in the adapter.
 */
public class DropDownListView extends ListView {

    public interface OnDropDownListener {
        void onDropDown();
    }

    private OnDropDownListener onDropDownListener;
    private LinearLayout headerLayout;
    private ProgressBar headerProgress;
    private boolean isDropDown = false;
    /**
     * A value of -1 means no gesture is being tracked. If a MOVE arrives with no recorded DOWN,
     * the MOVE branch takes that MOVE's y as the start.
     */
    private float downY = -1;
    private int touchSlop;
    /** 当前已加载的条数（由聊天页设置） */
    private int offset;

    public DropDownListView(Context context) {
        this(context, null);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public DropDownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Pull distance in pixels, 48 dp (144 px at density 3.0). A drag must move down more than
        // this from its start point.
        touchSlop = (int) (48 * context.getResources().getDisplayMetrics().density);
        headerLayout = new LinearLayout(context);
        headerLayout.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(View.GONE);
        headerLayout.addView(headerProgress, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The header is added as a non-selectable row. It occupies ListView position 0, which is
        // what isAtTop tests with getFirstVisiblePosition.
        addHeaderView(headerLayout, null, false);
    }

    public void setOnDropDownListener(OnDropDownListener onDropDownListener) {
        this.onDropDownListener = onDropDownListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0) {
                    downY = ev.getY();
                }
                // isDropDown stops later MOVEs of the same pull from firing again. With a 144 px
                // slop, a finger going from y=100 to y=250 triggers once, at the move that passes
                // y=244.
                if (!isDropDown && isAtTop() && ev.getY() - downY > touchSlop) {
                    startDropDown();
                }
                break;
            default:
                // UP, CANCEL and every other action end tracking, so the next gesture measures
                // from its own start.
                downY = -1;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        if (getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = getChildAt(0);
        // A list with no child views counts as at the top. Otherwise the first visible row must
        // not be scrolled above the list's top padding.
        return first == null || first.getTop() >= getListPaddingTop();
    }

    private void startDropDown() {
        // With no listener the pull is ignored and isDropDown stays false, so the spinner is never
        // shown with nothing to hide it again.
        if (onDropDownListener == null) {
            return;
        }
        isDropDown = true;
        headerProgress.setVisibility(View.VISIBLE);
        onDropDownListener.onDropDown();
    }

    /** 加载完成：hides the spinner so the next pull can load again. */
    public void onDropDownComplete() {
        isDropDown = false;
        headerProgress.setVisibility(View.GONE);
    }

    public int getHeaderHeight() {
        // Reads zero until the header has been laid out.
        return headerLayout.getHeight();
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
