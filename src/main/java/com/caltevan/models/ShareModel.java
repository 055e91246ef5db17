package com.caltevan.models;

import java.io.Serializable;

/**
 * Share target shown in the share grid: id, icon and name resources.
 */
public class ShareModel implements Serializable {
    private int id;
    private int icon;
    private int name;

    /**
     * icon and name are resource ids; look name up in the resources before showing it, as it is
     * not text.
     */
    public ShareModel(int id, int icon, int name) {
        this.id = id;
        this.icon = icon;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public int getName() {
        return name;
    }
}
