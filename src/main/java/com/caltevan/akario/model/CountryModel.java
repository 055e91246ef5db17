package com.caltevan.akario.model;

import java.io.Serializable;

/**
 * A country of the bundled country list: ISO code, phone code and name.
 */
public class CountryModel implements Serializable {

	private static final long serialVersionUID = 7731466390146542170L;

	private String code;
	private String phoneCode;
	private String name;

	/**
	 * All three values are fixed at construction. No setter changes them afterwards.
	 */
	public CountryModel(String code, String phoneCode, String name) {
		this.code = code;
		this.phoneCode = phoneCode;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
