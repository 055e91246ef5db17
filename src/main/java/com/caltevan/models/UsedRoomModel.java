/*
 * Serializable record of one booking with room, building, user and date texts plus a linked
 * ProductModel. Setters and getters store and return values unchanged with no checks. Two naming
 * styles sit side by side, such as startDate and start_date, and each is a separate field with its
 * own accessors.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * Room booking of the current user as read by UsedRoomsParser.
 */
public class UsedRoomModel implements Serializable {
    /**
     * The id is text here, unlike the int ids of the other models, so it must be compared with
     * equals.
     */
    private String id;
    private String userName;
    private String roomName;
    private String roomType;
    private String date;
    private String address;
    private String attachment;
    private String url;
    private String creationDate;
    private String buildingName;
    private String userRole;
    private String startDate;
    /**
     * Product, user_id, start_date and end_date have getters only; no method here sets them, so an
     * instance built with new and setters returns null or 0 for them.
     */
    private ProductModel product;
    private int user_id;
    /**
     * start_date and end_date are separate from startDate, so setting one never changes what the
     * other returns.
     */
    private String start_date;
    private String end_date;

    public String getId() {
        return id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public ProductModel getProduct() {
        return product;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }
}
