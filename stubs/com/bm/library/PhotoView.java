/* Stand-in for the bm PhotoView library (com.bm.library.PhotoView): an ImageView that zooms. */
package com.bm.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that, once enabled, zooms with a pinch or a double tap (up to four times) and pans
 * the zoomed picture with a drag, keeping the view's area covered.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix zoom = new Matrix();
    private final float[] values = new float[9];
    private boolean zoomEnabled;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns on zooming and panning. */
    public void enable() {
        zoomEnabled = true;
        if (scaleDetector == null) {
            scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float target = Math.max(1f, Math.min(MAX_SCALE, scale() * detector.getScaleFactor()));
                    float factor = target / scale();
                    zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    fit();
                    return true;
                }
            });
            gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (scale() <= 1f) {
                        return false;
                    }
                    zoom.postTranslate(-distanceX, -distanceY);
                    fit();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (scale() > 1f) {
                        zoom.reset();
                    } else {
                        zoom.setScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                    }
                    fit();
                    return true;
                }
            });
        }
    }

    private float scale() {
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Keeps the zoomed picture over the whole view, then redraws. */
    private void fit() {
        zoom.getValues(values);
        float s = values[Matrix.MSCALE_X];
        float w = getWidth();
        float h = getHeight();
        values[Matrix.MTRANS_X] = Math.max(w - s * w, Math.min(0, values[Matrix.MTRANS_X]));
        values[Matrix.MTRANS_Y] = Math.max(h - s * h, Math.min(0, values[Matrix.MTRANS_Y]));
        zoom.setValues(values);
        if (getParent() != null) {
            // While zoomed, drags pan the picture instead of paging the parent.
            getParent().requestDisallowInterceptTouchEvent(s > 1f);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(zoom);
        super.onDraw(canvas);
        canvas.restore();
    }
}
