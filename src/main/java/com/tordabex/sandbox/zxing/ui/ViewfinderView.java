/*
 * Recomputes on every draw a centred square frame five eighths of the view's shorter side. It dims
 * the area around the frame with four rectangles, draws a thin horizontal line through the frame's
 * centre, and outlines the frame.
 */
package com.tordabex.sandbox.zxing.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: a square frame to aim with, the rest dimmed, and a line across
 * the middle of the frame.
 */
public final class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xffffffff;
    private static final int LASER_COLOR = 0xffff0000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Example: a 480x800 view gives side 300 and a frame of (90, 250, 390, 550).
        int side = Math.min(width, height) * 5 / 8;
        frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // The top and bottom strips span the full width, and the side strips only the frame's
        // height, so no area is dimmed twice.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(LASER_COLOR);
        // A 2 px tall bar at the frame's vertical centre, inset 2 px from each side.
        canvas.drawRect(frame.left + 2, frame.centerY() - 1, frame.right - 2, frame.centerY() + 1, paint);

        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 2dp wide and centred on the frame's edge.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);
    }

    /**
     * Redraws the viewfinder, e.g. when a new scan starts.
     */
    public void drawViewfinder() {
        invalidate();
    }
}
