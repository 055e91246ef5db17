/*
 * Holds one membership card record read from server JSON: card number, image URLs, number colour,
 * card status and account authentication status. The String setters turn server status text into
 * enum values, and any empty or unrecognised text becomes unauthed.
 */
package com.tordabex.sandbox.modules.memberCard.models;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * class for membership Model
 */

public class MemberCardModel implements Serializable{

    private String card_no;
    private String card_url;
    private String card_background_url;
    private String card_number_color;
    /**
     * Null until one of the setStatus overloads runs.
     */
    private MemberCardStatus status;
    private AccountAuthenticationStatus accountAuthenticationStatus;

    public AccountAuthenticationStatus getAccountAuthenticationStatus() {
        return accountAuthenticationStatus;
    }

    public void setAccountAuthenticationStatus(
            AccountAuthenticationStatus accountAuthenticationStatus) {
        this.accountAuthenticationStatus = accountAuthenticationStatus;
    }

    /**
     * Empty, null or unknown text ends as unauthed. valueOf throws on it and the catch sets
     * unauthed, even after the first branch has already done so. Matching is case-sensitive, so
     * "AUTHED" also becomes unauthed.
     */
    public void setAccountAuthenticationStatus(
            String accountAuthenticationStatus) {
        if (TextUtils.isEmpty(accountAuthenticationStatus)) {
            this.accountAuthenticationStatus = AccountAuthenticationStatus.unauthed;
        }
        try {
            this.accountAuthenticationStatus = AccountAuthenticationStatus.valueOf(
                    accountAuthenticationStatus);
        }catch (Exception ex){
            this.accountAuthenticationStatus = AccountAuthenticationStatus.unauthed;
        }
    }

    /**
     * Works the same way as the account setter. Only the exact names authed, lossed, unauthed and
     * pending are kept, and anything else, including null, becomes unauthed.
     */
    public void setStatus(String status){
        if(TextUtils.isEmpty(status)){
            this.status = MemberCardStatus.unauthed;
        }
        try {
            this.status = MemberCardStatus.valueOf(status);
        }catch (Exception ex){
            this.status = MemberCardStatus.unauthed;
        }
    }

    public void setStatus(MemberCardStatus status) {
        this.status = status;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public MemberCardStatus getStatus() {
        return status;
    }

    public String getCard_url() {
        return card_url;
    }

    public void setCard_url(String card_url) {
        this.card_url = card_url;
    }

    public String getCard_background_url() {
        return card_background_url;
    }

    public void setCard_background_url(String card_background_url) {
        this.card_background_url = card_background_url;
    }

    public String getCard_number_color() {
        return card_number_color;
    }

    public void setCard_number_color(String card_number_color) {
        this.card_number_color = card_number_color;
    }

    /**
     * Constant names must match the server's status strings exactly, because the String setter
     * maps them with valueOf.
     */
    public enum MemberCardStatus {
        authed,
        lossed,
        unauthed,
        pending
    }

    /**
     * Has no lossed constant, so "lossed" given to the account setter falls back to unauthed.
     */
    public enum AccountAuthenticationStatus {
        authed,
        unauthed,
        pending
    }
}
