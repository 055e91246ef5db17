package com.tordabex.sandbox.modules.menus.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Web target of a menu item or banner: the url to open and the cookies to set for it.
 */
public class WebInfo implements Serializable {

    private String url;

    /**
     * Null until setCookies is called. The getter hands back the list itself, not a copy.
     */
    private ArrayList<CookieInfo> cookies;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<CookieInfo> getCookies() {
        return cookies;
    }

    public void setCookies(ArrayList<CookieInfo> cookies) {
        this.cookies = cookies;
    }
}
