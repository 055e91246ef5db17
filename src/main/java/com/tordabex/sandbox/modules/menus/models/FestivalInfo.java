/*
 * Serializable holder of five strings that describe festive decoration for a menu item: frame,
 * background and bottom image addresses plus a background color code. SandboxMenuItem carries one
 * in its festivalInfo field. Nothing here checks or parses the values.
 */
package com.tordabex.sandbox.modules.menus.models;

import java.io.Serializable;

public class FestivalInfo implements Serializable {

    private String avatarFrameUrl;

    /**
     * Stored as plain text; this class does not turn it into a color value.
     */
    private String bgColorCode;

    private String bgUrl;

    private String qrCodeFrameUrl;

    private String bgBottomUrl;

    public String getAvatarFrameUrl() {
        return avatarFrameUrl;
    }

    public void setAvatarFrameUrl(String avatarFrameUrl) {
        this.avatarFrameUrl = avatarFrameUrl;
    }

    public String getBgColorCode() {
        return bgColorCode;
    }

    public void setBgColorCode(String bgColorCode) {
        this.bgColorCode = bgColorCode;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getQrCodeFrameUrl() {
        return qrCodeFrameUrl;
    }

    public void setQrCodeFrameUrl(String qrCodeFrameUrl) {
        this.qrCodeFrameUrl = qrCodeFrameUrl;
    }

    public String getBgBottomUrl() {
        return bgBottomUrl;
    }

    public void setBgBottomUrl(String bgBottomUrl) {
        this.bgBottomUrl = bgBottomUrl;
    }
}
