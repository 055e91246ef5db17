/*
 * Holds one error code and message set by a parser; it does not implement Serializable, so it
 * cannot be written inside a serialized object.
 */
package com.caltevan.models;

/**
 * The REST error body {"code":int,"message":str}, as read by ErrorParser.
 */
public class ErrorModel {
    private int errorCode;
    private String errorMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
