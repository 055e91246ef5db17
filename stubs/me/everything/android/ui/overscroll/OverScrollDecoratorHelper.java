/* Stand-in for the everything.me overscroll library (me.everything.android.ui.overscroll.OverScrollDecoratorHelper), for the support RecyclerView and ScrollView. */
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Gives a scrolling view an elastic edge: dragging past the start or the end moves the view with
 * the finger (damped), and letting go springs it back.
 */
public class OverScrollDecoratorHelper {

    /** Any other orientation value means horizontal. */
    public static final int ORIENTATION_VERTICAL = 0;

    /** Part of the finger's travel that the view follows while over the edge. */
    private static final float DAMPING = 0.4f;

    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        recyclerView.setOnTouchListener(new Elastic(orientation == ORIENTATION_VERTICAL));
    }

    public static void setUpOverScroll(ScrollView scrollView) {
        scrollView.setOnTouchListener(new Elastic(true));
    }

    private static class Elastic implements View.OnTouchListener {
        private final boolean vertical;
        private float last;
        private boolean tracking;
        private float offset;

        Elastic(boolean vertical) {
            this.vertical = vertical;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float pos = vertical ? event.getRawY() : event.getRawX();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    last = pos;
                    tracking = true;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (!tracking) {
                        last = pos;
                        tracking = true;
                        return false;
                    }
                    float delta = pos - last;
                    last = pos;
                    // Over the edge when the finger pulls away from an end the content can't
                    // scroll past, or while already displaced.
                    boolean atStart = !(vertical ? v.canScrollVertically(-1) : v.canScrollHorizontally(-1));
                    boolean atEnd = !(vertical ? v.canScrollVertically(1) : v.canScrollHorizontally(1));
                    if (offset != 0 || (delta > 0 && atStart) || (delta < 0 && atEnd)) {
                        // Pulling back is damped like pulling out here; the library divides
                        // outward travel by 3 but follows the finger one to one on the way back.
                        float next = offset + delta * DAMPING;
                        // Coming back over the rest position hands the drag back to the view.
                        if (offset != 0 && Math.signum(next) != Math.signum(offset)) {
                            next = 0;
                        }
                        offset = next;
                        move(v, offset);
                        return offset != 0;
                    }
                    return false;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    if (offset != 0) {
                        offset = 0;
                        if (vertical) {
                            v.animate().translationY(0).setDuration(200).start();
                        } else {
                            v.animate().translationX(0).setDuration(200).start();
                        }
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        private void move(View v, float offset) {
            if (vertical) {
                v.setTranslationY(offset);
            } else {
                v.setTranslationX(offset);
            }
        }
    }
}
