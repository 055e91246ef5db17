/*
 * Carries one release record as mutable string fields set one by one; version, url and platform
 * are what the getters expose, and the class is Serializable so the record can be stored or passed
 * whole.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * Latest app release for a platform: version and download url.
 */
public class AppModel implements Serializable {
    private String platform;
    private String version;
    private String url;
    private String date;
    /**
     * Spelled envoirment as it stands, and its setter follows the same spelling.
     */
    private String envoirment;
    private String copyright_year;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEnvoirment(String envoirment) {
        this.envoirment = envoirment;
    }

    public void setCopyright_year(String copyright_year) {
        this.copyright_year = copyright_year;
    }
}
