/*
 * Plain Serializable holder for four independent strings (a JSON payload text, an API path, a
 * success URL and a message), each with an unchecked getter and setter. Every field stays null
 * until its setter is called, and because the class is Serializable the whole object can be put
 * into a Bundle or Intent extra.
 */
package com.tordabex.sandbox.modules.webview.model;

import java.io.Serializable;

public class PayInfoModel implements Serializable {

    private String payloadJsonContent;

    private String apiPath;

    private String successUrl;

    private String message;


    public String getPayloadJsonContent() {
        return payloadJsonContent;
    }

    public void setPayloadJsonContent(String payloadJsonContent) {
        this.payloadJsonContent = payloadJsonContent;
    }

    public String getApiPath() {
        return apiPath;
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public void setSuccessUrl(String successUrl) {
        this.successUrl = successUrl;
    }


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
