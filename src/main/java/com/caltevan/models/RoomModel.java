/*
 * Serializable room description that links to city, building and floor models, attachments,
 * leasing sets and price data. Most members store and return values unchanged. getCityName and
 * getBuildingName read names through the linked models, and getType turns the stored type text
 * into the nested RoomType enum.
 */
package com.caltevan.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Room as read by RoomParser; getType maps the server type text to RoomType.
 */
public class RoomModel implements Serializable {
    private int id;
    private String name;
    private String description;
    private CityModel city;
    private BuildingModel building;
    private FloorModel floor;
    private String number;
    private int area;
    private int allowed_people;
    /**
     * Declared as ArrayList rather than List, so callers receive that concrete type and must pass
     * it to the setter.
     */
    private ArrayList<AttachmentModel> attachments;
    private String start_time;
    private String end_time;
    /**
     * Raw type text from setType, read back only as a RoomType through getType.
     */
    private String type;
    private String rentType;
    private String typeDescription;
    private String typeTagDescription;
    private List<LeasingSets> leasing_sets;
    /**
     * The price is a double while unitPrice is text.
     */
    private double price;
    private String unitPrice;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCity(CityModel city) {
        this.city = city;
    }

    public BuildingModel getBuilding() {
        return building;
    }

    public void setBuilding(BuildingModel building) {
        this.building = building;
    }

    public void setFloor(FloorModel floor) {
        this.floor = floor;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getAllowed_people() {
        return allowed_people;
    }

    public void setAllowed_people(int allowed_people) {
        this.allowed_people = allowed_people;
    }

    public ArrayList<AttachmentModel> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<AttachmentModel> attachments) {
        this.attachments = attachments;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRentType() {
        return rentType;
    }

    public void setRentType(String rentType) {
        this.rentType = rentType;
    }

    public void setTypeDescription(String typeDescription) {
        this.typeDescription = typeDescription;
    }

    public String getTypeTagDescription() {
        return typeTagDescription;
    }

    public void setTypeTagDescription(String typeTagDescription) {
        this.typeTagDescription = typeTagDescription;
    }

    public List<LeasingSets> getLeasing_sets() {
        return leasing_sets;
    }

    public void setLeasing_sets(List<LeasingSets> leasing_sets) {
        this.leasing_sets = leasing_sets;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * Null when the room has no city.
     */
    public String getCityName() {
        return city != null ? city.getName() : null;
    }

    /**
     * Null when the room has no building.
     */
    public String getBuildingName() {
        return building != null ? building.getName() : null;
    }

    /**
     * The type text as a constant; empty or unknown text is unknown.
     */
    public RoomType getType() {
        try {
            // valueOf matches a constant name exactly and case-sensitively: "office" gives office,
            // "Office" throws IllegalArgumentException, and a null type throws
            // NullPointerException.
            return RoomType.valueOf(type);
        } catch (Exception e) {
            // Catching Exception covers both the null case and the unmatched-name case, so a
            // caller always gets a constant and never an exception.
            return RoomType.unknown;
        }
    }

    /**
     * The lower-case names are the exact texts getType accepts, so renaming a constant changes
     * which type text maps to it; unknown doubles as the fallback.
     */
    public enum RoomType {
        office, meeting, fixed, flexible, unknown
    }
}
