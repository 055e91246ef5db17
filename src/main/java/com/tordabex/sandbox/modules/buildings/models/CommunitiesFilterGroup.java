package com.tordabex.sandbox.modules.buildings.models;

import java.io.Serializable;
import java.util.List;

/**
 * A named group of filters; each group is one button of the filter bar.
 */
public class CommunitiesFilterGroup implements Serializable {
    private String name;
    /**
     * Held as given, not copied; null until set.
     */
    private List<CommunitiesFilter> filters;
    /** True while this group's filter panel is open. */
    private boolean visible;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CommunitiesFilter> getFilters() {
        return filters;
    }

    public void setFilters(List<CommunitiesFilter> filters) {
        this.filters = filters;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Serialized with the group, so a copy passed on keeps its open state.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
