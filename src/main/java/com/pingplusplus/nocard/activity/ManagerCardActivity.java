/*
 * Lists a customer's saved cards, taken from the customer JSON, and lets the user act on them.
 * loadCustomer rebuilds the list in three cases: on create with the intent's "customer" extra,
 * when resultListener gets a successful answer, and when the add-card screen returns under request
 * code 1010. A tap builds a SwipeMenuItem for the row's view type and lets SwipeActionListener
 * fill it. The items are shown in a dialog, and the chosen index goes to SwipeMenuClickListener.
 */
package com.pingplusplus.nocard.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.pingplusplus.nocard.activity.tab.BaseTabActivity;
import com.pingplusplus.nocard.adapter.CardListAdapter;
import com.pingplusplus.nocard.bean.Card;
import com.pingplusplus.nocard.minterface.CardOperationCallback;
import com.pingplusplus.nocard.util.MResource;
import com.pingplusplus.nocard.view.swipelistview.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The customer's saved bank cards, the default one first. A tap on a card offers unbinding it or making it
 * the default; the button adds a card. Card operations go to CnpPay.cardResult, which answers resultListener
 * with the updated customer.
 */
public class ManagerCardActivity extends BaseTabActivity {

    ManagerCardHandler handler = new ManagerCardHandler(this);
    /**
     * The same list object the adapter holds: it is cleared and refilled, never replaced, so
     * notifyDataSetChanged is enough.
     */
    List<Card> cards = new ArrayList<>();
    int selectedPosition;
    /**
     * Set from the last customer that parsed; empty or unparsable text leaves the earlier values.
     */
    String customerId;
    String customerName;
    View loadingView;
    private CardListAdapter adapter;
    private View emptyView;

    private SwipeActionListener swipeActionListener = new SwipeActionListener(this);
    private SwipeMenuClickListener menuClickListener = new SwipeMenuClickListener(this);

    /**
     * Success reloads the list from the returned customer; failure keeps the current list and
     * shows the error, or a generic text.
     */
    CardOperationCallback resultListener = new CardOperationCallback() {
        @Override
        public void continueOperation(String customerJson, boolean success, String err) {
            loadingView.setVisibility(View.GONE);
            if (success) {
                loadCustomer(customerJson);
            } else {
                Toast.makeText(ManagerCardActivity.this, TextUtils.isEmpty(err) ? "操作失败" : err,
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "pingpp_activity_manager_card"));
        showTitle("我的银行卡");
        loadingView = findViewById(id("pingpp_loading"));
        emptyView = findViewById(id("pingpp_empty"));
        ListView listView = (ListView) findViewById(id("pingpp_card_list"));
        adapter = new CardListAdapter(this, cards);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCardMenu(position);
            }
        });
        findViewById(id("pingpp_add_card")).setOnClickListener(new AddCardClickListener(this));
        // A missing or empty extra shows the empty view.
        loadCustomer(getIntent().getStringExtra("customer"));
    }

    private int id(String name) {
        return MResource.getIdByName(this, "id", name);
    }

    /** Reads the customer (id, name, default_source, sources.data[]) and lists its cards, the default first. */
    void loadCustomer(String customer) {
        // Cleared first, so empty or unparsable text leaves an empty list rather than stale cards.
        cards.clear();
        if (!TextUtils.isEmpty(customer)) {
            try {
                JSONObject object = new JSONObject(customer);
                // optString gives an empty string for a missing key, so the fields are never null.
                customerId = object.optString("id");
                customerName = object.optString("name");
                String defaultSource = object.optString("default_source");
                JSONObject sources = object.optJSONObject("sources");
                JSONArray data = sources == null ? null : sources.optJSONArray("data");
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject source = data.optJSONObject(i);
                    Card card = new Card();
                    card.setId(source.optString("id"));
                    card.setLats4(source.optString("last4"));
                    card.setFunding(source.optString("funding"));
                    card.setBrand(source.optString("brand"));
                    card.setBank(source.optString("bank"));
                    card.setCustomerId(customerId);
                    // The default card goes to the front: sources a, b, c with default b list as
                    // b, a, c.
                    if (card.getId().equals(defaultSource)) {
                        cards.add(0, card);
                    } else {
                        cards.add(card);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adapter.notifyDataSetChanged();
        // The empty view follows the list after every load.
        emptyView.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showCardMenu(final int position) {
        // The row's view type is given to the menu, so SwipeActionListener can choose items for
        // that kind of row.
        final SwipeMenuItem menu = new SwipeMenuItem(adapter.getItemViewType(position));
        swipeActionListener.onSwipeAction(menu);
        new AlertDialog.Builder(this)
                .setItems(menu.getItems().toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        menuClickListener.onMenuItemClick(position, menu, which);
                    }
                })
                .show();
    }

    /** The default card can only be unbound. */
    void createDefaultCardMenu(SwipeMenuItem menu) {
        // Unbind is first in both menus, so index 0 means unbind whichever menu was built.
        menu.addItem("解除绑定");
    }

    void createCardMenu(SwipeMenuItem menu) {
        menu.addItem("解除绑定");
        menu.addItem("设为默认");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the list unchanged; otherwise the returned customer
        // replaces it.
        if (requestCode == 1010 && resultCode == RESULT_OK && data != null) {
            loadCustomer(data.getStringExtra("customer"));
        }
    }
}
