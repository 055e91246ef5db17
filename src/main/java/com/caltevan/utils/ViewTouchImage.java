/*
 * Zooms and pans by changing the view's own scaleX, scaleY and translation, not an image matrix.
 * Each touch event goes to a pinch detector and a double-tap detector, then single-finger moves
 * drag the zoomed view. The scale field is the state every path shares: setZoom clamps it and
 * re-clamps the translation, and moveBy keeps the translation within the zoomed overhang.
 */
package com.caltevan.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that the user can zoom with two fingers (1x to 4x), drag when zoomed, and reset with
 * a double tap.
 */
public class ViewTouchImage extends ImageView {

	private static final float MAX_SCALE = 4f;

	/**
	 * Current zoom, kept equal to scaleX and scaleY; change it only through setZoom.
	 */
	private float scale = 1f;
	/**
	 * Last raw pointer position; NaN means there is no valid point to measure a drag from.
	 */
	private float lastRawX;
	private float lastRawY;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public ViewTouchImage(Context context) {
		super(context);
		init(context);
	}

	public ViewTouchImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewTouchImage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The factor is relative to the previous scale event, so it multiplies onto the
				// current zoom: 2.0 times 1.1 gives 2.2.
				setZoom(scale * detector.getScaleFactor());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				setZoom(1f);
				return true;
			}
		});
	}

	private void setZoom(float newScale) {
		// Clamped to 1..4: 5 becomes 4, 0.8 becomes 1.
		scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
		setScaleX(scale);
		setScaleY(scale);
		if (scale == 1f) {
			setTranslationX(0);
			setTranslationY(0);
		} else {
			// After zooming out, the old translation may be larger than the new overhang, so a
			// zero move re-applies the limit.
			moveBy(0, 0);
		}
	}

	// keeps the zoomed picture covering the view's place
	private void moveBy(float dx, float dy) {
		// Scaling is about the view's centre, so each side overhangs by size times (scale - 1) /
		// 2: width 400 at scale 2 gives ±200.
		float maxX = getWidth() * (scale - 1) / 2;
		float maxY = getHeight() * (scale - 1) / 2;
		setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
		setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// raw coordinates: the view itself moves while it is dragged
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastRawX = event.getRawX();
				lastRawY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// After a NaN reset, the first move only records a position.
				if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && scale > 1f
						&& !Float.isNaN(lastRawX)) {
					moveBy(event.getRawX() - lastRawX, event.getRawY() - lastRawY);
				}
				lastRawX = event.getRawX();
				lastRawY = event.getRawY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// the remaining finger may not be the one last recorded
				lastRawX = Float.NaN;
				lastRawY = Float.NaN;
				break;
		}
		return true;
	}
}
