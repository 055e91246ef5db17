/*
 * Base for list adapters whose rows have a delete button. A single enabled flag, changed through
 * setEnabled, decides whether that button is shown when subclasses call setDeleteBtnVisible during
 * binding.
 */
package com.tordabex.sandbox.modules.feeds.adapters;

import android.view.View;
import android.widget.BaseAdapter;

import com.caltevan.akario.controller.ViewController;
import com.tordabex.sandbox.ui.adapters.ObserversTaskAdapter;

/**
 * Base adapter with delete btn
 */
public abstract class DetailActionViewAdapter extends BaseAdapter {

    /**
     * Starts true, so delete buttons show until setEnabled(false) is called.
     */
    private boolean enabled = true;

    // The delete callbacks that ObserversTaskAdapter reads; nothing sets the delete-image one.
    protected Object createTastDeleteImageCallBack;
    protected ObserversTaskAdapter.RemoveObserverCallBack removeObserverCallBack;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Redrawing makes every visible row run its bind code again, so its delete button follows
        // the new flag.
        notifyDataSetChanged();
    }

    /**
     * A null button is ignored; otherwise visibility follows the enabled flag exactly.
     */
    protected void setDeleteBtnVisible(View deleteBtn) {
        if (deleteBtn != null) {
            if (enabled) {
                ViewController.setVisible(true, deleteBtn);
            } else {
                ViewController.setVisible(false, deleteBtn);
            }
        }
    }
}
