/*
 * Holds the result of an update check: whether an update is required and the alert text. They
 * default to false and null until set.
 */
package com.tordabex.sandbox.modules.update.models;

public class UpdateTipModel {

    private boolean updateRequired;

    private String alertMessage;

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public boolean isUpdateRequired() {
        return updateRequired;
    }

    public void setUpdateRequired(boolean updateRequired) {
        this.updateRequired = updateRequired;
    }
}
