/*
 * Extends BaseProductModel with a linked room, prices, a collection method and two lists of
 * RentAndLeasingSets. Fields are stored and returned unchanged. The lists are kept by reference,
 * so changes made through a returned list show up in the model.
 */
package com.caltevan.models;

import java.util.List;

/**
 * Bookable product: a room with its prices and rent/leasing sets.
 */
public class ProductModel extends BaseProductModel {
    private String description;
    /**
     * base_price is a double here, while unit_price and the prices inside each set are kept as
     * text.
     */
    private double base_price;
    private String unit_price;
    /**
     * Start and end dates have setters only and stay unparsed text.
     */
    private String start_date;
    private String end_date;
    private RoomModel room;
    private String collectionMethod;
    /**
     * Leasing and rent sets share one element type, and either list is null until its setter runs.
     */
    private List<RentAndLeasingSets> leasing_sets;
    private List<RentAndLeasingSets> rent_sets;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getBase_price() {
        return base_price;
    }

    public void setBase_price(double base_price) {
        this.base_price = base_price;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public RoomModel getRoom() {
        return room;
    }

    public void setRoom(RoomModel room) {
        this.room = room;
    }

    public String getCollectionMethod() {
        return collectionMethod;
    }

    public void setCollectionMethod(String collectionMethod) {
        this.collectionMethod = collectionMethod;
    }

    public List<RentAndLeasingSets> getLeasing_sets() {
        return leasing_sets;
    }

    public void setLeasing_sets(List<RentAndLeasingSets> leasing_sets) {
        this.leasing_sets = leasing_sets;
    }

    public List<RentAndLeasingSets> getRent_sets() {
        return rent_sets;
    }

    public void setRent_sets(List<RentAndLeasingSets> rent_sets) {
        this.rent_sets = rent_sets;
    }
}
