package com.caltevan.voip;

import java.io.Serializable;

/**
 * The VoIP account of a user, as parsed by ClientUserController: user id, VoIP account and
 * password, sub-account sid and token, and the display name.
 */
public class ClientUser implements Serializable {

    /**
     * Kept fixed so that objects serialized with this class still read back while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 2764117937285806443L;

    private String userId;
    private String voipAccount;
    private String voipPwd;
    private String subAccountSid;
    private String subToken;
    private String displayName;

    /**
     * The fields are set only here. Only the user id and the display name can be read back.
     */
    public ClientUser(String userId, String voipAccount, String voipPwd, String subAccountSid, String subToken, String displayName) {
        this.userId = userId;
        this.voipAccount = voipAccount;
        this.voipPwd = voipPwd;
        this.subAccountSid = subAccountSid;
        this.subToken = subToken;
        this.displayName = displayName;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
