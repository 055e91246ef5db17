/*
 * Email content data that serializes to and from JSON: the inherited message under "content", plus
 * url, sender, an attachments flag, and the to and cc address lists. toString starts from the
 * inherited content map and adds these keys. parseJsonData reads the same keys back and leaves a
 * field untouched when its key is missing. Every JSONException is logged through
 * XMPPServiceController.printStackTrace, and the rest of the work continues.
 */
package com.caltevan.akario.model.contentdata;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmailContentData extends ContentData {
    private static final long serialVersionUID = -5433246646526403116L;
    private String url, sender;
    private Collection<String> to, cc;
    private boolean attachments;

    public EmailContentData(JSONObject jsonObject) {
        super(jsonObject);
        // Runs after the super constructor, so the content type is email whatever was set during
        // super construction.
        setContentType(ContentType.TYPE_EMAIL);
    }

    @Override
    public String toString() {
        // The inherited content map is the base, so keys written by the parent appear alongside
        // the email keys, and a key written again here replaces the parent's value.
        JSONObject jsonObject = new JSONObject(getContentDataMap());

        // content, url and sender are written only when StringUtil.notNull accepts them, while
        // attachments is always written.
        if (StringUtil.notNull(message)) {
            try {
                jsonObject.put("content", message);
            } catch (JSONException e) {
                XMPPServiceController.printStackTrace(e);
            }
        }
        if (StringUtil.notNull(url)) {
            try {
                jsonObject.put("url", url);
            } catch (JSONException e) {
                XMPPServiceController.printStackTrace(e);
            }
        }
        if (StringUtil.notNull(sender)) {
            try {
                jsonObject.put("sender", sender);
            } catch (JSONException e) {
                XMPPServiceController.printStackTrace(e);
            }
        }
        try {
            jsonObject.put("attachments", attachments);
        } catch (JSONException e) {
            XMPPServiceController.printStackTrace(e);
        }
        // Null or empty lists are left out. So a cc list with no entries is absent from the JSON,
        // and parsing that JSON leaves cc as it was, for instance null on a fresh object, rather
        // than an empty list.
        if (to != null && to.size() > 0){
            try {
                JSONArray toJsonArray=new JSONArray();
                for(String toString:to){
                    toJsonArray.put(toString);
                }
                jsonObject.put("to", toJsonArray);
            } catch (JSONException e) {
                XMPPServiceController.printStackTrace(e);
            }
        }

        if (cc != null && cc.size() > 0){
            try {
                JSONArray ccJsonArray=new JSONArray();
                for(String ccString:cc){
                    ccJsonArray.put(ccString);
                }
                jsonObject.put("cc", ccJsonArray);
            } catch (JSONException e) {
                XMPPServiceController.printStackTrace(e);
            }
        }
        return jsonObject.toString();
    }

    @Override
    protected void parseJsonData(JSONObject jsonObject) {
        super.parseJsonData(jsonObject);
        if (jsonObject != null) {
            if (jsonObject.has("content")) {
                try {
                    message = jsonObject.getString("content");
                } catch (JSONException e) {
                    XMPPServiceController.printStackTrace(e);
                }
            }

            if (jsonObject.has("attachments")) {
                try {
                    attachments = jsonObject.getBoolean("attachments");
                } catch (JSONException e) {
                    XMPPServiceController.printStackTrace(e);
                }
            }

            if (jsonObject.has("url")) {
                try {
                    url = jsonObject.getString("url");
                } catch (JSONException e) {
                    XMPPServiceController.printStackTrace(e);
                }
            }

            if (jsonObject.has("sender")) {
                try {
                    sender = jsonObject.getString("sender");
                } catch (JSONException e) {
                    XMPPServiceController.printStackTrace(e);
                }
            }

            // The list is created before the array is read. So a "to" value that is not an array
            // leaves an empty list, and a failure partway keeps the entries read before it. A
            // well-formed ["a","b"] gives a two-entry list.
            if (jsonObject.has("to")) {
                try {
                    to=new ArrayList<>();
                    JSONArray tosArray=jsonObject.getJSONArray("to");
                    for(int i=0; i<tosArray.length(); i++){
                        to.add(tosArray.getString(i));
                    }
                } catch (JSONException e) {
                    XMPPServiceController.printStackTrace(e);
                }
            }

            if (jsonObject.has("cc")) {
                try {
                    cc=new ArrayList<>();
                    JSONArray ccsArray=jsonObject.getJSONArray("cc");
                    for(int i=0; i<ccsArray.length(); i++){
                        cc.add(ccsArray.getString(i));
                    }
                } catch (JSONException e) {
                    XMPPServiceController.printStackTrace(e);
                }
            }
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public Collection<String> getTo() {
        return to;
    }

    /**
     * Stored by reference, so toString reads the collection's contents at the time it is called.
     */
    public void setTo(Collection<String> to) {
        this.to = to;
    }

    public Collection<String> getCc() {
        return cc;
    }

    public void setCc(Collection<String> cc) {
        this.cc = cc;
    }

    public boolean isAttachments() {
        return attachments;
    }

    public void setAttachments(boolean attachments) {
        this.attachments = attachments;
    }

}
