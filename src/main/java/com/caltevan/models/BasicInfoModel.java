/*
 * Pairs an id and an item id with a name and a checked flag; only the flag can change after
 * construction, since id, item_id and name have no setters.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * Id/name pair for hobbies and industries; item_id is the hobby or industry id, isChecked is local selection state.
 */
public class BasicInfoModel implements Serializable {
    private int id;
    private int item_id;
    private String name;
    private boolean isChecked;

    public BasicInfoModel() {
    }

    /**
     * Leaves isChecked false, so the item starts unselected.
     */
    public BasicInfoModel(int id, int item_id, String name) {
        this.id = id;
        this.item_id = item_id;
        this.name = name;
    }

    public BasicInfoModel(int id, int item_id, String name, boolean isChecked) {
        this.id = id;
        this.item_id = item_id;
        this.name = name;
        this.isChecked = isChecked;
    }

    public int getId() {
        return id;
    }

    public int getItem_id() {
        return item_id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The one mutator, so a list of these can be toggled in place while ids and names stay fixed.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
