package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that draws one background image behind its pages and moves it more slowly than the
 * pages as they scroll.
 */
public class ViewPagerParallax extends ViewPager {

    private Bitmap background;
    private int max_pages = 1;
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    public ViewPagerParallax(Context context) {
        super(context);
    }

    public ViewPagerParallax(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void set_max_pages(int max_pages) {
        this.max_pages = Math.max(1, max_pages);
    }

    public void setBackgroundAsset(int resId) {
        background = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background != null && getWidth() > 0) {
            // the image spans all pages: each page shows its share, offset by the scroll
            int share = background.getWidth() / max_pages;
            int left = (int) ((long) getScrollX() * share / getWidth());
            src.set(left, 0, Math.min(background.getWidth(), left + share), background.getHeight());
            dst.set(getScrollX(), 0, getScrollX() + getWidth(), getHeight());
            canvas.drawBitmap(background, src, dst, null);
        }
        super.onDraw(canvas);
    }
}
