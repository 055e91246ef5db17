/*
 * Serializable holder for one filter: its type, display name, query key, items and an extra title
 * string, with plain getters and setters that do no checking.
 */
package com.tordabex.sandbox.modules.buildings.models;

import java.io.Serializable;
import java.util.List;

/**
 * A filter of a group: its type ("radio" or "tag"), the query key its selected items are sent
 * under, and its items.
 */
public class CommunitiesFilter implements Serializable {
    private String type;
    private String name;
    private String queryParamKey;
    /**
     * setItems keeps the caller's list and getItems returns that same list, so selection changes
     * on its items are seen by every holder of the list.
     */
    private List<CommunitiesFilterItem> items;
    private String filterAllTitle;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQueryParamKey() {
        return queryParamKey;
    }

    public void setQueryParamKey(String queryParamKey) {
        this.queryParamKey = queryParamKey;
    }

    public List<CommunitiesFilterItem> getItems() {
        return items;
    }

    public void setItems(List<CommunitiesFilterItem> items) {
        this.items = items;
    }

    public String getFilterAllTitle() {
        return filterAllTitle;
    }

    public void setFilterAllTitle(String filterAllTitle) {
        this.filterAllTitle = filterAllTitle;
    }
}
