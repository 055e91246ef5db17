/* Stand-in for FlexibleAdapter 5.0 (eu.davidea.flexibleadapter.items.AbstractFlexibleItem) on the support RecyclerView. */
package eu.davidea.flexibleadapter.items;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * One row of a FlexibleAdapter: its layout is also its view type, and it makes and binds its own
 * holder.
 */
public abstract class AbstractFlexibleItem<VH extends FlexibleViewHolder> {

    public abstract int getLayoutRes();

    public abstract VH createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent);

    public abstract void bindViewHolder(FlexibleAdapter adapter, VH holder, int position, List payloads);

    /** Every row in the adapter's list is shown here, so there is nothing to hide or show. */
    public void setHidden(boolean hidden) {
    }
}
