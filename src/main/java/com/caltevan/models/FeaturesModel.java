/*
 * Holds one feature's id, name, type, url and ready flag as mutable fields; Serializable so it can
 * be passed whole.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * App feature entry; isReady tells whether its page can be opened.
 */
public class FeaturesModel implements Serializable {
    private int id;
    private String name;
    private String type;
    private String url;
    /**
     * Defaults to false, so a feature counts as not ready until setIsReady(true) is called.
     */
    private boolean isReady;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isReady() {
        return isReady;
    }

    public void setIsReady(boolean isReady) {
        this.isReady = isReady;
    }
}
