/*
 * Member card product that adds card details to the base product's id and flag. These are the
 * card's image and name, minimum price, minimum unit price, minimum valid period and an order URL.
 * Nothing here sets the inherited isMemberCard flag, so callers set it.
 */
package com.caltevan.models;

public class MemberCardProductModel extends BaseProductModel {
    private String cardImage;
    private String cardName;
    /**
     * Prices and the valid period are kept as strings exactly as received. Any arithmetic or
     * comparison needs the caller to parse them first.
     */
    private String minPrice;
    private String minUnitPrice;
    private String minValidPeriod;
    private String order_url;

    public String getCardImage() {
        return cardImage;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMinUnitPrice() {
        return minUnitPrice;
    }

    public void setMinUnitPrice(String minUnitPrice) {
        this.minUnitPrice = minUnitPrice;
    }

    public String getMinValidPeriod() {
        return minValidPeriod;
    }

    public void setMinValidPeriod(String minValidPeriod) {
        this.minValidPeriod = minValidPeriod;
    }

    public String getOrder_url() {
        return order_url;
    }

    public void setOrder_url(String order_url) {
        this.order_url = order_url;
    }


}
