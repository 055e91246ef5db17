/*
 * Holds one saved card as plain fields with getters and setters and no logic of its own.
 * CustomerSource keeps a list of these cards, and because every field is a String, long or
 * boolean, a whole Customer with its cards can go through Java serialization.
 */
package com.tordabex.sandbox.modules.accountManager.models;

import java.io.Serializable;

/**
 * A bank card saved on the payment customer (the card API's card object).
 */
public class BankCard implements Serializable {

    private String id;
    private String object;
    private long created;
    /**
     * Kept as a String rather than a number, so leading zeros survive; for example "0042" stays
     * four characters, where an int would print as 42.
     */
    private String last4;
    private String funding;
    private String brand;
    private String bank;
    /**
     * A plain String reference rather than a Customer object, so serializing a card does not pull
     * its customer along.
     */
    private String customer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setLast4(String last4) {
        this.last4 = last4;
    }

    public String getFunding() {
        return funding;
    }

    public void setFunding(String funding) {
        this.funding = funding;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }
}
