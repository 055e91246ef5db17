/*
 * Shows a refreshable list of country phone codes and hands the chosen one back to the activity
 * that opened it. findViews first fills the list from the local database and then starts a server
 * request. A successful answer is written to the database and replaces what is shown. The adapter
 * shares the items list, so every change goes through updateList, which sorts the list before
 * redrawing. Choosing a row sets the activity result and finishes the activity.
 */
package com.tordabex.sandbox.modules.selectors.phoneCode.fragments;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.utils.PingYinUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.selectors.phoneCode.PhoneCodeSelector;
import com.tordabex.sandbox.modules.selectors.phoneCode.adapters.PhoneCodeListAdapter;
import com.tordabex.sandbox.modules.selectors.phoneCode.models.PhoneCode;
import com.tordabex.sandbox.modules.selectors.phoneCode.parsers.PhoneCodeParser;
import com.tordabex.sandbox.modules.selectors.phoneCode.requests.PhoneCodeListRequest;
import com.tordabex.sandbox.modules.selectors.phoneCode.storage.PhoneCodeDB;
import com.tordabex.sandbox.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

/**
 * Lists the country phone codes (cached per language, refreshed from the server), sorted by the
 * pinyin of the name. A click returns the code to the caller with result PHONE_SELECTED.
 */
public class FragmentPhoneCodeSelector extends BaseFragment implements PhoneCodeSelector, SwipeRefreshLayout.OnRefreshListener {

	private SwipeRefreshLayout srl_refresh_layout;
	private RecyclerView rv_items;
	private PhoneCodeListAdapter adapter;
	/**
	 * The adapter is given this same list object; it is only ever cleared and refilled, never
	 * replaced, so the adapter always sees the current rows.
	 */
	private final List<PhoneCode> items = new ArrayList<>();
	private PhoneCodeDB phoneCodeDB;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_list_selector;
	}

	@Override
	public void handleMessage(Message msg) {
	}

	@Override
	protected void findViews(View view) {
		super.findViews(view);
		srl_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
		rv_items = (RecyclerView) view.findViewById(R.id.rv_items);
		rv_items.setLayoutManager(new LinearLayoutManager(activity));
		adapter = new PhoneCodeListAdapter(activity, this, items);
		rv_items.setAdapter(adapter);

		// cached codes first, then the server list
		phoneCodeDB = new PhoneCodeDB(activity);
		setItems(phoneCodeDB.queryItems());
		// The cached rows stay on screen until the server answers, or for good if the request
		// fails.
		onRefresh();
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		srl_refresh_layout.setOnRefreshListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.profile_title_phone_code);
	}

	@Override
	public void onRefresh() {
		// Needed because findViews also calls onRefresh directly, where no swipe gesture has shown
		// the spinner.
		srl_refresh_layout.setRefreshing(true);
		PhoneCodeListRequest.makeRequest(activity.getApplicationContext(), this);
	}

	@Override
	public void onSuccess(String tag, Object object, JSONArray response) {
		srl_refresh_layout.setRefreshing(false);
		List<PhoneCode> phoneCodes = PhoneCodeParser.parseArray(response);
		// The cache is written before the list is replaced, so the next time this screen opens it
		// starts with this list.
		phoneCodeDB.insertItemArray(phoneCodes);
		setItems(phoneCodes);
	}

	@Override
	public void onError(String tag, Object object, int responseCode, VolleyError error) {
		srl_refresh_layout.setRefreshing(false);
	}

	@Override
	public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
		srl_refresh_layout.setRefreshing(false);
		initNoNetworkSequence(isConnectedToInternet);
	}

	@Override
	public void onItemSelected(PhoneCode code) {
		Intent data = new Intent();
		data.putExtra(PHONE_CODE, code);
		// The result code and extra key are the ones the registration screen's onActivityResult
		// checks before it reads the code.
		activity.setResult(PHONE_SELECTED, data);
		activity.finish();
	}

	@Override
	public void addItems(List<PhoneCode> phoneCodeList) {
		// A null list leaves the rows unchanged, but they are still sorted and redrawn.
		if (phoneCodeList != null) {
			items.addAll(phoneCodeList);
		}
		updateList();
	}

	@Override
	public void setItems(List<PhoneCode> phoneCodeList) {
		// Clearing first makes setItems(null) empty the list.
		items.clear();
		addItems(phoneCodeList);
	}

	@Override
	public PhoneCode getItem(int position) {
		// Read through the adapter rather than from items directly.
		return adapter.getItem(position);
	}

	@Override
	public void clearList() {
		items.clear();
		updateList();
	}

	@Override
	public void updateList() {
		// rows of the same first letter must follow each other for the index headers
		Collections.sort(items, new Comparator<PhoneCode>() {
			@Override
			public int compare(PhoneCode a, PhoneCode b) {
				// The pinyin of both names is worked out on every comparison. Collections.sort is
				// stable, so names with the same pinyin keep their original order.
				return PingYinUtil.getPingYin(a.getName()).compareTo(PingYinUtil.getPingYin(b.getName()));
			}
		});
		adapter.notifyDataSetChanged();
	}
}
