package com.tordabex.sandbox.modules.authentication.model;

import java.io.Serializable;

/**
 * The answer to an identity verification request (POST client/user/account/{userId}/bind): its id and status.
 */
public class AuthenticationResultModel implements Serializable {

    public enum AuthenticationStatus {
        authed,
        unauthed,
        pending
    }

    private int id;
    /**
     * The status stays unauthed until a value is set.
     */
    private AuthenticationStatus authenticationStatus = AuthenticationStatus.unauthed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public AuthenticationStatus getAuthenticationStatus() {
        return authenticationStatus;
    }

    /** Empty or unknown values become unauthed. */
    public void setAuthenticationStatus(String status) {
        try {
            // valueOf is case-sensitive, so "AUTHED" becomes unauthed. A null status throws and is
            // also caught.
            this.authenticationStatus = AuthenticationStatus.valueOf(status);
        } catch (Exception ex) {
            this.authenticationStatus = AuthenticationStatus.unauthed;
        }
    }
}
