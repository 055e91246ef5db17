/*
 * Shows a pull-to-refresh list of documents. findViews builds a MyDocumentsAdapter around this
 * fragment's own items list, so adapter and fragment share one list; onResume then clears it,
 * refills it with fixed sample entries and calls notifyDataSetChanged so the RecyclerView redraws.
 * The request success callbacks and handleMessage do nothing, so the list content comes only from
 * populateFakeData.
 */
package com.tordabex.sandbox.modules.documents.fragments;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltevan.models.MyDocumentsModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.documents.adapters.MyDocumentsAdapter;
import com.tordabex.sandbox.ui.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyDocumentsFragment extends BaseFragment {


    private SwipeRefreshLayout srl_main;
    private RecyclerView rv_prints_history;
    private MyDocumentsAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Created once and never reassigned: the adapter holds this same reference, so replacing the
     * list instead of mutating it would leave the adapter showing the old one.
     */
    private List<MyDocumentsModel> items = new ArrayList<>();

    @Override
    protected void findViews(View inflatedView) {

        srl_main = (SwipeRefreshLayout) inflatedView.findViewById(R.id.srl_refresh_layout);
        rv_prints_history = (RecyclerView) inflatedView.findViewById(R.id.rv_prints_history);

        adapter = new MyDocumentsAdapter(baseActivity, items);
        rv_prints_history.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(baseActivity);
        rv_prints_history.setLayoutManager(layoutManager);
        // Sets the two colours the refresh spinner cycles through.
        srl_main.setColorSchemeColors(resources.getColor(R.color.sandbox_theme_red), resources.getColor(R.color.sandbox_theme_red_70pc));
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_my_documents);

        // Runs on every resume, so the list is cleared first and each return to this screen
        // shows the same entries once.
        items.clear();
        // Steps run in this order so the adapter is notified only after the list holds its new
        // contents.
        populateFakeData();
        refreshAdapter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_prints_history;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    private void refreshAdapter() {
        // Skips the notify when findViews has not yet created the adapter.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * No request results are handled, so nothing here changes the list.
     */
    @Override
    public void onSuccess(String tag, Object object, String response) {

    }


    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

    }


    /**
     * Appends eleven sample documents that all share id 1, the same date and the same size; with
     * stable ids on, the adapter reports 1 as the id of every row.
     */
    private void populateFakeData() {

        // items is assigned at declaration, so this check always passes as the code stands.
        if (items != null) {
            items.add(new MyDocumentsModel(1, "MX - 2018UC_20 GN150925_1637 28564.pdf", "2015-04-29 15:38:21", "256K"));
            items.add(new MyDocumentsModel(1, "MX - 2018UC_20 GN150925_1637 28564.pdf", "2015-04-29 15:38:21", "256K"));
            items.add(new MyDocumentsModel(1, "MX - 2018UC_20 GN150925_1637 28564.pdf", "2015-04-29 15:38:21", "256K"));
            items.add(new MyDocumentsModel(1, "MX - 2018UC_2SDF0150925_163728564.pdf", "2015-04-29 15:38:21", "256K"));
            items.add(new MyDocumentsModel(1, "MX - 2018UC_20SDFSDF SDF150925_163728564.pdf", "2015-04-29 15:38:21", "256K"));
            items.add(new MyDocumentsModel(1, "MX - 2018UC_20150ASDC925_163728564.pdf", "2015-04-29 15:38:21", "256K"));
            items.add(new MyDocumentsModel(1, "MX - 2018UASDASDC_20150925_163728564.pdf", "2015-04-29 15:38:21", "256K"));
            items.add(new MyDocumentsModel(1, "MX - 2018UC_20 GN150925_1637 28564.pdf", "2015-04-29 15:38:21", "256K"));
            items.add(new MyDocumentsModel(1, "MX - 2018UC_20150925_163728ASDAD564.pdf", "2015-04-29 15:38:21", "256K"));
            items.add(new MyDocumentsModel(1, "MX - 201ASDDADSDSDSD8UC_20150925_163728564.pdf", "2015-04-29 15:38:21", "256K"));
            items.add(new MyDocumentsModel(1, "MX - 2018UC_2015092ASDD5_163728564.pdf", "2015-04-29 15:38:21", "256K"));
        }
    }
}
