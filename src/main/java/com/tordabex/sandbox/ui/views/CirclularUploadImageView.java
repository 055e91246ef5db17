/*
 * Draws the normal image, then overlays a translucent dark arc segment on the bottom of the view
 * and an upload icon centred on the bottom edge. The icon bitmap is decoded once in init, and the
 * arc paint is created lazily on the first draw.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tordabex.sandbox.R;

public class CirclularUploadImageView extends ImageView {

	private Bitmap bitmap = null;
	private Paint p, shapePaint;

	public CirclularUploadImageView(Context context) {
		super(context);
		init();
	}

	public CirclularUploadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CirclularUploadImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

		bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_upload);
		p = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		shapePaint = getShapePaint();
		// An alpha of 122 out of 255 makes the black roughly half transparent.
		shapePaint.setColor(Color.argb(122, 0, 0, 0));
		float width = getWidth();
		float height = getHeight();
		RectF rect = new RectF(0, 0, width, height);
		// Angles run clockwise from the right-hand horizontal, so a start of 27° with a 127° sweep
		// ends at 154°, across the bottom. With useCenter false and the paint's default fill
		// style, the area between the arc and its chord is filled.
		float startAngle = 27f;
		// translucent arc across the lower part of the view
		canvas.drawArc(rect, startAngle, 127f, false, shapePaint);

		p.setAntiAlias(true);

		// For example, in a 200×200 view with a 40×40 icon, the bitmap is drawn at x = 100 − 20 =
		// 80 and y = 200 − 40 = 160.
		width = width / 2;
		// upload icon centred horizontally at the bottom edge
		canvas.drawBitmap(bitmap, width - (bitmap.getWidth() / 2), height
				- bitmap.getHeight(), p);
	}

	/**
	 * The stroke settings take effect only if the paint's style is changed to a stroke style.
	 * Subclasses may override this method to supply another paint.
	 */
	protected Paint getShapePaint() {
		if (shapePaint == null) {
			shapePaint = new Paint();
			shapePaint.setAntiAlias(true);
			shapePaint.setStrokeJoin(Paint.Join.ROUND);
			shapePaint.setStrokeCap(Paint.Cap.ROUND);
			shapePaint.setStrokeWidth(3.0f);
		}
		return shapePaint;
	}
}
