/*
 * Describes one room type of a building with its name, description, icon and the url of its quick
 * booking page, as mutable fields filled through setters; Serializable so it can be written inside
 * a serialized building.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * Room type offered in a building, with its quick booking page.
 */
public class BuildingRoomTypeModel implements Serializable {
    private int id;
    private String name;
    private String description;
    private String icon;
    /**
     * Stored exactly as set; nothing here checks that it is a well-formed url.
     */
    private String quickBookingUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getQuickBookingUrl() {
        return quickBookingUrl;
    }

    public void setQuickBookingUrl(String quickBookingUrl) {
        this.quickBookingUrl = quickBookingUrl;
    }
}
