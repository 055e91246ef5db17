/*
 * Serializable record of one beans change: ids, the kind of change, amount, balance afterwards,
 * source, trade id and creation time. Amounts and dates are kept as the strings set, with no
 * parsing. The kind is stored as an enum, but its setter takes a string and maps it by exact
 * constant name, so the field is never null.
 */
package com.tordabex.sandbox.modules.redBeans.model;

import java.io.Serializable;

/**
 * One row of the beans flows (GET client/beans/flows): what was earned or spent, and the balance after it.
 */
public class BeansRecordModel implements Serializable {

    /** The "type" of a flow: beans earned (add) or spent (consume). */
    public enum BeansRecordType {
        add,
        consume,
        /**
         * Fallback for any string that is not exactly "add" or "consume"; it is also the value
         * before any type is set.
         */
        none
    }

    private int id;
    private int userId;
    private BeansRecordType beansRecordType = BeansRecordType.none;
    private String changeAmount;
    private String balance;
    private String source;
    private String tradeId;
    private String creationDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public BeansRecordType getBeansRecordType() {
        return beansRecordType;
    }

    /** Unknown or missing types become none. */
    public void setBeansRecordType(String type) {
        try {
            // valueOf is case-sensitive and throws on null. "consume" maps to consume, while
            // "CONSUME" and null both land in the catch and give none.
            this.beansRecordType = BeansRecordType.valueOf(type);
        } catch (Exception e) {
            this.beansRecordType = BeansRecordType.none;
        }
    }

    public String getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(String changeAmount) {
        this.changeAmount = changeAmount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }
}
