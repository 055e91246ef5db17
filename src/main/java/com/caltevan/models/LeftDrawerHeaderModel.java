/*
 * Extends LeftDrawerModel with the header's avatar url, description text, company and verification
 * flag, all set through setters.
 */
package com.caltevan.models;

/**
 * Drawer header: the current user's avatar, name, job title, company and verification.
 */
public class LeftDrawerHeaderModel extends LeftDrawerModel {
    private String avatarUrl;
    private String description;
    private String company;
    /**
     * Defaults to false until setAuth is called.
     */
    private boolean auth;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Lower-case getcompany returns the value stored by setCompany.
     */
    public String getcompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }
}
