package com.caltevan.akario.model;

import java.io.Serializable;

/**
 * An avatar as sent in content data: the Base64 image ("binval") and its type.
 */
public class AvatarModel implements Serializable {

	private static final long serialVersionUID = -2381542920386127741L;

	/**
	 * Both fields start null and are set only through the setters. The image stays Base64 text
	 * until a caller decodes it.
	 */
	private String avatarBase64String;
	private String type;

	public String getAvatarBase64String() {
		return avatarBase64String;
	}

	public void setAvatarBase64String(String avatarBase64String) {
		this.avatarBase64String = avatarBase64String;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
