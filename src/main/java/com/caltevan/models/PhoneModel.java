/*
 * Serializable holder of an int id and a phone string, each filled only through its setter.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * Phone number of a building.
 */
public class PhoneModel implements Serializable {
    private int id;
    private String phone;

    public void setId(int id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
