/*
 * Presenter for the phone-code list screen: lifecycle hooks, a query for country codes, and
 * pull-to-refresh through SwipeRefreshLayout.OnRefreshListener.
 */
package com.tordabex.sandbox.modules.selectors.phoneCode.presenters;

import android.support.v4.widget.SwipeRefreshLayout;

public interface PhoneCodeListPresenter extends SwipeRefreshLayout.OnRefreshListener {

	void onCreate();

	void onCreateView();

	void onPause();

	void onResume();

	void onDestroy();

	void queryCountryCodes();

	@Override
	void onRefresh();
}
