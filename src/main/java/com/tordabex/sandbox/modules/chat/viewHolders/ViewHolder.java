package com.tordabex.sandbox.modules.chat.viewHolders;

import android.util.SparseArray;
import android.view.View;

/**
 * 通用的列表行ViewHolder：findViewById results are kept in a SparseArray stored as the row's tag,
 * so a recycled row looks each id up only once.
 */
public class ViewHolder {

    /**
     * The view's tag must hold only this SparseArray: any other tag makes the cast fail, and a tag
     * set elsewhere later drops the cache.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A null result is stored too, but it still reads as a miss, so an id the row lacks is
        // searched for again on every call.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
