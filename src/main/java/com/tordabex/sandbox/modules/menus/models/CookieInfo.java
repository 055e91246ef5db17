package com.tordabex.sandbox.modules.menus.models;

import java.io.Serializable;

/**
 * One cookie (key and value) that the web view sets before loading a menu item's url.
 */
public class CookieInfo implements Serializable {

    /**
     * The key and value are stored as given. Nothing here checks them for null or empty.
     */
    private String key;

    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
