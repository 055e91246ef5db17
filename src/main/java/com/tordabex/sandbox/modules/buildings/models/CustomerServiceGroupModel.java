/*
 * Plain holder for a customer-service chat group: its id and name, the creator, company and
 * building ids, a tag and the building's avatar string, set and read through setters and getters
 * that do no checking.
 */
package com.tordabex.sandbox.modules.buildings.models;

/**
 * A customer-service chat group of a building.
 */
public class CustomerServiceGroupModel {
    /**
     * Numeric ids start at 0 and stay 0 if never set, so 0 cannot be told apart from a missing
     * value here.
     */
    private int id;
    private String name;
    private int creatorId;
    private int companyId;
    private int buildingId;
    private String tag;
    private String buildingAvatar;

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

    public void setCreatorId(int creatorId) {
        this.creatorId = creatorId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(int buildingId) {
        this.buildingId = buildingId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getBuildingAvatar() {
        return buildingAvatar;
    }

    public void setBuildingAvatar(String buildingAvatar) {
        this.buildingAvatar = buildingAvatar;
    }
}
