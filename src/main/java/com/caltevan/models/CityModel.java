/*
 * Describes one city with its name, codes, coordinates, flags and national type. The national type
 * can be set either from the enum directly or from server text through the String overload, which
 * falls back to internal when the text is not an exact constant name.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * City with its coordinates; cityNationalType tells Chinese cities from international ones.
 */
public class CityModel implements Serializable {
    private int id;
    private String key;
    private String name;
    private String code;
    private String baiduCityName;
    private double latitude;
    private double longitude;
    private boolean capital;
    private boolean hot;
    private CityNationalType cityNationalType;

    public CityModel() {
    }

    /**
     * Sets only identity and national type; coordinates stay 0.0, code and baiduCityName stay
     * null, and capital and hot stay false.
     */
    public CityModel(int id, String key, String name, CityNationalType cityNationalType) {
        this.id = id;
        this.key = key;
        this.name = name;
        this.cityNationalType = cityNationalType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBaiduCityName() {
        return baiduCityName;
    }

    public void setBaiduCityName(String baiduCityName) {
        this.baiduCityName = baiduCityName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCapital(boolean capital) {
        this.capital = capital;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public CityNationalType getCityNationalType() {
        return cityNationalType;
    }

    /**
     * Calling setCityNationalType(null) does not compile, since both overloads accept null; cast
     * the argument to pick one.
     */
    public void setCityNationalType(CityNationalType cityNationalType) {
        this.cityNationalType = cityNationalType;
    }

    /**
     * Matches the server's type text to a constant; empty or unknown text means internal.
     */
    public void setCityNationalType(String cityNationalType) {
        // valueOf is case-sensitive and throws on null: "international" gives international, while
        // "International" and null both land in the catch and give internal.
        try {
            this.cityNationalType = CityNationalType.valueOf(cityNationalType);
        } catch (Exception e) {
            this.cityNationalType = CityNationalType.internal;
        }
    }

    /**
     * Constant names must match the server text exactly, since the String setter maps by name.
     */
    public enum CityNationalType {
        internal, international
    }
}
