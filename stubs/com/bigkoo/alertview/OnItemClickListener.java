/* Stand-in for the Bigkoo AlertView library (com.bigkoo.alertview.OnItemClickListener). */
package com.bigkoo.alertview;

/** Told which entry of an AlertView was tapped: -1 for cancel, else the index of the item. */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
