/*
 * Adds a key name and selection status codes to PhoneCodeList.
 */
package com.tordabex.sandbox.modules.selectors.phoneCode;

public interface PhoneCodeSelector extends PhoneCodeList {

	String PHONE_CODE = "phone_code";

	int PHONE_NOT_SELECTED = -1;
	int PHONE_SELECTED = 1;



}
