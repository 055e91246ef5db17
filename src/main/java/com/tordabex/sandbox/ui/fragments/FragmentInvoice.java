/*
 * Lets the signed-in user request an invoice against their invoice balance. Cached balance,
 * profile and invoice types from SandboxPreferences are shown first, then refreshData asks the
 * server for all three, and each onSuccess branch caches the reply and redraws its view. The
 * fragment watches five text fields and enables submit only when all are filled, the quantity does
 * not exceed the balance held in total, and the phone passes isValidPhone. Submitting posts the
 * invoice and locks the form until the POST_INVOICE reply or error arrives.
 */
package com.tordabex.sandbox.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.InvoiceTypeModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.network.parsers.InvoiceTypeParser;
import com.caltevan.network.parsers.UserProfileParser;
import com.caltevan.utils.MemberAvatarController;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.network.serverRequests.InvoiceRequests;
import com.tordabex.sandbox.network.serverRequests.UserAccountRequests;
import com.tordabex.sandbox.network.serverRequests.UserProfileRequests;
import com.tordabex.sandbox.modules.invoice.adapters.InvoiceTypesAdapter;
import com.tordabex.sandbox.ui.views.BasicMemberView;
import com.tordabex.sandbox.ui.views.RentablePropertyView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for submit, its own network callback for every request it
 * sends, and the text watcher for all five input fields.
 */
public class FragmentInvoice extends BaseFragment implements View.OnClickListener, NetworkResponseInterface, TextWatcher {

    private BasicMemberView bmv_current_user;

    private RentablePropertyView rpv_invoice_max_quantity;

    private EditText et_invoice_quantity;

    private EditText et_invoice_title;

    private Spinner sp_invoice_type;

    private EditText et_invoice_address;

    private EditText et_invoice_name;

    private EditText et_invoice_phone;

    private Button bt_submit;

    private SandboxPreferences sandboxPreferences;

    /**
     * This list backs the spinner adapter. It is filled from the cache in findViews and refilled
     * in place when categories arrive, so the adapter keeps the same list object.
     */
    private List<InvoiceTypeModel> invoiceTypes = new ArrayList<>();

    private SpinnerAdapter invoiceTypesAdapter;

    /**
     * This is the last known invoice balance and the upper bound for the quantity check. Only
     * updateInvoiceBalance writes it.
     */
    private float total = 0.0f;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invoice;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are keyed by the current username and are read later in findViews and
        // onResume for cached types, balance and profile.
        sandboxPreferences = SandboxPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);

        bmv_current_user = (BasicMemberView) view.findViewById(R.id.bmv_current_user);
        bmv_current_user.showDesc(false);
        rpv_invoice_max_quantity = (RentablePropertyView) view.findViewById(R.id.rpv_invoice_max_quantity);
        et_invoice_quantity = (EditText) view.findViewById(R.id.et_invoice_quantity);
        et_invoice_title = (EditText) view.findViewById(R.id.et_invoice_title);
        sp_invoice_type = (Spinner) view.findViewById(R.id.sp_invoice_type);
        et_invoice_address = (EditText) view.findViewById(R.id.et_invoice_address);
        et_invoice_name = (EditText) view.findViewById(R.id.et_invoice_name);
        et_invoice_phone = (EditText) view.findViewById(R.id.et_invoice_phone);
        bt_submit = (Button) view.findViewById(R.id.bt_submit);

        // Cached invoice types fill the spinner at once, before the category request in
        // refreshData replies.
        invoiceTypes.addAll(sandboxPreferences.getInvoiceTypes());
        invoiceTypesAdapter = new InvoiceTypesAdapter(activity, invoiceTypes);

        sp_invoice_type.setAdapter(invoiceTypesAdapter);

        // Submit starts disabled, and only onTextChanged turns it on.
        ViewsController.disableSandboxRedButton(context, bt_submit);
    }

    @Override
    public void onResume() {
        super.onResume();

        setTitle(R.string.str_fapiaos);

        // Cached balance and profile are drawn first so the screen is not blank. The server
        // replies from refreshData then overwrite them.
        updateInvoiceBalance(sandboxPreferences.getInvoceBalance());
        updateCurrentUser(sandboxPreferences.getProfileById(context, String.valueOf(CurrentSession.getCurrentRestUserId())));
        refreshData();
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        ViewController.setListener(bt_submit, this);

        et_invoice_title.addTextChangedListener(this);
        et_invoice_quantity.addTextChangedListener(this);
        et_invoice_address.addTextChangedListener(this);
        et_invoice_name.addTextChangedListener(this);
        et_invoice_phone.addTextChangedListener(this);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                try {
                    // The adapter's item id for the selected row is sent as the invoice type.
                    int type = (int) sp_invoice_type.getSelectedItemId();
                    // If the quantity text does not parse, Float.valueOf throws before
                    // disableViews and showWaitDialog run. The catch drops the exception, so the
                    // form stays editable and no dialog appears.
                    InvoiceRequests.postInvoice(activity, this, Float.valueOf(getQuantity()), gettitle(), type, getAddress(), getName(), getPhone());
                    // The fields stay locked until the POST_INVOICE branch of onSuccess or onError
                    // calls enableViews.
                    disableViews();
                    showWaitDialog();
                } catch (Exception e) { }
                break;
        }
    }



    @Override
    public void onSuccess(String tag, Object response, JSONArray extra) {
        if ("GET_INVOICE_CATEGORIES".equals(tag)) {
            // The raw array is stored so the next findViews can show these types without a network
            // call.
            sandboxPreferences.saveInvoiceTypes(extra.toString());
            // Clearing and refilling keeps the list the adapter already holds. Setting the adapter
            // again makes the spinner redraw its rows.
            invoiceTypes.clear();
            invoiceTypes.addAll(InvoiceTypeParser.parseInvoiceTypes(extra));
            sp_invoice_type.setAdapter(invoiceTypesAdapter);
            hideWaitDialog();
        }
    }

    @Override
    public void onSuccess(String tag, Object response, JSONObject extra) {
        if ("TAG_GET_USER_INVOICE_BALANCE".equals(tag)) {
            // The balance is read as a double and narrowed to float to match total.
            float invoiceBalance = (float) JsonUtils.getDouble(extra, "balance");
            sandboxPreferences.saveInvoiceBalance(invoiceBalance);
            updateInvoiceBalance(invoiceBalance);
            hideWaitDialog();
        } else if ("POST_INVOICE".equals(tag)) {
            enableViews();
            // After a successful post, the dialog's button closes it and leaves the screen through
            // the activity's back handling.
            showMessageDialog(activity, -1, R.string.str_request_fapiao, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    activity.onBackPressed();
                }
            });
            hideWaitDialog();
        } else if ("verify_basic_profile".equals(tag)) {
            UserProfileModel model = UserProfileParser.parseProfile(context, extra);
            // The raw profile JSON is stored under the user id, the same key onResume reads on the
            // next visit.
            sandboxPreferences.saveUserProfile(context,String.valueOf(CurrentSession.getCurrentRestUserId()), extra);
            updateCurrentUser(model);
            hideWaitDialog();
        }
    }

    @Override
    public void onSuccess(String tag, Object response, String extra) {

    }

    @Override
    public void onError(String tag, Object response, int errorCode, VolleyError error) {
        // Only a failed post needs the form unlocked. Every error hides the wait dialog, including
        // a failure of one of the three refresh requests.
        if ("POST_INVOICE".equals(tag)) {
            enableViews();
        }
        hideWaitDialog();
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean withInternetFlag) {
        // The base class handles the offline state, and the wait dialog is closed here so it does
        // not stay up.
        super.initNoNetworkSequence(withInternetFlag);

        hideWaitDialog();
    }

    @Override
    protected void disableViews() {
        super.disableViews();

        ViewsController.disableView(et_invoice_quantity);
        ViewsController.disableView(et_invoice_title);
        ViewsController.disableView(et_invoice_address);
        ViewsController.disableView(et_invoice_name);
        ViewsController.disableView(et_invoice_phone);
        ViewsController.disableView(bt_submit);
    }

    @Override
    protected void enableViews() {
        super.enableViews();

        ViewsController.enableView(et_invoice_quantity);
        ViewsController.enableView(et_invoice_title);
        ViewsController.enableView(et_invoice_address);
        ViewsController.enableView(et_invoice_name);
        ViewsController.enableView(et_invoice_phone);
        ViewsController.enableView(bt_submit);
    }

    private void refreshData() {
        UserAccountRequests.getUserInvoiceBalance(activity, this);
        InvoiceRequests.getInvoiceCategories(activity,this);
        UserProfileRequests.retrieveBasicProfile(activity, this, CurrentSession.getCurrentRestUserId());
        // One wait dialog covers all three requests, and the first reply or error to arrive hides
        // it.
        showWaitDialog();
    }

    private void updateCurrentUser(UserProfileModel model) {
        // The model is null when no profile has been cached yet, so the avatar and name are
        // cleared.
        if (null == model) {
            bmv_current_user.setUserAvatarUrl(null);
            bmv_current_user.setName("");
        } else {
            bmv_current_user.setUserAvatarUrl(MemberAvatarController.largeUrl(model.getUser_id()));
            bmv_current_user.setName(model.getName());
        }
    }

    private void updateInvoiceBalance(float value) {
        // total is updated here so later quantity checks compare against the newest balance. The
        // button state is not rechecked here, only on the next keystroke.
        total = value;
        // The balance, formatted by StringUtil, is inserted into the str_fapiaos_desc string.
        String desc = getString(R.string.str_fapiaos_desc, StringUtil.getTwoDeciamlPositionFormattedString(value));
        rpv_invoice_max_quantity.setValue(desc);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every edit of any of the five fields, but changing the spinner does not
        // trigger it. Example: all fields filled, quantity 30, total 50, and an 11-digit number
        // that isPhoneNumber accepts, so the button is enabled. Clearing the name would disable it
        // again.
        if (!isAnyFieldEmpty() && !isInvoiceAmountGreaterThanTotal() && isValidPhone(getPhone())) {
            ViewsController.enableSandboxRedButton(context, bt_submit);
        } else {
            ViewsController.disableSandboxRedButton(context, bt_submit);
        }
    }

    private boolean isValidPhone(String phone) {
        // Both tests must hold. The number must satisfy StringUtil.isPhoneNumber and be at least
        // 11 characters long after trimming.
        return StringUtil.isPhoneNumber(phone) && phone.length() >= 11;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /*
     * Getters of each field
     */
    private String getQuantity() {
        return et_invoice_quantity.getText().toString().trim();
    }

    private String gettitle() {
        return et_invoice_title.getText().toString().trim();
    }

    private String getAddress() {
        return et_invoice_address.getText().toString().trim();
    }

    private String getPhone() {
        return et_invoice_phone.getText().toString().trim();
    }

    private String getName() {
        return et_invoice_name.getText().toString().trim();
    }

    private boolean isAnyFieldEmpty() {
        // Each getter trims its text, so a field holding only spaces counts as empty.
        return getQuantity().length() <= 0 ||
                gettitle().length() <= 0 ||
                getAddress().length() <= 0 ||
                getPhone().length() <= 0 ||
                getName().length() <= 0;
    }

    private boolean isInvoiceAmountGreaterThanTotal() {
        // Empty quantity counts as not exceeding the balance. Any other text goes through
        // Float.valueOf, and text that is not a number counts as exceeding it. Example: with total
        // 50.00, "50" passes and "50.01" is rejected.
        try {
            return !getQuantity().isEmpty() && Float.valueOf(getQuantity()) > total;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
