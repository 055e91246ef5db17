/*
 * Mirrors the payment customer as plain fields with getters and setters and no logic. The saved
 * cards sit one level down, in sources, a CustomerSource whose data list holds BankCard objects.
 * The default card is named only by the string in default_source, so a caller that wants the card
 * itself must look for it in that list.
 */
package com.tordabex.sandbox.modules.accountManager.models;

import java.io.Serializable;

/**
 * The payment customer of the user, as the card API returns it, with its saved cards and the default one.
 */
public class Customer implements Serializable {

    private String id;
    private String object;
    private long created;
    /**
     * A boolean field defaults to false, so a Customer built without calling setLiveMode reads as
     * not live.
     */
    private boolean liveMode;
    private String app;
    private String name;
    private String email;
    private String currency;
    private String description;
    /**
     * Kept as one String, so any structure inside it is left for the caller to read.
     */
    private String metadata;
    /**
     * Null until setSources is called; callers reach the cards through getSources().getData() and
     * must allow for either level being null.
     */
    private CustomerSource sources;
    /**
     * Holds a card by string, not a BankCard. A match by id, for example a card whose getId()
     * equals this value, is how a caller would pick the default card out of sources.
     */
    private String default_source;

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

    public void setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public CustomerSource getSources() {
        return sources;
    }

    public void setSources(CustomerSource sources) {
        this.sources = sources;
    }

    public String getDefault_source() {
        return default_source;
    }

    public void setDefault_source(String default_source) {
        this.default_source = default_source;
    }
}
