/*
 * A letter index drawn straight onto the canvas. The height is split into equal rows, one per
 * letter currently in the list, and a touch's y picks a row. The choose field holds the picked
 * row: it drives the highlight in onDraw and keeps the listener from firing again while the finger
 * stays on one letter. UP or CANCEL clears it and hides the dialog. addNeedShowQ rebuilds the
 * letters from orgial, so their order stays fixed whatever order the caller passes.
 */
package com.tordabex.sandbox.modules.cityselecter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The A-Z index beside the city list: touching a letter shows it in the dialog TextView and tells
 * the listener. It shows all letters until addNeedShowQ narrows them to the ones in use.
 */
public class SideBar extends View {

    /**
     * Master order of every letter, with # last. The letters list is only ever filled from this
     * array in this order.
     */
    public static String[] orgial = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private final List<String> letters = new ArrayList<>(Arrays.asList(orgial));
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index into letters of the row under the finger, or -1 while no finger is down.
     */
    private int choose = -1;
    private final Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    /**
     * Shows only these letters, in the order of orgial.
     */
    public void addNeedShowQ(List<String> list) {
        // Entries of the given list that are not in orgial are dropped. An empty result leaves the
        // bar blank, because onDraw and touch handling both stop early.
        letters.clear();
        for (String letter : orgial) {
            if (list.contains(letter))
                letters.add(letter);
        }
        requestLayout();
        invalidate();
    }

    public int showQsize() {
        return letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty())
            return;
        int height = getHeight();
        int width = getWidth();
        // Integer division. A 540 px view with 27 letters gives 20 px rows and 14 px text, and
        // leftover pixels stay empty at the bottom.
        int singleHeight = height / letters.size();
        paint.setAntiAlias(true);
        // Kept at least 1, so a view shorter than the letter count still gets a usable text size.
        paint.setTextSize(Math.max(1, singleHeight * 0.7f));
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.DKGRAY);
            paint.setFakeBoldText(i == choose);
            float xPos = width / 2f - paint.measureText(letters.get(i)) / 2f;
            // The baseline sits on the bottom edge of row i, so letter 0 is drawn at y =
            // singleHeight.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters.get(i), xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The touch is consumed even when nothing can be chosen, so it does not fall through to
        // views behind the bar.
        if (letters.isEmpty() || getHeight() == 0)
            return true;
        final int oldChoose = choose;
        // Maps y to a row by proportion: y=100 in a 540 px view with 27 letters gives 100/540*27 =
        // 5, the sixth letter. A y at or past the bottom gives a row of size or more, which the
        // check below rejects.
        final int c = (int) (event.getY() / getHeight() * letters.size());
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (mTextDialog != null)
                    mTextDialog.setVisibility(View.INVISIBLE);
                invalidate();
                break;
            default:
                // Only a change of row notifies, so dragging within one letter fires the listener
                // and updates the dialog once.
                if (oldChoose != c && c >= 0 && c < letters.size()) {
                    if (onTouchingLetterChangedListener != null)
                        onTouchingLetterChangedListener.onTouchingLetterChanged(letters.get(c));
                    if (mTextDialog != null) {
                        mTextDialog.setText(letters.get(c));
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }
}
