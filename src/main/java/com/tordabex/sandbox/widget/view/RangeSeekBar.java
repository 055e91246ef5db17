/*
 * Keeps a selected range [currentMin, currentMax] inside [minValue, maxValue] and maps it onto a
 * horizontal track. The track is inset by the padding and by one thumb radius on each side. toX
 * and toValue convert between values and pixels, with optional snapping to cells. On ACTION_DOWN
 * the nearer thumb is chosen, and that same thumb follows every move and the up. Each of these
 * events reports the new range to the listener. onDraw paints a grey full track, a coloured
 * segment between the thumbs and two round thumbs, all grey when the bar is closed.
 */
package com.tordabex.sandbox.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs choosing a range [min, max] inside the rules' bounds. Thumbs snap to the
 * rules' cells and stay at least "reserve" apart. setEnableClose(true) locks the bar (greyed,
 * no touches).
 */
public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max);
    }

    private float minValue = 0;
    private float maxValue = 100;
    private float reserve = 0;
    private int cells = 0;
    private float currentMin = 0;
    private float currentMax = 100;
    private boolean closed;
    /**
     * Chosen on ACTION_DOWN and kept for the ACTION_MOVE and ACTION_UP events of the same gesture.
     */
    private boolean draggingLeft;
    private OnRangeChangedListener onRangeChangedListener;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStrokeWidth(6);
        thumbPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Bounds of the bar, the smallest gap between the thumbs, and the number of steps (0 = none).
     */
    public void setRules(float min, float max, float reserve, int cells) {
        this.minValue = min;
        this.maxValue = max;
        this.reserve = reserve;
        this.cells = cells;
        // New rules reset the selection to the whole bar.
        setValue(min, max);
    }

    public void setValue(float min, float max) {
        // The arguments are ordered, so currentMin never exceeds currentMax. Only touches snap to
        // cells and keep reserve; values set here are just ordered and clamped.
        currentMin = clamp(Math.min(min, max));
        currentMax = clamp(Math.max(min, max));
        invalidate();
    }

    public void setEnableClose(boolean closed) {
        this.closed = closed;
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.onRangeChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is 32dp, and resolveSize lets an exact or smaller parent size win.
        int height = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float thumbRadius() {
        return getHeight() / 3f;
    }

    private float toX(float value) {
        float left = getPaddingLeft() + thumbRadius();
        float width = getWidth() - getPaddingRight() - thumbRadius() - left;
        // Example: width 400, no padding, height 60 gives radius 20, left 20 and track width 360,
        // so value 25 of 0..100 lands at 20 + 90 = 110. With equal bounds every value lands at
        // left.
        return left + (maxValue == minValue ? 0 : (value - minValue) / (maxValue - minValue) * width);
    }

    private float toValue(float x) {
        float left = getPaddingLeft() + thumbRadius();
        float width = getWidth() - getPaddingRight() - thumbRadius() - left;
        // Before layout the width is not positive, so any x maps to minValue instead of dividing
        // by zero.
        float value = width <= 0 ? minValue : minValue + (x - left) / width * (maxValue - minValue);
        if (cells > 0) {
            float step = (maxValue - minValue) / cells;
            // With bounds 0..100 and 4 cells the step is 25: 37 rounds to 1 step and gives 25,
            // while 38 rounds to 2 steps and gives 50.
            value = minValue + Math.round((value - minValue) / step) * step;
        }
        return clamp(value);
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        int accent = closed ? Color.LTGRAY : Color.parseColor("#EE2F4E");
        linePaint.setColor(Color.LTGRAY);
        canvas.drawLine(toX(minValue), cy, toX(maxValue), cy, linePaint);
        linePaint.setColor(accent);
        canvas.drawLine(toX(currentMin), cy, toX(currentMax), cy, linePaint);
        thumbPaint.setColor(accent);
        canvas.drawCircle(toX(currentMin), cy, thumbRadius(), thumbPaint);
        canvas.drawCircle(toX(currentMax), cy, thumbRadius(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means this view receives no further events of that
        // gesture.
        if (closed || !isEnabled())
            return false;
        float value = toValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is the one dragged.
                draggingLeft = Math.abs(event.getX() - toX(currentMin)) <= Math.abs(event.getX() - toX(currentMax));
                // Keeps a scrolling parent from taking over the drag after the down.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The left thumb stops reserve below the right one; with currentMax 60 and reserve
                // 10, a touch at 55 gives 50.
                if (draggingLeft)
                    currentMin = Math.min(value, currentMax - reserve);
                else
                    currentMax = Math.max(value, currentMin + reserve);
                // Clamped again because the reserve can push past a bound: with currentMin 95 and
                // reserve 10, currentMax would become 105 and is cut back to 100.
                currentMin = clamp(currentMin);
                currentMax = clamp(currentMax);
                invalidate();
                // The listener fires on every down, move and up, even when the range did not
                // change.
                if (onRangeChangedListener != null)
                    onRangeChangedListener.onRangeChanged(this, currentMin, currentMax);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
