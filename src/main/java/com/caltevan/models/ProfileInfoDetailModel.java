/*
 * Serializable profile entry with an id, the owner's user_id, text dates and a detail string. The
 * no-argument constructor leaves every field at its default, while the five-argument one sets all
 * of them. After construction only the dates and the detail can be changed through setters.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * Experience or education entry of a profile: dates and detail text.
 */
public class ProfileInfoDetailModel implements Serializable {
    private int id;
    /**
     * Set only by the full constructor, and there is no getter for it.
     */
    private int user_id;
    private String start_date;
    private String end_date;
    private String detail;

    public ProfileInfoDetailModel() {
    }

    public ProfileInfoDetailModel(int id, int user_id, String start_date, String end_date, String detail) {
        this.id = id;
        this.user_id = user_id;
        this.start_date = start_date;
        this.end_date = end_date;
        this.detail = detail;
    }

    public int getId() {
        return id;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
