/*
 * Holds one announcement as plain mutable fields that a parser fills through the setters and
 * screens read through the getters; being Serializable, a whole instance can be written to a
 * stream or handed between components.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * Building announcement as read by the announcement parsers.
 */
public class AnnouncementModel implements Serializable {
    private int id;
    private String title;
    private String description;
    /**
     * Both dates are kept as the strings handed to the setters, unparsed and unchecked.
     */
    private String creation_date;
    private String modification_date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(String creation_date) {
        this.creation_date = creation_date;
    }

    public void setModification_date(String modification_date) {
        this.modification_date = modification_date;
    }
}
