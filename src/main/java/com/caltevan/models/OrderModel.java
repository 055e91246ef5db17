/*
 * Order record: number, start and end dates, price and discount price, and status. It also holds
 * the product, payment, cancellation and creation dates, pay channel, invited members, an
 * appointed count and a location. Status is stored as an enum but can be set from its string name,
 * and the city, room and building names are read through the product's room.
 */
package com.caltevan.models;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderModel implements Serializable {
    private int id;
    private String order_number;
    private String start_date;
    private String end_date;
    /**
     * Price and discount price are independent doubles; nothing here derives one from the other.
     */
    private double price;
    private double discount_price;// 优惠价格
    /**
     * Null until set, and getStatusValue returns null in that case.
     */
    private OrderStatus status;
    private ProductModel product;
    private String payment_date;
    private String cancelled_date;
    private String creation_date;
    private String pay_channel;
    private ArrayList<MemberModel> invited_people;// 可邀请的人员
    private int appointed;
    private String location;//which location to rent


    public String getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(String pay_channel) {
        this.pay_channel = pay_channel;
    }

    public OrderModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }


    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public String getStatusValue() {
        return status == null ? null : status.getValue();
    }

    public void setStatus(OrderStatus status) {
        this.status = status;
    }

    /**
     * Looks the constant up by its exact name, so "paid" gives OrderStatus.paid. An unknown,
     * differently cased or null value makes valueOf throw, the exception is swallowed, and the
     * previous status is kept.
     */
    public void setStatus(String value) {
        try {
            this.status = OrderStatus.valueOf(value);
        } catch (Exception e) {
        }
    }

    public ProductModel getProduct() {
        return product;
    }

    public String getCityName() {
        // Returns "" when there is no product but null when the product has no room, so callers
        // must handle both results.
        return product == null ? "" : (product.getRoom() == null ? null : product.getRoom().getCityName());
    }

    public String getRoomName() {
        // Same "" versus null split as getCityName, here for the room's name.
        return product == null ? "" : (product.getRoom() == null ? null : product.getRoom().getName());
    }

    public String getBuildingName() {
        // Same "" versus null split as getCityName, here for the building name.
        return product == null ? "" : (product.getRoom() == null ? null : product.getRoom().getBuildingName());
    }

    public void setProduct(ProductModel product) {
        this.product = product;
    }

    public String getPayment_date() {
        return payment_date;
    }

    public void setPayment_date(String payment_date) {
        this.payment_date = payment_date;
    }

    public String getCancelled_date() {
        return cancelled_date;
    }

    public void setCancelled_date(String cancelled_date) {
        this.cancelled_date = cancelled_date;
    }

    public String getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(String creation_date) {
        this.creation_date = creation_date;
    }

    public ArrayList<MemberModel> getInvited_people() {
        return invited_people;
    }

    public void setInvited_people(ArrayList<MemberModel> invited_people) {
        this.invited_people = invited_people;
    }

    public int getAppointed() {
        return appointed;
    }

    public void setAppointed(int appointed) {
        this.appointed = appointed;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(double discount_price) {
        this.discount_price = discount_price;
    }

    public enum OrderStatus {
        /**
         * Each constant's value string equals its name. That lets a string passed to setStatus
         * come back unchanged from getStatusValue.
         */
        unpaid("unpaid"), paid("paid"), cancelled("cancelled"), completed("completed");

        private String value;

        OrderStatus(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

    private static final String UNPAID = "unpaid";
    private static final String PAID = "paid";
    private static final String CANCELLED = "cancelled";
    private static final String COMPLETED = "completed";
}
