/*
 * Holds the contact and social account fields of a profile, filled either all at once by the
 * ten-argument constructor or one by one through setters after the empty constructor. Any subclass
 * is Serializable too, and the state held here is written along with the subclass's own fields.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * Fields shared by user and company profiles.
 */
public class BaseProfileModel implements Serializable {
    private int id;
    private String name;
    private String email;
    private String phone;
    private String sina_weibo;
    private String tencent_weibo;
    private String facebook;
    private String linkedIn;
    /**
     * Dates are kept as the strings given, with no parsing.
     */
    private String creation_date;
    private String modification_date;

    /**
     * Leaves id at 0 and every string null, for callers that fill the fields through setters.
     */
    public BaseProfileModel() {
    }

    /**
     * Nine of the ten parameters are Strings, so swapping two of them, say email and phone, still
     * compiles and stores each value in the other field; keep the order id, name, email, phone,
     * sina_weibo, tencent_weibo, facebook, linkedIn, creation_date, modification_date.
     */
    public BaseProfileModel(int id, String name, String email, String phone, String sina_weibo, String tencent_weibo, String facebook, String linkedIn, String creation_date, String modification_date) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.sina_weibo = sina_weibo;
        this.tencent_weibo = tencent_weibo;
        this.facebook = facebook;
        this.linkedIn = linkedIn;
        this.creation_date = creation_date;
        this.modification_date = modification_date;
    }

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSina_weibo() {
        return sina_weibo;
    }

    public void setSina_weibo(String sina_weibo) {
        this.sina_weibo = sina_weibo;
    }

    public String getTencent_weibo() {
        return tencent_weibo;
    }

    public void setTencent_weibo(String tencent_weibo) {
        this.tencent_weibo = tencent_weibo;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getLinkedIn() {
        return linkedIn;
    }

    public void setLinkedIn(String linkedIn) {
        this.linkedIn = linkedIn;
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
