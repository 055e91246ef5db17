/*
 * Serializable price set holding an int id and amount plus base and unit prices as text. Id and
 * amount have setters only, while both prices have a getter and a setter, and every value is
 * stored unchanged.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * Price set of a product: amount with base and unit price, as text.
 */
public class RentAndLeasingSets implements Serializable {
    private int id;
    private int amount;
    private String base_price;
    private String unit_price;

    public void setId(int id) {
        this.id = id;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getBase_price() {
        return base_price;
    }

    public void setBase_price(String base_price) {
        this.base_price = base_price;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }
}
