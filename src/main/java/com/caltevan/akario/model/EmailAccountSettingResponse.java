package com.caltevan.akario.model;

/**
 * Answer to an email account settings request: whether the user's email account is active.
 */
public class EmailAccountSettingResponse {

	/**
	 * Fixed at construction, and no setter changes it.
	 */
	private boolean active;

	public EmailAccountSettingResponse(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}
}
