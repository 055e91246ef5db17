package com.tordabex.sandbox.widget.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent layer over the map on which the user draws an area with one finger; when the
 * finger lifts, the listener gets the drawn points (screen pixels).
 */
public class PaintView extends View {

    public interface PaintViewListener {
        void onFinishDraw(List<Point> points);
    }

    private final Paint paint = new Paint();
    private final Path path = new Path();
    private final List<Point> points = new ArrayList<>();
    private PaintViewListener paintViewListener;

    public PaintView(Context context, int width, int height) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        setFocusable(true);
        setFocusableInTouchMode(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.parseColor("#EE2F4E"));
    }

    public void setPaintViewListener(PaintViewListener paintViewListener) {
        this.paintViewListener = paintViewListener;
    }

    /**
     * Wipes the drawing.
     */
    public void clear() {
        path.reset();
        points.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clear();
                path.moveTo(x, y);
                points.add(new Point((int) x, (int) y));
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                points.add(new Point((int) x, (int) y));
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                path.close();
                points.add(new Point((int) x, (int) y));
                invalidate();
                if (paintViewListener != null)
                    paintViewListener.onFinishDraw(new ArrayList<>(points));
                return true;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
