/*
 * Holds four string values for an avatar theme (avatar_bg, avatar_bg_bottom, avatar_frame and
 * avatar_bg_code) as a plain serializable bean, which ThemeParser fills from JSON through its
 * setters.
 */
package com.tordabex.sandbox.modules.menus.models;

import java.io.Serializable;

/**
 * Implements Serializable, and every field is a String, so instances can go through standard Java
 * serialization.
 */
public class ThemeInfo implements Serializable {

    private String avatar_bg;
    private String avatar_bg_bottom;
    private String avatar_frame;
    private String avatar_bg_code;

    public String getAvatar_bg() {
        return avatar_bg;
    }

    public void setAvatar_bg(String avatar_bg) {
        this.avatar_bg = avatar_bg;
    }

    public String getAvatar_bg_bottom() {
        return avatar_bg_bottom;
    }

    public void setAvatar_bg_bottom(String avatar_bg_bottom) {
        this.avatar_bg_bottom = avatar_bg_bottom;
    }

    public String getAvatar_frame() {
        return avatar_frame;
    }

    public void setAvatar_frame(String avatar_frame) {
        this.avatar_frame = avatar_frame;
    }

    public String getAvatar_bg_code() {
        return avatar_bg_code;
    }

    public void setAvatar_bg_code(String avatar_bg_code) {
        this.avatar_bg_code = avatar_bg_code;
    }
}
