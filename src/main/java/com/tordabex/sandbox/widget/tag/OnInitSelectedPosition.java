package com.tordabex.sandbox.widget.tag;

/**
 * Implemented by a FlowTagLayout adapter to say which positions start selected.
 */
public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
