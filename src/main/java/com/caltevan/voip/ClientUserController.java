/*
 * Turns a JSON string of VoIP account credentials into a ClientUser.
 */
package com.caltevan.voip;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientUserController {

    /**
     * Returns null for input that StringUtil.isNull rejects or for text that is not a JSON object.
     * Each of the five keys is optional, and a missing key leaves its field null, so {} yields a
     * ClientUser with every field null. The sixth constructor argument is always null.
     */
    public static ClientUser parseClientUserByJsonString(String jsonString) {
        if (StringUtil.isNull(jsonString)) return null;
        ClientUser currentClientUser = null;
        String userId = null, voipAccount = null, voipPwd = null, subAccountSid = null, subToken = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("userid")) userId = jsonObject.getString("userid");
            if (jsonObject.has("voip_account")) voipAccount = jsonObject.getString("voip_account");
            if (jsonObject.has("voip_pwd")) voipPwd = jsonObject.getString("voip_pwd");
            if (jsonObject.has("sub_token")) subToken = jsonObject.getString("sub_token");
            if (jsonObject.has("sub_account_sid"))
                subAccountSid = jsonObject.getString("sub_account_sid");
            currentClientUser = new ClientUser(userId, voipAccount, voipPwd, subAccountSid, subToken, null);
        } catch (JSONException e) {
            XMPPServiceController.printStackTrace(e);
        }
        return currentClientUser;
    }
}
