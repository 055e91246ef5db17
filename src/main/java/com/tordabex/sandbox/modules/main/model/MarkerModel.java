/*
 * Plain mutable bean for one community on the map: its position, rating, favorite flag, address
 * and pricing summary. Each field has a getter and a setter, except districtId, which only has a
 * setter. Unset numeric fields stay at Java's defaults (0, 0.0, false) and unset strings stay
 * null.
 */
package com.tordabex.sandbox.modules.main.model;

import java.io.Serializable;

/**
 * A community marker on the Baidu map (GET client/communities), with its product count and
 * lowest prices. Serializable: it travels in the markers' extra-info bundles.
 */
public class MarkerModel implements Serializable {
    private int id;
    private String name;
    /**
     * Latitude and longitude are kept as doubles; a marker built without them sits at 0.0, 0.0.
     */
    private double lat;
    private double lng;
    private int evaluationStar;
    private boolean favorite;
    private int totalEvaluationNumber;
    private int districtId;
    private String address;
    /**
     * Number of products in this community; it is 0 until set.
     */
    private int count;
    /**
     * The lowest prices are held as text, not numbers. They are shown as given, they stay null
     * when never set, and any comparison or arithmetic needs parsing first.
     */
    private String minBasePrice;
    private String minUnitPrice;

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

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getEvaluationStar() {
        return evaluationStar;
    }

    public void setEvaluationStar(int evaluationStar) {
        this.evaluationStar = evaluationStar;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getTotalEvaluationNumber() {
        return totalEvaluationNumber;
    }

    public void setTotalEvaluationNumber(int totalEvaluationNumber) {
        this.totalEvaluationNumber = totalEvaluationNumber;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMinBasePrice() {
        return minBasePrice;
    }

    public void setMinBasePrice(String minBasePrice) {
        this.minBasePrice = minBasePrice;
    }

    public String getMinUnitPrice() {
        return minUnitPrice;
    }

    public void setMinUnitPrice(String minUnitPrice) {
        this.minUnitPrice = minUnitPrice;
    }
}
