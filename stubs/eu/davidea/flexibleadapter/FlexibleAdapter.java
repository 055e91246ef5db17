/* Stand-in for FlexibleAdapter 5.0 (eu.davidea.flexibleadapter.FlexibleAdapter) on the support RecyclerView. */
package eu.davidea.flexibleadapter;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter over a list of items: each item's layout is its view type, and the item
 * creates and binds its own holder. Adds endless loading (a progress row at the end), sections,
 * sticky headers and long-press drag.
 */
public class FlexibleAdapter<T extends AbstractFlexibleItem> extends RecyclerView.Adapter<FlexibleViewHolder> {

    /** Called when the last row is shown, after the progress row has been appended. */
    public interface EndlessScrollListener {
        void onLoadMore();
    }

    private List<T> mItems;
    /** One item per view type, asked to create the holders of that type. */
    private final SparseArray<T> mTypeInstances = new SparseArray<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RecyclerView mRecyclerView;

    private EndlessScrollListener mEndlessListener;
    private T mProgressItem;
    private boolean mLoading;
    private boolean mNoMoreLoad;

    private boolean mRemoveOrphanHeaders = false;
    private boolean mStickyHeaders;
    private StickyHeaders mStickyDecoration;
    private boolean mLongPressDrag;
    private ItemTouchHelper mTouchHelper;

    public FlexibleAdapter(List<T> items) {
        this(items, null);
    }

    /**
     * The listeners object is accepted for the callers' sake; rows handle their own clicks through
     * their holders.
     */
    public FlexibleAdapter(List<T> items, Object listeners) {
        // This stub ignores listeners; the library registers the click and other listeners that
        // the object implements.
        mItems = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
    }

    // ---- data ----

    public T getItem(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public int getItemCountOfTypes(int... viewTypes) {
        int count = 0;
        for (T item : mItems) {
            for (int type : viewTypes) {
                if (item.getLayoutRes() == type) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    public int getGlobalPositionOf(AbstractFlexibleItem item) {
        return item == null ? -1 : mItems.indexOf(item);
    }

    /** Replaces all rows with a copy of the given list; endless loading starts over. */
    public void updateDataSet(List<T> items) {
        mItems = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
        if (mRemoveOrphanHeaders) {
            for (int i = mItems.size() - 1; i >= 0; i--) {
                boolean nextIsRow = i + 1 < mItems.size() && !isHeader(mItems.get(i + 1));
                if (isHeader(mItems.get(i)) && !nextIsRow) {
                    mItems.remove(i);
                }
            }
        }
        mLoading = false;
        mNoMoreLoad = false;
        notifyDataSetChanged();
    }

    public void addItem(int position, T item) {
        if (item == null) {
            return;
        }
        position = Math.max(0, Math.min(position, mItems.size()));
        mItems.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        if (position < 0 || position >= mItems.size()) {
            return;
        }
        // Orphan headers stay here even with setRemoveOrphanHeaders on; the library deletes them
        // during removal.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    /** Puts a section header above all rows. */
    @SuppressWarnings("unchecked")
    public void addSection(AbstractHeaderItem header) {
        addItem(0, (T) header);
    }

    // ---- options ----

    public void setRemoveOrphanHeaders(boolean removeOrphanHeaders) {
        mRemoveOrphanHeaders = removeOrphanHeaders;
    }

    /** Headers are ordinary rows here, so they show from the first layout either way. */
    public void setDisplayHeadersAtStartUp(boolean displayHeaders) {
    }

    /** Pins the header of the top section over the list while its rows scroll. */
    public void enableStickyHeaders() {
        mStickyHeaders = true;
        attachExtras();
    }

    /** Long-pressing a row picks it up; dropping it moves it in the list. */
    public void setLongPressDragEnabled(boolean enabled) {
        mLongPressDrag = enabled;
        attachExtras();
    }

    // ---- endless loading ----

    public void setEndlessScrollListener(EndlessScrollListener listener, T progressItem) {
        mEndlessListener = listener;
        mProgressItem = progressItem;
    }

    /**
     * Ends a load: removes the progress row and appends the new rows. An empty or null list means
     * that there is nothing more to load until the next updateDataSet.
     */
    public void onLoadMoreComplete(List<T> newItems) {
        mLoading = false;
        removeProgressItem();
        if (newItems == null || newItems.isEmpty()) {
            mNoMoreLoad = true;
            return;
        }
        int start = mItems.size();
        mItems.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    private void removeProgressItem() {
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mProgressItem != null && mItems.get(i) == mProgressItem) {
                mItems.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    private void checkLoadMore(int position) {
        if (mEndlessListener == null || mLoading || mNoMoreLoad || position != mItems.size() - 1
                || mItems.get(position) == mProgressItem) {
            return;
        }
        mLoading = true;
        // Rows can't be added while the RecyclerView is laying out, so this runs after the pass.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mLoading) {
                    return;
                }
                if (mProgressItem != null) {
                    mItems.add(mProgressItem);
                    notifyItemInserted(mItems.size() - 1);
                }
                mEndlessListener.onLoadMore();
            }
        });
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemViewType(int position) {
        T item = mItems.get(position);
        int type = item.getLayoutRes();
        if (mTypeInstances.get(type) == null) {
            mTypeInstances.put(type, item);
        }
        return type;
    }

    @Override
    public FlexibleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        T item = mTypeInstances.get(viewType);
        if (item == null) {
            throw new IllegalStateException("No item with view type " + viewType);
        }
        return item.createViewHolder(this, LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(FlexibleViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(FlexibleViewHolder holder, int position, List<Object> payloads) {
        mItems.get(position).bindViewHolder(this, holder, position, payloads);
        checkLoadMore(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        attachExtras();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mStickyDecoration != null) {
            recyclerView.removeItemDecoration(mStickyDecoration);
            mStickyDecoration = null;
        }
        if (mTouchHelper != null) {
            mTouchHelper.attachToRecyclerView(null);
            mTouchHelper = null;
        }
        mRecyclerView = null;
    }

    private void attachExtras() {
        if (mRecyclerView == null) {
            return;
        }
        if (mStickyHeaders && mStickyDecoration == null) {
            mStickyDecoration = new StickyHeaders();
            mRecyclerView.addItemDecoration(mStickyDecoration);
        }
        if (mLongPressDrag && mTouchHelper == null) {
            mTouchHelper = new ItemTouchHelper(new DragCallback());
            mTouchHelper.attachToRecyclerView(mRecyclerView);
        }
    }

    private static boolean isHeader(Object item) {
        return item instanceof AbstractHeaderItem;
    }

    /** Moves rows while dragging when long-press drag is on. */
    private class DragCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int flags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(flags, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return mLongPressDrag;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            int fromPos = from.getAdapterPosition();
            int toPos = to.getAdapterPosition();
            if (fromPos < 0 || toPos < 0 || fromPos >= mItems.size() || toPos >= mItems.size()) {
                return false;
            }
            mItems.add(toPos, mItems.remove(fromPos));
            notifyItemMoved(fromPos, toPos);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    }

    /**
     * Draws the header of the section at the top of the list over the rows once the header's own
     * row has scrolled away; the next header pushes it up.
     */
    private class StickyHeaders extends RecyclerView.ItemDecoration {
        private FlexibleViewHolder mHolder;
        private T mHolderItem;

        @SuppressWarnings("unchecked")
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildCount() == 0) {
                return;
            }
            View first = parent.getChildAt(0);
            int firstPos = parent.getChildAdapterPosition(first);
            if (firstPos == RecyclerView.NO_POSITION) {
                return;
            }
            int headerPos = firstPos;
            while (headerPos >= 0 && !isHeader(mItems.get(headerPos))) {
                headerPos--;
            }
            if (headerPos < 0 || (headerPos == firstPos && first.getTop() >= 0)) {
                return;
            }
            T header = mItems.get(headerPos);
            if (mHolder == null || mHolderItem != header) {
                mHolder = header.createViewHolder(FlexibleAdapter.this,
                        LayoutInflater.from(parent.getContext()), parent);
                mHolderItem = header;
            }
            if (mHolder == null) {
                return;
            }
            header.bindViewHolder(FlexibleAdapter.this, mHolder, headerPos, Collections.emptyList());
            View view = mHolder.itemView;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            int offset = 0;
            for (int i = 1; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int pos = parent.getChildAdapterPosition(child);
                if (pos > headerPos && pos < mItems.size() && isHeader(mItems.get(pos))) {
                    offset = Math.min(0, child.getTop() - view.getHeight());
                    break;
                }
            }
            c.save();
            c.translate(parent.getPaddingLeft(), parent.getPaddingTop() + offset);
            // The header is only painted, so touches on it reach the row underneath; the library
            // puts a real header view above the list, where it takes clicks.
            view.draw(c);
            c.restore();
        }
    }
}
