/*
 * Contract for a phone-code list view: replace or append items, read one by position, clear,
 * refresh, and react to a selection.
 */
package com.tordabex.sandbox.modules.selectors.phoneCode;

import com.tordabex.sandbox.modules.selectors.phoneCode.models.PhoneCode;

import java.util.List;

public interface PhoneCodeList {

	void onItemSelected(PhoneCode code);

	void addItems(List<PhoneCode> phoneCodeList);

	void setItems(List<PhoneCode> phoneCodeList);

	PhoneCode getItem(int position);

	void clearList();

	void updateList();
}
