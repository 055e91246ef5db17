/* Stand-in for the hedgehog RatingBar library (com.hedgehog.ratingbar.RatingBar): draws its stars in code. */
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of five stars filled up to the rating, with the last one filled in part.
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        emptyPaint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
        fillPaint.setColor(Color.rgb(0xff, 0xb4, 0x00));
    }

    public void setStar(float rating) {
        this.rating = Math.max(0, Math.min(STAR_COUNT, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        int h = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int w = resolveSize((h - getPaddingTop() - getPaddingBottom()) * STAR_COUNT + getPaddingLeft() + getPaddingRight(),
                widthMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(),
                (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT);
        if (size <= 0) {
            return;
        }
        makeStar(size * 0.9f);
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * size + size * 0.05f;
            float top = getPaddingTop() + size * 0.05f;
            canvas.save();
            canvas.translate(left, top);
            canvas.drawPath(star, emptyPaint);
            float part = Math.max(0, Math.min(1, rating - i));
            if (part > 0) {
                canvas.clipRect(0, 0, size * 0.9f * part, size);
                canvas.drawPath(star, fillPaint);
            }
            canvas.restore();
        }
    }

    /** A five-pointed star inside a square of the given side. */
    private void makeStar(float side) {
        star.reset();
        float r = side / 2;
        float inner = r * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : inner;
            float x = r + (float) (radius * Math.cos(angle));
            float y = r + (float) (radius * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
