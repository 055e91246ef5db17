/*
 * Extends a roster entry for a contact with the state of a friend request: which kind of request
 * it is, and how the user answered it, stored as an int among DENY, NONE and ACCEPT.
 */
package com.caltevan.akario.model;

import tigase.jaxmpp.core.client.JID;

public class FriendRequestModel extends RosterModel {
    private static final long serialVersionUID = -1017340028083494870L;
    /**
     * The kind of request; the model stores whatever value it is given, including null.
     */
    public enum FriendRequestType{Suggested, NotYet, Pending}
    public static final int DENY = -1;
    public static final int NONE = 0;
    public static final int ACCEPT = 1;
    /**
     * Starts at NONE, but both constructors overwrite it with their argument. setAnswerType
     * accepts any int, not only the three constants.
     */
    private int answerType = NONE;
    private FriendRequestType requestType;

    public FriendRequestModel(JID jid, int answerType, FriendRequestType requestType) {
        super(jid);
        setAnswerType(answerType);
        setRequestType(requestType);
    }

    public FriendRequestModel(JID jid, int answerType, FriendRequestType requestType, String vCardAvatar, String rosterName) {
        super(jid, rosterName, vCardAvatar);
        setAnswerType(answerType);
        setRequestType(requestType);
    }

    public int getAnswerType() {
        return answerType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public void setRequestType(FriendRequestType requestType) {
        this.requestType = requestType;
    }

    public FriendRequestType getRequestType() {
        return requestType;
    }

}
