package com.tordabex.sandbox.modules.cityselecter.bean;

import com.caltevan.models.CityModel;

/**
 * A city row of the city picker with the letter it is grouped under ("A".."Z" or "#").
 */
public class SortModel {
    private String name;
    /**
     * Must be non-null and non-empty: the adapter reads its first char and the comparator compares
     * it.
     */
    private String sortLetters;
    private CityModel cityModel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public CityModel getCityModel() {
        return cityModel;
    }

    public void setCityModel(CityModel cityModel) {
        this.cityModel = cityModel;
    }
}
