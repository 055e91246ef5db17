/*
 * Represents a shared contact. The JSON constructor passes the object up to IdQRContentData and
 * then marks the content as TYPE_CONTACT. parseJsonData adds gender, location, same_company and a
 * jid on top of the base fields. getContentDataMap writes back only gender and location beyond
 * what the parent supplies, and getqRcodeModel copies the parsed values into a new
 * ScanQRcodeModel.
 */
package com.caltevan.akario.model.contentdata;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.model.ScanQRcodeModel;
import com.caltevan.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tigase.jaxmpp.core.client.JID;

public class ContactContentData extends IdQRContentData {

    private static final long serialVersionUID = 5199474184758321830L;

    protected static final String PARAM_GENDER = "gender";
    protected static final String PARAM_LOCATION = "location";
    protected static final String PARAM_SAME_COMPANY = "same_company";

    /**
     * These fields have no initializers, so any values parseJsonData assigns while a superclass
     * constructor runs stay in place once this constructor body runs.
     */
    private String gender;
    private String location;
    private boolean sameCompany;
    private Integer companyId;// Put company's ID.
    private JID jid;

    public ContactContentData(JSONObject jsonObj) {
        super(jsonObj);
        // This is set after super returns, so it overrides whatever content type construction left
        // behind; ContentData's default is TYPE_MESSAGE.
        this.setContentType(ContentType.TYPE_CONTACT);
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isSameCompany() {
        return sameCompany;
    }

    public void setSameCompany(boolean sameCompany) {
        this.sameCompany = sameCompany;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public JID getJID() {
        return jid;
    }

    @Override
    protected void parseJsonData(JSONObject jsonObj) {
        super.parseJsonData(jsonObj);
        // All four reads share one try block, so the first failure stops the rest. For example, a
        // same_company value that getBoolean cannot read as true or false leaves jid unset. Absent
        // keys keep the current value.
        try {
            if (jsonObj.has(PARAM_GENDER)) {
                this.gender = jsonObj.getString(PARAM_GENDER);
            }
            if (jsonObj.has(PARAM_LOCATION)) {
                this.location = jsonObj.getString(PARAM_LOCATION);
            }
            if (jsonObj.has(PARAM_SAME_COMPANY)) {
                this.sameCompany = jsonObj.getBoolean(PARAM_SAME_COMPANY);
            }
            if (jsonObj.has("jid")) {
                this.jid = JID.jidInstance(jsonObj.getString("jid"));
            }
        } catch (JSONException e) {
            XMPPServiceController.printStackTrace(e);
        }
    }

    @Override
    protected Map<String, Object> getContentDataMap() {
        // The cast requires the parent map to be a HashMap, which ContentData's version builds.
        // same_company, companyId and jid are not added here.
        HashMap<String, Object> dataMap = (HashMap<String, Object>) super.getContentDataMap();
        if (StringUtil.notNull(this.gender)) {
            dataMap.put(PARAM_GENDER, this.gender);
        }
        if (StringUtil.notNull(this.location)) {
            dataMap.put(PARAM_LOCATION, this.location);
        }
        return dataMap;
    }

    @Override
    public ScanQRcodeModel getqRcodeModel() {
        ScanQRcodeModel scanQRContentModel = new ScanQRcodeModel();
        scanQRContentModel.setJID(getJID());
        scanQRContentModel.setName(getName());
        scanQRContentModel.setTitle(this.title);
        // The service is the wire text "ContactShare", not the enum constant name.
        scanQRContentModel.setService(ContentData.ContentType.TYPE_CONTACT.toString());
        scanQRContentModel.setMessage(this.message);
        scanQRContentModel.setGender(this.gender);
        scanQRContentModel.setLocation(this.location);
        scanQRContentModel.setBase64Avatar(getAvatarBase64String());
        scanQRContentModel.setType(getType());
        return scanQRContentModel;
    }
}
