package com.caltevan.akario.model;

import java.io.Serializable;

/**
 * 국가/지역 국가/Level1 region
 */
public class RegionModel implements Serializable {

    private static final long serialVersionUID = -3729947910179288879L;

    /**
     * This is the display name; RosterModel exposes it for each address level, and exposes the key
     * separately as a code.
     */
    private String regionName;

    private String nextLevel;

    private String key;

    private String nextLevelUrl;

    public RegionModel() {

    }

    public RegionModel(String regionName) {
        this.regionName = regionName;
    }

    public RegionModel(String regionName, String key) {
        // The key is left null by the one-argument constructor and only this one sets it.
        this(regionName);
        this.key = key;
    }

    /**
     * @return the regionName
     */
    public String getRegionName() {
        return regionName;
    }

    /**
     * @param regionName
     *            the regionName to set
     */
    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    /**
     * @return the nextLevel
     */
    public String getNextLevel() {
        return nextLevel;
    }

    /**
     * @param nextLevel
     *            the nextLevel to set
     */
    public void setNextLevel(String nextLevel) {
        this.nextLevel = nextLevel;
    }

    /**
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * @param key
     *            the key to set
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getNextLevelUrl() {
        return nextLevelUrl;
    }

    public void setNextLevelUrl(String nextLevelUrl) {
        this.nextLevelUrl = nextLevelUrl;
    }

    /**
     * The name is returned as is, so an instance built with the no-argument constructor prints as
     * null.
     */
    @Override
    public String toString() {
        return this.regionName;
    }
}
