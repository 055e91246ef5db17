/*
 * Holds one mail domain's id plus its incoming and outgoing server settings, each kept in its own
 * MailServerModel built by the constructor. The flat getters and setters forward to those two
 * models through the protected accessors. They return null or false, and ignore writes, whenever
 * an accessor yields null. getJsonString reads the same getters to produce nested JSON text with
 * an inServer object and an outServer object.
 */
package com.caltevan.akario.model;

import com.caltevan.akario.XMPPServiceController;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyMailDomainModel implements Serializable {
    private static final long serialVersionUID = -5902159555174737939L;
    private Integer id;
    /**
     * The constructor creates both server models and no setter replaces them, so individual
     * settings change only through the forwarding setters.
     */
    private MailServerModel inMailServerModel;
    private MailServerModel outMailServerModel;

    /**
     * The port arguments are boxed Integers and may be null; they are passed to MailServerModel
     * unchanged.
     */
    public CompanyMailDomainModel(Integer id, String inServerUrl, Integer inPort, boolean inSSL, String outServerUrl, Integer outServerPort, boolean outSSL) {
        this.id = id;
        inMailServerModel = new MailServerModel(inServerUrl, inPort, inSSL);
        outMailServerModel = new MailServerModel(outServerUrl, outServerPort, outSSL);
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getInServerUrl() {
        return inMailServerModel == null ? null : inMailServerModel.getServerUrl();
    }

    /**
     * Every in-server getter and setter except getInServerUrl reaches the model through this
     * accessor, so a subclass that overrides it changes where those calls land.
     */
    protected MailServerModel getInMailServerModel() {
        return inMailServerModel;
    }

    public void setInServerUrl(String inServerUrl) {
        final MailServerModel mailServerModel = getInMailServerModel();
        if (mailServerModel != null)
            mailServerModel.setServerUrl(inServerUrl);
    }

    public Integer getInPort() {
        final MailServerModel mailServerModel = getInMailServerModel();
        return mailServerModel == null ? null : mailServerModel.getPort();
    }

    public void setInPort(Integer inPort) {
        final MailServerModel mailServerModel = getInMailServerModel();
        if (mailServerModel != null)
            mailServerModel.setPort(inPort);
    }

    /**
     * Reports false rather than throwing when no model is available, so a missing model reads the
     * same as SSL being off.
     */
    public boolean isInSSL() {
        final MailServerModel mailServerModel = getInMailServerModel();
        return mailServerModel == null ? false : mailServerModel.isSsl();
    }

    public void setInSSL(boolean inSSL) {
        final MailServerModel mailServerModel = getInMailServerModel();
        if (mailServerModel != null)
            mailServerModel.setSsl(inSSL);
    }

    protected MailServerModel getOutMailServerModel() {
        return outMailServerModel;
    }

    public String getOutServerUrl() {
        final MailServerModel mailServerModel = getOutMailServerModel();
        return mailServerModel == null ? null : mailServerModel.getServerUrl();
    }

    public void setOutServerUrl(String outServerUrl) {
        final MailServerModel mailServerModel = getOutMailServerModel();
        if (mailServerModel != null)
            mailServerModel.setServerUrl(outServerUrl);
    }

    /**
     * Counterpart of getInPort for the outgoing model; it returns null when the accessor yields no
     * model.
     */
    public Integer getOutServerPort() {
        final MailServerModel mailServerModel = getOutMailServerModel();
        return mailServerModel == null ? null : mailServerModel.getPort();
    }

    public void setOutServerPort(Integer outServerPort) {
        final MailServerModel mailServerModel = getOutMailServerModel();
        if (mailServerModel != null)
            mailServerModel.setPort(outServerPort);
    }

    public boolean isOutSSL() {
        final MailServerModel mailServerModel = getOutMailServerModel();
        return mailServerModel == null ? false : mailServerModel.isSsl();
    }

    public void setOutSSL(boolean outSSL) {
        final MailServerModel mailServerModel = getOutMailServerModel();
        if (mailServerModel != null)
            mailServerModel.setSsl(outSSL);
    }

    /**
     * Produces {"inServer":{"server":…,"port":…,"ssl":…},"outServer":{…}}. Each put has its own
     * try block, so a JSONException is logged through XMPPServiceController.printStackTrace and
     * the remaining keys are still written. With org.json, putting a null URL or port removes the
     * key instead of writing null. For example, an in-server with no port yields
     * {"server":"host","ssl":true}.
     */
    public String getJsonString() {
        JSONObject jsonObject = new JSONObject();

        JSONObject inJsonObject = new JSONObject();
        try {
            inJsonObject.put("server", getInServerUrl());
        } catch (JSONException e) {
            XMPPServiceController.printStackTrace(e);
        }
        try {
            inJsonObject.put("port", getInPort());
        } catch (JSONException e) {
            XMPPServiceController.printStackTrace(e);
        }
        try {
            inJsonObject.put("ssl", isInSSL());
        } catch (JSONException e) {
            XMPPServiceController.printStackTrace(e);
        }

        try {
            jsonObject.put("inServer", inJsonObject);
        } catch (JSONException e) {
            XMPPServiceController.printStackTrace(e);
        }
        JSONObject outJsonObject = new JSONObject();
        try {
            outJsonObject.put("server", getOutServerUrl());
        } catch (JSONException e) {
            XMPPServiceController.printStackTrace(e);
        }
        try {
            outJsonObject.put("port", getOutServerPort());
        } catch (JSONException e) {
            XMPPServiceController.printStackTrace(e);
        }
        try {
            outJsonObject.put("ssl", isOutSSL());
        } catch (JSONException e) {
            XMPPServiceController.printStackTrace(e);
        }
        try {
            jsonObject.put("outServer", outJsonObject);
        } catch (JSONException e) {
            XMPPServiceController.printStackTrace(e);
        }

        return jsonObject.toString();
    }
}
