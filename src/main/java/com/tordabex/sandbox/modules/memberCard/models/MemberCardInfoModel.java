/*
 * Serializable holder for one membership card: its id, name, image, service end date, description,
 * instructions, phone, order url, the buildings it opens and whether it is the default entry. Each
 * field is read and written through its own getter and setter with no checks or conversion, so
 * whatever a caller sets, null included, comes back unchanged. Because it is Serializable, the
 * whole card can travel in an Intent or Bundle as one value, provided the building list holds
 * serializable items.
 */
package com.tordabex.sandbox.modules.memberCard.models;

import com.caltevan.models.BuildingModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One of my membership cards (client/membership_cards_my): the card, the buildings it opens and its
 * service end date. The default entry is the member card itself, built from the account's card.
 */
public class MemberCardInfoModel implements Serializable {

    private int id;
    private String cardName;
    private String cardImage;
    private String endDate;
    /**
     * Starts as an empty list, so a card read before any buildings are set reports zero buildings;
     * setBuildingModelList replaces the reference itself, so setting null makes the getter return
     * null.
     */
    private List<BuildingModel> buildingModelList = new ArrayList<>();
    private String description;
    private String instructions;
    private String phone;
    private String orderUrl;
    /**
     * False until setDefault(true) is called.
     */
    private boolean isDefault;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardImage() {
        return cardImage;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Returns the live list, not a copy, so adding to or removing from it changes this card.
     */
    public List<BuildingModel> getBuildingModelList() {
        return buildingModelList;
    }

    public void setBuildingModelList(List<BuildingModel> buildingModelList) {
        this.buildingModelList = buildingModelList;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
