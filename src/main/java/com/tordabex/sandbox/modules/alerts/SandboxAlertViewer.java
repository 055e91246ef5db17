/*
 * Setters through which an alert view receives its text fields and icon URL.
 */
package com.tordabex.sandbox.modules.alerts;

public interface SandboxAlertViewer {

	void setRenew(String message);

	void setTitle(String title);

	void setIcon(String iconUrl);

	void setMessage(String message);

	void setDetail(String detail);
}
