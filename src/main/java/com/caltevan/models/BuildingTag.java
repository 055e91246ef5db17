/*
 * Holds one tag's id, name and two icon variants as mutable fields; Serializable so the tag list
 * of a serialized building is written along with it.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * Tag shown on a building; iconWithBg is the icon drawn on a background.
 */
public class BuildingTag implements Serializable {
    private int id;
    private String name;
    /**
     * icon and iconWithBg are set separately, so one may be null while the other is present.
     */
    private String icon;
    private String iconWithBg;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconWithBg() {
        return iconWithBg;
    }

    public void setIconWithBg(String iconWithBg) {
        this.iconWithBg = iconWithBg;
    }
}
