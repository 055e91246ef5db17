/*
 * Holds one evaluation as a serializable bean: three star scores, the comment, the author, the
 * rated building or order, attached files and the flat display fields the list row reads.
 * EvaluationParser fills every field from a JSON object, and EvaluationItemViewHolder reads the
 * fields back, choosing between the building group and the room group by the value of type. The
 * class has no logic of its own, and each private field is reached only through its getter and
 * setter.
 */
package com.tordabex.sandbox.modules.evaluations.models;

import com.caltevan.models.AttachmentModel;
import com.caltevan.models.BuildingModel;
import com.caltevan.models.UserAccountModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Evaluation implements Serializable{
    private int id;
    /**
     * Selects which display fields the list row uses: "building" picks buildingName, buildingCity
     * and buildingAttachment, "order" picks roomName, roomType and roomAttachment, and any other
     * value picks neither group.
     */
    private String type;
    /**
     * Overall score, which the list row shows on its rating bar after a cast to float.
     */
    private double totalStar;
    private double serviceStar;
    private double environmentStar;
    private String comment;
    /**
     * Plain ids sit beside the nested user and building models; the row builds the avatar URL from
     * the nested user's id but opens the building detail from buildingId alone.
     */
    private int userId;
    private UserAccountModel user;
    private int buildingId;
    private BuildingModel building;
    private int productOrderId;
    /**
     * Declared as ArrayList to match what AttachmentParser.parseAttachmentList hands to the
     * setter, while the getter exposes it only as a List.
     */
    private ArrayList<AttachmentModel> evaluationAttachments;
    /**
     * Kept as the raw creation_date text; the list row parses it as an ISO 8601 string only when
     * it draws the time.
     */
    private String creationDate;
    private boolean visible;
    private String roomName;
    private String buildingName;
    private String buildingCity;
    private String buildingAttachment;
    /**
     * Opened in a web view when the info tag of an order-type evaluation is tapped.
     */
    private String orderDetailUrl;
    /**
     * Shown in the row's type/address line for order evaluations, in the place the city takes for
     * building evaluations.
     */
    private String roomType;
    private String roomAttachment;

    public String getOrderDetailUrl() {
        return orderDetailUrl;
    }

    public void setOrderDetailUrl(String orderDetailUrl) {
        this.orderDetailUrl = orderDetailUrl;
    }

    public String getBuildingAttachment() {
        return buildingAttachment;
    }

    public void setBuildingAttachment(String buildingAttachment) {
        this.buildingAttachment = buildingAttachment;
    }

    public String getBuildingCity() {
        return buildingCity;
    }

    public void setBuildingCity(String buildingCity) {
        this.buildingCity = buildingCity;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getRoomAttachment() {
        return roomAttachment;
    }

    public void setRoomAttachment(String roomAttachment) {
        this.roomAttachment = roomAttachment;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getTotalStar() {
        return totalStar;
    }

    public void setTotalStar(double totalStar) {
        this.totalStar = totalStar;
    }

    public double getServiceStar() {
        return serviceStar;
    }

    public void setServiceStar(double serviceStar) {
        this.serviceStar = serviceStar;
    }

    public double getEnvironmentStar() {
        return environmentStar;
    }

    public void setEnvironmentStar(double environmentStar) {
        this.environmentStar = environmentStar;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public UserAccountModel getUser() {
        return user;
    }

    public void setUser(UserAccountModel user) {
        this.user = user;
    }

    public int getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(int buildingId) {
        this.buildingId = buildingId;
    }

    public BuildingModel getBuilding() {
        return building;
    }

    public void setBuilding(BuildingModel building) {
        this.building = building;
    }

    public int getProductOrderId() {
        return productOrderId;
    }

    public void setProductOrderId(int productOrderId) {
        this.productOrderId = productOrderId;
    }

    public List<AttachmentModel> getEvaluationAttachments() {
        return evaluationAttachments;
    }

    public void setEvaluationAttachments(ArrayList<AttachmentModel> evaluationAttachments) {
        this.evaluationAttachments = evaluationAttachments;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
