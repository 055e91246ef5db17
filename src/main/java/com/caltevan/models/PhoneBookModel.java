/*
 * Serializable pair of contact strings whose values are stored and returned unchanged with no
 * format check; both stay null until set.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * Contact read from the phone book: number and email.
 */
public class PhoneBookModel implements Serializable {
    private String number;
    private String email;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
