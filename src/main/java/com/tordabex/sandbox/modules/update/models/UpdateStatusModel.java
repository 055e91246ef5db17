/*
 * Holds the result of an app version check: whether the update is forced, the message to show and
 * where to download it, as filled in by UpdateStatusParser from the server's JSON.
 */
package com.tordabex.sandbox.modules.update.models;

public class UpdateStatusModel {
    private boolean isForce;
    private String notification;
    private String downloadUrl;

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean force) {
        isForce = force;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
