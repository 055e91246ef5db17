package com.tordabex.sandbox.modules.main.model;

/**
 * A country, province, city or district (GET location/districts); akario's RegionModel is an
 * address level with no id, so the map keeps this one.
 */
public class RegionModel {
    /**
     * Starts at 0 like any int field, so a region built without setId has id 0.
     */
    private int id;
    private String name;
    /** Communities counted in this region (reset by AllRegion before counting again). */
    private int count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
