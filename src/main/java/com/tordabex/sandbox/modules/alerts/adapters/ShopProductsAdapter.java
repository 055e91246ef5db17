/*
 * Shows ShopProduct items in a RecyclerView, giving every row the item_shop_order_product layout
 * inside a ShopProductInfoViewHolder. onBindViewHolder fetches the item for the position, hands it
 * to the holder and asks it to redraw. setItems swaps the list and redraws everything.
 */
package com.tordabex.sandbox.modules.alerts.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.alerts.viewHolders.ShopProductInfoViewHolder;
import com.tordabex.sandbox.modules.shop.models.ShopProduct;
import com.tordabex.sandbox.ui.viewHolders.BaseViewHolder;
import com.tordabex.sandbox.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class ShopProductsAdapter extends RecyclerView.Adapter<BaseViewHolder> {

	private Activity activity;
	private List<ShopProduct> items = null;

	private LayoutInflater inflater;

	public ShopProductsAdapter(Activity activity, List<ShopProduct> items) {
		this.activity = activity;
		this.items = items;

		inflater = LayoutInflater.from(this.activity);
	}

	/**
	 * Returns the default type, so onCreateViewHolder, which ignores viewType, builds a single
	 * kind of holder.
	 */
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ShopProductInfoViewHolder(inflater.inflate(R.layout.item_shop_order_product, parent, false), activity);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		holder.setModel(getItem(position));
		holder.updateView();
	}

	/**
	 * Gives null for any position CollectionUtils rejects, so a holder can receive a null model.
	 */
	protected Serializable getItem(int index) {
		if (!CollectionUtils.validPosition(items, index)) {
			return null;
		} else {
			return items.get(index);
		}
	}

	@Override
	public int getItemCount() {
		return CollectionUtils.size(items);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when setItems changes the order.
		return position;
	}

	public void setItems(List<ShopProduct> items) {
		// The caller's list is kept by reference rather than copied.
		this.items = items;
		notifyDataSetChanged();
	}
}
