/*
 * Holds one order awaiting evaluation as plain fields whose setters store values unchanged and
 * whose getters return them unchanged, with no checks and no links between fields. Because it is
 * Serializable, a filled instance can be handed whole between components; every field starts at
 * its Java default (0 or null) until its setter runs.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * Finished order waiting for an evaluation; bean is the reward for evaluating it.
 */
public class OrderEvaluateModel implements Serializable {
    /**
     * Whole number that defaults to 0 until setBean is called.
     */
    private int bean;
    private String evaluationUrl;
    /**
     * Has a setter but no getter in this class.
     */
    private int id;
    private String orderNumber;
    /**
     * The price is kept as text rather than a number, so whatever formatting it arrives with is
     * returned as is and callers must parse it themselves.
     */
    private String discountPrice;
    private String status;
    /**
     * Start and end dates are unparsed text; nothing here checks their format or that the start
     * comes before the end.
     */
    private String startDate;
    private String endDate;
    private String name;
    private String type;
    private String building;
    private String city;
    /**
     * Content and status have setters only, while preview can also be read back.
     */
    private String content;
    private String preview;

    public int getBean() {
        return bean;
    }

    public void setBean(int bean) {
        this.bean = bean;
    }

    public String getEvaluationUrl() {
        return evaluationUrl;
    }

    public void setEvaluationUrl(String evaluationUrl) {
        this.evaluationUrl = evaluationUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }
}
