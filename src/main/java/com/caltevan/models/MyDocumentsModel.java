/*
 * Holds one document's id, name, date and size, all set once in the constructor with no setters,
 * so an instance does not change after it is built.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * Document in the user's print list.
 */
public class MyDocumentsModel implements Serializable {
    private int id;
    private String name;
    private String date;
    /**
     * Kept as text, not a number.
     */
    private String size;

    public MyDocumentsModel(int id, String name, String date, String size) {
        this.id = id;
        this.name = name;
        this.date = date;
        this.size = size;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getSize() {
        return size;
    }
}
