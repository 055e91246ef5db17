/*
 * Draws an upload overlay on top of the normal image content: a half-transparent black region
 * along the lower part of the view's oval, with an upload icon centred horizontally and resting on
 * the bottom edge. The icon is decoded once in init, which every constructor calls. The shape
 * paint is built lazily on the first draw and reused after that.
 */
package com.tordabex.sandbox.modules.media.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tordabex.sandbox.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class CircularUploadImageView extends ImageView {

    private Bitmap bitmap = null;
    private Paint bitmapPaint;
    private RectF rect = new RectF();
    private Paint shapePaint;

    public CircularUploadImageView(Context context) {
        super(context);
        init();
    }

    public CircularUploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularUploadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Decoded once per view instance, so onDraw can draw this bitmap on every frame without
        // decoding it again.
        bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_upload);
        bitmapPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint shapePaint = getShapePaint();
        // An alpha of 122 out of 255 makes the black about half transparent, so the image
        // underneath stays visible.
        shapePaint.setColor(Color.argb(122, 0, 0, 0));

        float cX = getWidth();
        float cY = getHeight();
        rect.set(0, 0, cX, cY);
        // Angles are in degrees clockwise from the 3 o'clock position, so the arc runs from 27° to
        // 154° across the bottom of the oval. With useCenter false and the paint's default fill
        // style, it fills the region between the arc and its chord.
        canvas.drawArc(rect, 27, 127, false, shapePaint);


        bitmapPaint.setAntiAlias(true);
        // For a 200x200 view and a 48x48 icon, left = 100 - 24 = 76 and top = 200 - 48 = 152, so
        // the icon's bottom edge sits on the view's bottom edge.
        canvas.drawBitmap(bitmap, cX / 2 - bitmap.getWidth() / 2, cY - bitmap.getHeight(), bitmapPaint);


    }

    protected Paint getShapePaint() {
        if (shapePaint == null) {
            shapePaint = new Paint();
            shapePaint.setAntiAlias(true);
            shapePaint.setStrokeJoin(Paint.Join.ROUND);
            shapePaint.setStrokeCap(Paint.Cap.ROUND);
            shapePaint.setStrokeWidth(3);
        }

        return shapePaint;
    }

}
