package com.pingplusplus.nocard.view.swipelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions offered for one row of a card list. The view type is the row's type in its adapter; the
 * index of an action is its place in the list.
 */
public class SwipeMenuItem {

    private int viewType;
    /**
     * Titles keep insertion order and duplicates are kept, so an action is known by its index, not
     * its title.
     */
    private List<String> titles = new ArrayList<>();

    public SwipeMenuItem(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public void addItem(String title) {
        titles.add(title);
    }

    public List<String> getItems() {
        // Returns the live list, so changes made through it change the menu.
        return titles;
    }
}
