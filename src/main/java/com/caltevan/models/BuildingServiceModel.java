/*
 * Holds one building service's id, name, key and icon as mutable fields; Serializable so the
 * service list inside a serialized building can be written with it.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * Service offered in a building.
 */
public class BuildingServiceModel implements Serializable {
    private int id;
    private String name;
    /**
     * Kept as a string separate from the display name.
     */
    private String key;
    private String icon;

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

    public void setKey(String key) {
        this.key = key;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
