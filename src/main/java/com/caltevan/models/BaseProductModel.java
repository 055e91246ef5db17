/*
 * Serializable base for products, holding only a numeric id and a flag that marks whether the
 * product is a member card.
 */
package com.caltevan.models;

import java.io.Serializable;

public class BaseProductModel implements Serializable{
    private int id;
    private boolean isMemberCard;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isMemberCard() {
        return isMemberCard;
    }

    public void setMemberCard(boolean memberCard) {
        isMemberCard = memberCard;
    }

}
