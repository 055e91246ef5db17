package com.caltevan.models;

import java.io.Serializable;

/**
 * VIP state of the user and when it ends.
 */
public class VipModel implements Serializable {
    /**
     * Both fields can only be written here; expiration_time stays text and is never compared with
     * the current time.
     */
    private boolean is_vip;
    private String expiration_time;

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public void setExpiration_time(String expiration_time) {
        this.expiration_time = expiration_time;
    }
}
