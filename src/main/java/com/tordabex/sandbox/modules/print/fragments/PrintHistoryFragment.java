/*
 * Shows a vertical list of print history entries inside a swipe-refresh layout, backed by a list
 * this fragment owns and shares with PrintHistoryAdapter. findViews builds the adapter around that
 * list, attaches a linear layout manager and sets the refresh colors. Each onResume empties the
 * list, refills it with eleven fixed sample entries and tells the adapter to redraw. Because the
 * adapter holds the same list instance, changing it in place is what makes the new rows appear;
 * assigning a new list to the field would leave the adapter reading the old one.
 */
package com.tordabex.sandbox.modules.print.fragments;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltevan.models.PrintHistoryModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.print.adapters.PrintHistoryAdapter;
import com.tordabex.sandbox.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrintHistoryFragment extends BaseFragment {
    private SwipeRefreshLayout srl_main;
    private RecyclerView rv_prints_history;
    private LinearLayoutManager layoutManager;
    private PrintHistoryAdapter adapter;
    /**
     * Created once per fragment instance and never reassigned, so the adapter keeps seeing its
     * contents.
     */
    private List<PrintHistoryModel> items = new ArrayList<>();

    @Override
    protected void findViews(View view) {

        srl_main = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh_layout);
        rv_prints_history = (RecyclerView) view.findViewById(R.id.rv_prints_history);
        // The adapter stores this list reference rather than a copy.
        adapter = new PrintHistoryAdapter(baseActivity, items);
        rv_prints_history.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(baseActivity);
        rv_prints_history.setLayoutManager(layoutManager);
        // Sets the two theme reds the refresh spinner cycles through.
        srl_main.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red), resources.getColor(R.color.sandbox_theme_red_70pc));
    }

    @Override
    public void onResume() {
        super.onResume();

        setTitle(R.string.title_print_history);
        // Runs on every resume, so the list is cleared first and each return to this screen
        // shows the same entries once.
        items.clear();
        populateFakeData();
        // Needed because the list was changed in place without any adapter notification.
        refreshAdapter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_prints_history;
    }

    private void refreshAdapter() {

        // adapter is null until findViews has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();

        }

    }

    private void populateFakeData() {

        if (items != null) {
            // Eleven entries share the same text, time and amount; only the second number varies,
            // among 1, 2 and 3.
            items.add(new PrintHistoryModel(1, 1, "A4 , \u9ed1\u767d \uff0c 5\u9875", "2015-04-29 15:38:21", "25"));
            items.add(new PrintHistoryModel(1, 1, "A4 , \u9ed1\u767d \uff0c 5\u9875", "2015-04-29 15:38:21", "25"));
            items.add(new PrintHistoryModel(1, 2, "A4 , \u9ed1\u767d \uff0c 5\u9875", "2015-04-29 15:38:21", "25"));
            items.add(new PrintHistoryModel(1, 3, "A4 , \u9ed1\u767d \uff0c 5\u9875", "2015-04-29 15:38:21", "25"));
            items.add(new PrintHistoryModel(1, 2, "A4 , \u9ed1\u767d \uff0c 5\u9875", "2015-04-29 15:38:21", "25"));
            items.add(new PrintHistoryModel(1, 2, "A4 , \u9ed1\u767d \uff0c 5\u9875", "2015-04-29 15:38:21", "25"));
            items.add(new PrintHistoryModel(1, 1, "A4 , \u9ed1\u767d \uff0c 5\u9875", "2015-04-29 15:38:21", "25"));
            items.add(new PrintHistoryModel(1, 3, "A4 , \u9ed1\u767d \uff0c 5\u9875", "2015-04-29 15:38:21", "25"));
            items.add(new PrintHistoryModel(1, 1, "A4 , \u9ed1\u767d \uff0c 5\u9875", "2015-04-29 15:38:21", "25"));
            items.add(new PrintHistoryModel(1, 2, "A4 , \u9ed1\u767d \uff0c 5\u9875", "2015-04-29 15:38:21", "25"));
            items.add(new PrintHistoryModel(1, 1, "A4 , \u9ed1\u767d \uff0c 5\u9875", "2015-04-29 15:38:21", "25"));

        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {
    }

}
