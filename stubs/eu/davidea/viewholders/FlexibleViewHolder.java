/* Stand-in for FlexibleAdapter 5.0 (eu.davidea.viewholders.FlexibleViewHolder) on the support RecyclerView. */
package eu.davidea.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;

/**
 * Holder that knows its adapter; subclasses register it as the click listener of their views.
 */
public class FlexibleViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    protected final FlexibleAdapter mAdapter;

    public FlexibleViewHolder(View view, FlexibleAdapter adapter) {
        this(view, adapter, false);
    }

    public FlexibleViewHolder(View view, FlexibleAdapter adapter, boolean stickyHeader) {
        super(view);
        // stickyHeader is ignored; the library wraps such a view in a FrameLayout.
        this.mAdapter = adapter;
    }

    /** Base click handling: the subclass decides what a click on its views does. */
    @Override
    public void onClick(View view) {
    }

    /** Base long click handling: not consumed unless the subclass does. */
    @Override
    public boolean onLongClick(View view) {
        return false;
    }
}
