/*
 * Holds a customer service user's id and tag, set through setters; Serializable so it is written
 * inside a serialized building.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * Customer service account of a building.
 */
public class CustomerServiceUser implements Serializable {
    private int userId;
    private String tag;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
