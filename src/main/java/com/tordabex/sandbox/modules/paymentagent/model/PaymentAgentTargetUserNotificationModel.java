package com.tordabex.sandbox.modules.paymentagent.model;

import java.io.Serializable;

/**
 * A push telling the user that a buddy asked them to pay (or paid) for an order: who sent it ("from": id, name,
 * xmpp_username), the action and the type.
 */
public class PaymentAgentTargetUserNotificationModel implements Serializable {

    /**
     * id, name and xmppUsername describe the sender, taken from the push's "from" object, not the
     * receiving user.
     */
    private int id;
    private String name;
    private String xmppUsername;
    /**
     * Kept as raw strings. Nothing here checks them against known values.
     */
    private String action;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getXmppUsername() {
        return xmppUsername;
    }

    public void setXmppUsername(String xmppUsername) {
        this.xmppUsername = xmppUsername;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
