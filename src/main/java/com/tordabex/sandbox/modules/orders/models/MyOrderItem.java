package com.tordabex.sandbox.modules.orders.models;

import java.io.Serializable;

/**
 * One kind of order in "my orders" (GET client/user/profile/myorders): its name, icon and the web page
 * that lists those orders.
 */
public class MyOrderItem implements Serializable {

    private String name;
    private String icon;
    /**
     * The page listing orders of this kind. It is kept as sent, and nothing here checks it is
     * present.
     */
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
