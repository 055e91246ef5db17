/*
 * Lets the user add or edit one dated entry, either education or experience, with a start date, an
 * end date and a detail text, and sends it to the server. onCreate reads a title and an optional
 * model from the arguments. A model switches the screen to edit mode, and the title decides which
 * request helper is used. findViews seeds both date labels and then fills them from the model. The
 * two calendars are shared by onClick and the date-set listeners, and each one bounds the other
 * date's picker. Saving from the options menu sends an add or modify request. A JSONArray success
 * for a matching tag goes back, and an error shows a snack.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.models.ProfileInfoDetailModel;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.EducationRequests;
import com.tordabex.sandbox.network.serverRequests.ExperienceRequests;
import com.tordabex.sandbox.ui.views.TextViewInfoView;
import com.tordabex.sandbox.utils.DateUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentEditTimeInfo extends BaseFragment implements View.OnClickListener, NetworkResponseInterface {
    private TextViewInfoView tviv_start_date, tviv_end_date;
    private EditText et_value;
    private Bundle bundle;
    private String title = "";
    /**
     * isEditMode is true exactly when a model arrived in the arguments. isEducationModel picks the
     * education request helpers over the experience ones.
     */
    private boolean isEditMode = false, isEducationModel = false;
    private ProfileInfoDetailModel parentModel;
    /**
     * startCalender and endCalender hold the currently chosen dates. Each one is the opposite
     * picker's limit, so a start picked later than the end can't be chosen.
     */
    private Calendar startCalender = Calendar.getInstance();
    private Calendar endCalender = Calendar.getInstance();
    /**
     * Sentinel end date marking an entry that is still ongoing. On save it replaces the till-today
     * label text, and on prefill it is read back as today's date.
     */
    private static String TILL_TODAY_DATE = "0000-00-00";
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_info_with_date;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        setHasOptionsMenu(true);
        if(bundle != null){
            title = bundle.getString("title");
            // The model is optional. Without it the screen creates a new entry instead of
            // modifying one.
            parentModel = (ProfileInfoDetailModel) bundle.getSerializable("model");
         }
        isEditMode = parentModel != null;
        // If arguments exist, they must carry "title": a missing key leaves title null and equals
        // would throw here. With no arguments, title stays "" and the screen takes the experience
        // path.
        isEducationModel = title.equals(getString(R.string.str_update_education)) || title.equals(getString(R.string.str_add_education));
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(title);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        tviv_start_date = (TextViewInfoView) rootView.findViewById(R.id.tviv_start_date);
        tviv_end_date = (TextViewInfoView) rootView.findViewById(R.id.tviv_end_date);
        // Defaults are set before prePopulateUI so that a model's values overwrite them, while a
        // new entry keeps them.
        tviv_start_date.setValue(getString(R.string.str_start_date_default_value));
        tviv_end_date.setValue(getString(R.string.str_till_today));
        et_value = (EditText) rootView.findViewById(R.id.et_value);
        // Must run after the label and EditText lookups, since prePopulateUI writes into those
        // views.
        prePopulateUI(parentModel);
    }

    private void prePopulateUI(ProfileInfoDetailModel model){
        if(model != null){
            String startDate = model.getStart_date();
            tviv_start_date.setValue(startDate);
            // The stored start date must parse with DateUtils' comparing format, because the
            // calendar seeds the start picker.
            Date start = DateUtils.parseToDateComparingFormat(startDate);
            startCalender.setTime(start);
            String endDate = model.getEnd_date();
            tviv_end_date.setValue(endDate);
           // An empty or sentinel end date is swapped for today only for the calendar. The label
           // above still shows the raw stored value, e.g. "0000-00-00", while endCalender is set
           // to today.
           if(TextUtils.isEmpty(endDate) || endDate.equals(TILL_TODAY_DATE) ){
               endDate = DateUtils.getCurrentDateString();
           }
            Date end = DateUtils.parseToDateComparingFormat(endDate);
            endCalender.setTime(end);
            et_value.setText(model.getDetail());
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Both date labels send taps to onClick, which opens the matching picker.
        ViewController.setListener(tviv_start_date, this);
        ViewController.setListener(tviv_end_date, this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save always reports the item as consumed, even when validation stops it. Other items go
        // to the superclass.
        boolean consumed = true;
        switch (item.getItemId()) {
            case R.id.action_save:
                // Only the add path validates. The edit path below sends whatever the labels and
                // text field hold.
                if (!isEditMode) {
                    ProfileInfoDetailModel model = new ProfileInfoDetailModel();
                    String startDate = tviv_start_date.getValue();
                    String endDate = tviv_end_date.getValue();
                    String detail = et_value.getText().toString();
                    // The start label is rejected when it still equals the start-date default
                    // string that findViews seeds it with.
                    if (TextUtils.isEmpty(startDate) || getString(R.string.str_start_date_default_value).equals(startDate)) {
                        SnackUtils.showSnackToast(parentView, R.string.str_black_start_date_warning, true);
                        // break leaves the switch before any request is built, so the snack
                        // warning is the only result.
                        break;
                    } else if (TextUtils.isEmpty(endDate) || getString(R.string.str_tap_to_edit).equals(endDate)) {
                        SnackUtils.showSnackToast(parentView, R.string.str_blank_end_date_warning, true);
                        break;
                    } else if (TextUtils.isEmpty(detail)) {
                        SnackUtils.showSnackToast(parentView, R.string.str_blank_detail_warning, true);
                        break;
                    }
                    model.setStart_date(startDate);
                    // The till-today label text becomes the sentinel. Any other end value is sent
                    // as shown, e.g. "2020/01/05" from the picker.
                    model.setEnd_date(getString(R.string.str_till_today).equals(endDate) ? TILL_TODAY_DATE : endDate);
                    model.setDetail(detail);
                    if (isEducationModel) {
                        EducationRequests.addEducation(context, this, model);
                    } else {
                        ExperienceRequests.addExperience(context, this, model);
                    }
                } else {
                    // Modifying sends the parent model's id together with the raw label strings,
                    // so a till-today label is passed as text, not as the sentinel.
                    if(isEducationModel){
                        EducationRequests.modifyEducation(context,this,parentModel.getId(),tviv_start_date.getValue(),tviv_end_date.getValue(),et_value.getText().toString());
                    } else {
                        ExperienceRequests.modifyExperience(context,this,parentModel.getId(),tviv_start_date.getValue(),tviv_end_date.getValue(),et_value.getText().toString());
                    }
                }
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tviv_start_date:
                // Calendar months are 0-based and go straight into the picker. The end calendar
                // caps the start date.
                DatePickerDialog datePickerDialogStart =
                        DatePickerDialog.newInstance(startDateListener, startCalender.get(Calendar.YEAR)
                        , startCalender.get(Calendar.MONTH), startCalender.get(Calendar.DAY_OF_MONTH));
                datePickerDialogStart.setMaxDate(endCalender);
                datePickerDialogStart.show(activity.getFragmentManager(), "start_date");
                break;
            case R.id.tviv_end_date:
                DatePickerDialog datePickerDialogEnd =
                        DatePickerDialog.newInstance(endDateListener, endCalender.get(Calendar.YEAR)
                        , endCalender.get(Calendar.MONTH), endCalender.get(Calendar.DAY_OF_MONTH));
                // The start calendar is the lowest end date the picker allows.
                datePickerDialogEnd.setMinDate(startCalender);
                datePickerDialogEnd.show(activity.getFragmentManager(), "end_date");
                break;
            default:
                break;
        }
    }

    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
            // The calendar is updated first so that the next picker opened uses it as its limit.
            // For example, year 2020, month 0, day 5 is formatted as "2020/01/05", since month 0
            // is January.
            startCalender.set(year, monthOfYear, dayOfMonth);
            String myFormat = "yyyy/MM/dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            tviv_start_date.setValue(sdf.format(startCalender.getTime()));
        }
    };

    private DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
            endCalender.set(year, monthOfYear, dayOfMonth);
            String myFormat = "yyyy/MM/dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            tviv_end_date.setValue(sdf.format(endCalender.getTime()));
        }
    };

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onSuccess(String tag, Object id, String response) {

    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
        // Handling of no network is left to the base fragment.
        super.initNoNetworkSequence(isConnectedToInternet);
    }

    @Override
    public void onSuccess(String tag, Object id, JSONObject response) {

    }

    @Override
    public void onSuccess(String tag, Object id, JSONArray response) {
        // A successful submit or modify leaves the screen through the activity's back handling.
        if("submit_education".equals(tag) || "submit_experience".equals(tag) || "modify".equals(tag) || "modify".equals(tag)){
            activity.onBackPressed();
        }
    }

    @Override
    public void onError(String tag, Object id, int responseCode, VolleyError error) {
        if("submit_education".equals(tag) || "submit_experience".equals(tag) || "modify".equals(tag) || "modify".equals(tag)){
            // The snack shows the VolleyError's toString text.
            SnackUtils.showSnackToast(parentView,error.toString(),true );
        }
    }
}
