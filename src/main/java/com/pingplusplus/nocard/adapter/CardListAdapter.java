/*
 * List adapter for the saved cards. Each row shows the number masked down to last4, a bank label
 * found in PaymentConfig.bankCodes, the funding label, and a logo drawable named after the bank.
 * Position 0 is its own view type and the only row with the default badge; SwipeActionListener
 * uses that type to pick the menu.
 */
package com.pingplusplus.nocard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pingplusplus.nocard.bean.Card;
import com.pingplusplus.nocard.config.PaymentConfig;
import com.pingplusplus.nocard.util.MResource;

import java.util.List;

public class CardListAdapter extends BaseAdapter {

    Context context;
    private List cards;

    public CardListAdapter(Context context, List cards) {
        this.context = context;
        this.cards = cards;
    }

    /**
     * Reverse lookup in bankCodes: returns a key whose value equals the card's bank, or null. A
     * null result is printed as "null" in the row label.
     */
    private static String findBankKey(String value) {
        for (String key : PaymentConfig.bankCodes.keySet()) {
            if (PaymentConfig.bankCodes.get(key).equals(value)) {
                return key;
            }
        }
        return null;
    }

    /**
     * Maps "credit" and "debit" to their labels; anything else, null included, gives the unknown
     * label.
     */
    private String fundingLabel(String source) {
        if ("credit".equals(source)) {
            return "信用卡";
        } else if ("debit".equals(source)) {
            return "储蓄卡";
        }
        return "未知";
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem still expects a non-null list.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Only position 0 is type 0, which fits the two types reported by getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder;
        // Rows are recycled through the view tag, so each row view is inflated and given a holder
        // only once.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(MResource.getIdByName(context, "layout", "pingpp_card_list_item"), null);
            holder = new CardViewHolder(this,convertView);
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }
        holder.getNumberText().setText("**** **** **** " + ((Card) cards.get(position)).getLats4());
        holder.getBankText().setText(findBankKey(((Card) cards.get(position)).getBank()) + " | "
                + fundingLabel(((Card) cards.get(position)).getFunding()));
        // The drawable name is the lowercased bank value, so a card with a null bank throws here.
        holder.getLogoView().setImageResource(MResource.getIdByName(context, "drawable",
                        ((Card) cards.get(position)).getBank().toLowerCase()));
        if (position == 0) {
            holder.getDefaultBadge().setVisibility(View.VISIBLE);
        } else {
            holder.getDefaultBadge().setVisibility(View.GONE);
        }
        return convertView;
    }

}
