/*
 * Holds everything shown about one building: identity, address and coordinates, rating figures,
 * the distance from the user, and nested lists of attachments, tags, phones, services, room types
 * and customer service users. Every field is mutable and filled through setters, and each list
 * setter stores the given list itself, so the building and its caller share one list and later
 * changes on either side show on both. Writing a building with Java serialization also writes
 * every nested list and its items, so each of them must be serializable at runtime or the write
 * fails with NotSerializableException.
 */
package com.caltevan.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Building (community) as read by LocationsParser; distance is from the current location.
 */
public class BuildingModel implements Serializable {
    private int id;
    private String name;
    private String location;
    private String address;
    /**
     * lat and lng default to 0.0 until set, which is a real point on the equator, so a building
     * whose coordinate setters never ran still looks located.
     */
    private double lat;
    private double lng;
    private String avatar;
    private String description;
    private String cover;
    private int totalEvaluationNumber;
    private int roomCount;
    /**
     * evaluationStar is a float kept next to the int totalEvaluationNumber; the two are set
     * separately and nothing here keeps the star value consistent with the count.
     */
    private float evaluationStar;
    /**
     * distance holds whatever the caller computed and set; nothing here recomputes it when lat or
     * lng change.
     */
    private double distance;
    /**
     * Lists stay null until their setters run, so callers must check for null before iterating.
     */
    private ArrayList<AttachmentModel> buildingAttachments;
    private ArrayList<BuildingTag> tagList;
    /**
     * phones, buildingServices and buildingRoomTypes are typed List rather than ArrayList, so
     * serializing a building only works if the concrete list passed to the setter is itself
     * serializable, as ArrayList is.
     */
    private List<PhoneModel> phones;
    private List<BuildingServiceModel> buildingServices;
    private List<BuildingRoomTypeModel> buildingRoomTypes;
    private String businessHour;
    private String detail;
    /**
     * A count separate from roomCount; each comes from its own setter.
     */
    private int roomWithProductNumber;
    private String allSpacesUrl;
    private String wxShareUrl;
    /**
     * Defaults to false until setAllowWxShare is called.
     */
    private boolean allowWxShare;
    private ArrayList<CustomerServiceUser> customerServiceUsers;
    /**
     * A single phone string kept alongside the phones list; the two are set independently.
     */
    private String phone;
    private String communityTypeIcon;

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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getTotalEvaluationNumber() {
        return totalEvaluationNumber;
    }

    public void setTotalEvaluationNumber(int totalEvaluationNumber) {
        this.totalEvaluationNumber = totalEvaluationNumber;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public float getEvaluationStar() {
        return evaluationStar;
    }

    public void setEvaluationStar(float evaluationStar) {
        this.evaluationStar = evaluationStar;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller alter this
     * building.
     */
    public ArrayList<AttachmentModel> getBuildingAttachments() {
        return buildingAttachments;
    }

    public void setBuildingAttachments(ArrayList<AttachmentModel> buildingAttachments) {
        this.buildingAttachments = buildingAttachments;
    }

    public ArrayList<BuildingTag> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<BuildingTag> tagList) {
        this.tagList = tagList;
    }

    public void setPhones(List<PhoneModel> phones) {
        this.phones = phones;
    }

    public List<BuildingServiceModel> getBuildingServices() {
        return buildingServices;
    }

    public void setBuildingServices(List<BuildingServiceModel> buildingServices) {
        this.buildingServices = buildingServices;
    }

    public List<BuildingRoomTypeModel> getBuildingRoomTypes() {
        return buildingRoomTypes;
    }

    public void setBuildingRoomTypes(List<BuildingRoomTypeModel> buildingRoomTypes) {
        this.buildingRoomTypes = buildingRoomTypes;
    }

    public String getBusinessHour() {
        return businessHour;
    }

    public void setBusinessHour(String businessHour) {
        this.businessHour = businessHour;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getRoomWithProductNumber() {
        return roomWithProductNumber;
    }

    public void setRoomWithProductNumber(int roomWithProductNumber) {
        this.roomWithProductNumber = roomWithProductNumber;
    }

    public String getAllSpacesUrl() {
        return allSpacesUrl;
    }

    public void setAllSpacesUrl(String allSpacesUrl) {
        this.allSpacesUrl = allSpacesUrl;
    }

    public String getWxShareUrl() {
        return wxShareUrl;
    }

    public void setWxShareUrl(String wxShareUrl) {
        this.wxShareUrl = wxShareUrl;
    }

    public void setAllowWxShare(boolean allowWxShare) {
        this.allowWxShare = allowWxShare;
    }

    public ArrayList<CustomerServiceUser> getCustomerServiceUsers() {
        return customerServiceUsers;
    }

    public void setCustomerServiceUsers(ArrayList<CustomerServiceUser> customerServiceUsers) {
        this.customerServiceUsers = customerServiceUsers;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCommunityTypeIcon() {
        return communityTypeIcon;
    }

    public void setCommunityTypeIcon(String communityTypeIcon) {
        this.communityTypeIcon = communityTypeIcon;
    }
}
