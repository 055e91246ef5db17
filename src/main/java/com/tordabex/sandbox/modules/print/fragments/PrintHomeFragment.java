/*
 * Drives the print home screen: a row with the remaining print points, an upload button and three
 * buy buttons beside HTML-formatted labels. It extends FragmentMedia, so the upload button opens
 * that class's picture source picker, while the media upload callbacks here are left empty.
 * Tapping the points row opens FragmentPrintsManager in a detail activity. Each resume sets the
 * title and fills the points row through populateUI.
 */
package com.tordabex.sandbox.modules.print.fragments;

import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.FileModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.media.fragments.FragmentMedia;
import com.tordabex.sandbox.modules.profile.views.TextWithDescAccountProperty;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class PrintHomeFragment extends FragmentMedia implements View.OnClickListener {


    private TextWithDescAccountProperty twdap_prints;
    private Button bt_upload;
    private Button bt_buy_1000;
    private Button bt_buy_500;
    private Button bt_buy_200;

    private AppCompatTextView tv_1000;
    private AppCompatTextView tv_500;
    private AppCompatTextView tv_200;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_print;
    }

    @Override
    protected void findViews(View view) {
        // Widgets are looked up in rootView rather than the passed view, so rootView must already
        // be set when this runs.
        twdap_prints = (TextWithDescAccountProperty) rootView.findViewById(R.id.twdap_prints);
        bt_upload = (Button) rootView.findViewById(R.id.bt_upload);
        bt_buy_1000 = (Button) rootView.findViewById(R.id.bt_buy_1000);
        bt_buy_500 = (Button) rootView.findViewById(R.id.bt_buy_500);
        bt_buy_200 = (Button) rootView.findViewById(R.id.bt_buy_200);
        bt_buy_200 = (Button) rootView.findViewById(R.id.bt_buy_200);

        tv_1000 = (AppCompatTextView) rootView.findViewById(R.id.tv_1000);
        tv_500 = (AppCompatTextView) rootView.findViewById(R.id.tv_500);
        tv_200 = (AppCompatTextView) rootView.findViewById(R.id.tv_200);

        // Html.fromHtml renders the markup in each string resource, so the labels show formatting
        // instead of raw tags.
        tv_1000.setText(Html.fromHtml(getString(R.string.str_1000_print_points)));
        tv_500.setText(Html.fromHtml(getString(R.string.str_500_print_points)));
        tv_200.setText(Html.fromHtml(getString(R.string.str_200_print_points)));
    }

    @Override
    protected void setListeners(){

        super.setListeners();
        // All five widgets send their clicks to onClick below.
        ViewController.setListener(twdap_prints, this);
        ViewController.setListener(bt_upload, this);
        ViewController.setListener(bt_buy_1000, this);
        ViewController.setListener(bt_buy_500, this);
        ViewController.setListener(bt_buy_200, this);
    }


    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_print);
        // Runs on every resume; populateUI skips the update if findViews has not set twdap_prints.
        populateUI(382);

    }

    @Override
    public void handleMessage(Message msg) {


    }

    @Override
    protected void handleMediaUploadProgress(FileModel media) {

    }

    @Override
    protected void onUploadFinished(FileModel media) {

    }

    @Override
    protected void addNewFileAttachment(String filePath, String mediaType) {

    }

    @Override
    protected void audioRecordTaskFinished() {

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.twdap_prints:
                // Opens the tabbed print manager by class name with no arguments.
                DetailActivityNoCollapsing.openWithFragment(context, FragmentPrintsManager.class.getName(), null, true);
                break;

            case R.id.bt_upload:
                // Shows the picker dialog built by FragmentMedia.
                pictureSourcePickerDialog().show();
                break;

        }
        NBSEventTraceEngine.onClickEventExit();

    }

    private void populateUI(int points) {


        if (twdap_prints != null) {
            // The count is turned into text and put into the format string; for example, 382 is
            // passed to str_remaining_print_points as "382".
            String my_print = resources.getString(R.string.str_remaining_print_points, String.valueOf(points));
            twdap_prints.setName(my_print);
        }


    }

    /**
     * None of the three success callbacks acts on the response it receives.
     */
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
