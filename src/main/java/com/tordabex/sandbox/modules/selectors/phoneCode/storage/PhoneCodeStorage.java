/*
 * Storage contract for phone codes kept per language; in PhoneCodeDB each overload without a
 * language uses the current language from LanguageController.
 */
package com.tordabex.sandbox.modules.selectors.phoneCode.storage;

import com.tordabex.sandbox.modules.selectors.phoneCode.models.PhoneCode;

import java.util.List;

public interface PhoneCodeStorage {

	boolean insertItemArray(List<PhoneCode> itemList);

	boolean insertItemArray(List<PhoneCode> itemList, String language);

	boolean insertItem(PhoneCode item, String language);

	List<PhoneCode> queryItems();

	List<PhoneCode> queryItems(String language);

	int clear();

	int clear(String language);
}
