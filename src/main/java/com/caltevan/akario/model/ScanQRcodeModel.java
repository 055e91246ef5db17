package com.caltevan.akario.model;

/**
 * What a share QR code carries: the shared contact or group (JID, name, title, avatar) and the
 * service type, message and contact details.
 */
public class ScanQRcodeModel extends JIDObject {

	private static final long serialVersionUID = 3355271480915823416L;

	/**
	 * The shared contact or group itself is held by JIDObject. These extras start null until their
	 * setters are called.
	 */
	private String service;
	private String message;
	private String gender;
	private String location;
	private String type;

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
