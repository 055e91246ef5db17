/*
 * Holds one room type as four plain fields with getters and setters and no checks; id is a
 * primitive int, so an id that was never set reads as 0.
 */
package com.tordabex.sandbox.modules.rooms.models;

/**
 * A room type (GET rooms/types), cached per language in RoomTypeDB.
 */
public class RoomTypeModel {
    private int id;
    private String name;
    private String description;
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
}
