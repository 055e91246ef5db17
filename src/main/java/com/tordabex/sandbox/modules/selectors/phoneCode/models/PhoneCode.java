package com.tordabex.sandbox.modules.selectors.phoneCode.models;

import java.io.Serializable;

/**
 * One country phone code (GET phonecode/lists); passed back to the caller as the "phone_code" extra.
 */
public class PhoneCode implements Serializable {

	private int id;
	private String name;
	/**
	 * The text shown as the phone code. A caller ignores an empty code.
	 */
	private String code;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
