package com.tordabex.sandbox.modules.buildings.models;

import java.io.Serializable;

/**
 * One choice of a communities filter (GET location/communities/filter); "selected" is kept here
 * and sent back as a query parameter by LocationsRequests.
 */
public class CommunitiesFilterItem implements Serializable {
    /**
     * Sort key used by ComparatorCommunitiesFilter.
     */
    private int id;
    private String key;
    private String name;
    /**
     * False until set; serialized with the item, so a copy passed on keeps the choice.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
