package com.tordabex.sandbox.modules.selectors.phoneCode.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.selectors.phoneCode.PhoneCodeList;
import com.tordabex.sandbox.modules.selectors.phoneCode.models.PhoneCode;
import com.tordabex.sandbox.modules.selectors.phoneCode.viewHolders.PhoneCodeViewHolder;
import com.tordabex.sandbox.utils.CollectionUtils;

import java.util.List;

public class PhoneCodeListAdapter extends RecyclerView.Adapter<PhoneCodeViewHolder> {

	/**
	 * Index string last bound at each position; needsHeader reads the previous entry to decide
	 * whether a new section starts.
	 */
	private final SparseArray<String> indexArray = new SparseArray<>();
	private final List<PhoneCode> items;
	private final LayoutInflater layoutInflater;
	private PhoneCodeList phoneCodeList;
	private Activity activity;

	public PhoneCodeListAdapter(Activity inActivity, PhoneCodeList pcList, List<PhoneCode> itemList) {

		this.activity = inActivity;
		this.phoneCodeList = pcList;
		this.items = itemList;

		layoutInflater = activity.getLayoutInflater();
	}

	@Override
	public PhoneCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		return new PhoneCodeViewHolder(layoutInflater.inflate(R.layout.item_phone_code,
				parent, false), activity, phoneCodeList);
	}

	@Override
	public void onBindViewHolder(PhoneCodeViewHolder holder, int position) {

		if (position > 0) {
			// Refresh the entry for the row above from the current list before comparing.
			holder.setModel(getItem(position - 1));
			holder.updateView();
			indexArray.put(position - 1, holder.getIndexString());
		}

		holder.setModel(getItem(position));
		holder.updateView();

		String indexString = holder.getIndexString();

		// Written before needsHeader is called so later rows can compare against it.
		indexArray.put(position, indexString);

		holder.setHeaderVisible(needsHeader(position, indexString));
	}

	/**
	 * Position 0 always gets a header. Any other row gets one unless the row above has an equal
	 * index string; TextUtils.equals treats two nulls as equal. The entry for the row above is
	 * refreshed from the current list in onBindViewHolder before this is called.
	 */
	private boolean needsHeader(int position, String currentIndexString) {

		if(position > 0) {

			String indexString = indexArray.get(position - 1);

			if (TextUtils.equals(indexString, currentIndexString)) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int getItemCount() {
		return CollectionUtils.size(items);
	}

	public PhoneCode getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		return !CollectionUtils.validPosition(items, position) ? null : items.get(position);
	}
}
