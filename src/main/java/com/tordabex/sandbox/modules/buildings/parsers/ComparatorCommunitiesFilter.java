package com.tordabex.sandbox.modules.buildings.parsers;

import com.tordabex.sandbox.modules.buildings.models.CommunitiesFilterItem;

import java.util.Comparator;

/**
 * Orders filter items by id, so tags keep the server's order whatever order they arrive in.
 */
public class ComparatorCommunitiesFilter implements Comparator<CommunitiesFilterItem> {

    @Override
    public int compare(CommunitiesFilterItem lhs, CommunitiesFilterItem rhs) {
        // Compares the ids instead of subtracting them, which could overflow for ids far apart.
        return lhs.getId() < rhs.getId() ? -1 : (lhs.getId() == rhs.getId() ? 0 : 1);
    }
}
