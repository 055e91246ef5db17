/*
 * Holds an invoice type's id and display name as mutable fields with getters and setters;
 * Serializable so a chosen type can be passed whole.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * Invoice type offered by the server.
 */
public class InvoiceTypeModel implements Serializable {
    private int id;
    private String name;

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
}
