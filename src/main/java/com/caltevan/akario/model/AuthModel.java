package com.caltevan.akario.model;

import java.io.Serializable;

/**
 * A signed-in account as kept on the device: REST token and client id, the login name, the XMPP
 * user id and the password.
 */
public class AuthModel implements Serializable {

	/**
	 * Stored instances deserialize only while this value stays unchanged.
	 */
	private static final long serialVersionUID = -3391427003626254153L;

	private String token;
	/**
	 * Boxed, so it may be null. All fields are set only by the constructor, since there are no
	 * setters.
	 */
	private Integer client_id;
	private String userName;
	private String userId;
	private String passWord;

	public AuthModel(String token, Integer client_id, String userName, String userId, String passWord) {
		this.token = token;
		this.client_id = client_id;
		this.userName = userName;
		this.userId = userId;
		this.passWord = passWord;
	}

	public String getToken() {
		return token;
	}

	public Integer getClient_id() {
		return client_id;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserId() {
		return userId;
	}

	public String getPassWord() {
		return passWord;
	}
}
