/*
 * Holds one favourite with no behaviour of its own. Values go in through setters and come out
 * through getters unchanged, without checks or conversions.
 */
package com.tordabex.sandbox.modules.favorites.models;

/**
 * A favourite building or product as listed by client/user/favorites.
 */
public class Favorite {
    /**
     * Fields start at Java defaults (0, 0.0 or null) until a setter runs, so readers must be ready
     * for null strings.
     */
    private int id;
    private String name;
    private double distance;
    private double evaluation;
    private String avatar;
    private String cover;
    /**
     * Latitude and longitude are plain doubles, so a stored 0.0 cannot be told apart from a value
     * that was never set.
     */
    private double lat;
    private double lng;
    /**
     * Written through its setter; nothing in this class reads it back.
     */
    private int totalCommentCount;
    private String location;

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

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(double evaluation) {
        this.evaluation = evaluation;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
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

    public void setTotalCommentCount(int totalCommentCount) {
        this.totalCommentCount = totalCommentCount;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
