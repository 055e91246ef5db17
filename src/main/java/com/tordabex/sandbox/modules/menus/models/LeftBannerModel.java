package com.tordabex.sandbox.modules.menus.models;

import com.caltevan.models.BannerModel;

/**
 * A banner of the left menu: a banner (title, content and cover, the source it points to) with
 * optional web details.
 */
public class LeftBannerModel extends BannerModel {

    /**
     * Stays null unless set, so readers must allow a banner without web details.
     */
    private WebInfo webInfo;

    public WebInfo getWebInfo() {
        return webInfo;
    }

    public void setWebInfo(WebInfo webInfo) {
        this.webInfo = webInfo;
    }
}
