/*
 * Caches the child views of one card row. Each getter finds its view by resource name through the
 * adapter's context on the first call, then reuses it. A recycled row therefore does no further
 * lookups; the adapter keeps one holder per row view in its tag.
 */
package com.pingplusplus.nocard.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingplusplus.nocard.util.MResource;

class CardViewHolder {

    final CardListAdapter adapter;
    TextView numberText, bankText, defaultBadge;
    ImageView logoView;
    View rootView;

    public CardViewHolder(CardListAdapter adapter, View rootView) {
        this.adapter = adapter;
        this.rootView = rootView;
    }

    public TextView getNumberText() {
        if (numberText == null) {
            numberText = (TextView) rootView.findViewById(MResource.getIdByName(adapter.context, "id",
                    "item_card_number"));
        }
        return numberText;
    }

    public TextView getBankText() {
        if (bankText == null) {
            bankText = (TextView) rootView.findViewById(MResource.getIdByName(adapter.context, "id",
                    "pingpp_bankname"));
        }
        return bankText;
    }

    public TextView getDefaultBadge() {
        if (defaultBadge == null) {
            defaultBadge = (TextView) rootView.findViewById(MResource.getIdByName(adapter.context, "id",
                    "pingpp_default_card"));
        }
        return defaultBadge;
    }

    public ImageView getLogoView() {
        if (logoView == null) {
            logoView = (ImageView) rootView.findViewById(MResource.getIdByName(adapter.context, "id",
                    "pingpp_imageView"));
        }
        return logoView;
    }
}
