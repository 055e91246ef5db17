/*
 * Serializable entry whose constructor sets all five fields, after which only getters follow, so
 * its methods cannot change an entry once made. Type is an int code, and time and points are kept
 * as text.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * Print job in the print history: type, description, time and points spent.
 */
public class PrintHistoryModel implements Serializable {
    private int id;
    private int type;
    private String description;
    private String time;
    private String points;

    public PrintHistoryModel(int id, int type, String description, String time, String points) {
        this.id = id;
        this.type = type;
        this.description = description;
        this.time = time;
        this.points = points;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getTime() {
        return time;
    }

    public String getPoints() {
        return points;
    }
}
