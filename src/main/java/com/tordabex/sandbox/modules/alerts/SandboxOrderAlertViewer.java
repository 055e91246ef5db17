/*
 * Extends the alert viewer with setters for an order's time and type.
 */
package com.tordabex.sandbox.modules.alerts;

public interface SandboxOrderAlertViewer extends SandboxAlertViewer {

	void setTime(String time);

	void setType(String type);

}
