/*
 * Screen where the current user requests an invoice against a stored balance by entering quantity,
 * title, address, name and phone and picking a type. onCreate opens the per-user
 * SandboxPreferences, which findViews and onResume then read to show the cached types, balance and
 * profile straight away. refreshData then sends three requests, and each reply comes back through
 * onSuccess, matched by its request-type string, where it is cached and shown. A text watcher on
 * all five fields decides after every edit whether submit is enabled. Submitting posts the form
 * and locks the inputs until the post succeeds, after which a dialog sends the user back.
 */
package com.tordabex.sandbox.modules.invoice.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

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
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.modules.invoice.adapters.InvoiceTypesAdapter;
import com.tordabex.sandbox.modules.invoice.views.RentablePropertyView;
import com.tordabex.sandbox.modules.members.views.BasicMemberView;
import com.tordabex.sandbox.network.serverRequests.InvoiceRequests;
import com.tordabex.sandbox.network.serverRequests.UserAccountRequests;
import com.tordabex.sandbox.network.serverRequests.UserProfileRequests;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class FragmentInvoice extends BaseFragment implements View.OnClickListener, TextWatcher {

    private Button bt_submit;
    private BasicMemberView bmv_current_user;
    private EditText et_invoice_quantity, et_invoice_title, et_invoice_address, et_invoice_name, et_invoice_phone;
    /**
     * Built over invoiceTypes; the categories response refills that same list and sets this
     * adapter on the spinner again instead of making a new one.
     */
    private SpinnerAdapter invoiceTypesAdapter;
    private RentablePropertyView rpv_invoice_max_quantity;
    private Spinner sp_invoice_type;

    /**
     * Filled first from the cache in findViews, then replaced with the server list when the
     * categories response arrives.
     */
    private List<InvoiceTypeModel> invoiceTypes = new ArrayList<>();

    /**
     * Keyed by the current username, so cached balance, types and profile are per user; it must be
     * set here before findViews and onResume use it.
     */
    private SandboxPreferences sandboxPreferences;
    /**
     * Latest known balance and the upper limit for the quantity field; starts at 0 until
     * updateInvoiceBalance runs.
     */
    private float total = 0.0F;


    @Override protected int getLayoutId() {
        return R.layout.fragment_invoice;
    }

    @Override public void onCreate(Bundle simpleBundle) {
        super.onCreate(simpleBundle);
        sandboxPreferences = SandboxPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle simpleBundle) {
        return super.onCreateView(inflater, viewGroup, simpleBundle);
    }

    @Override protected void findViews(View view) {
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

        // Cached types give the spinner entries before the categories request returns.
        invoiceTypes.addAll(sandboxPreferences.getInvoiceTypes());
        invoiceTypesAdapter = new InvoiceTypesAdapter(activity, invoiceTypes);
        sp_invoice_type.setAdapter(invoiceTypesAdapter);
        // Submit starts disabled and is enabled only by onTextChanged once every check passes.
        ViewsController.disableSandboxRedButton(context, bt_submit);
    }

    @Override public void onResume() {
        super.onResume();
        setTitle(R.string.str_fapiaos);
        // Cached balance and profile are shown at once; refreshData below replaces them when the
        // replies arrive.
        updateInvoiceBalance(sandboxPreferences.getInvoiceBalance());
        updateCurrentUser(sandboxPreferences.getProfileById(context, String.valueOf(CurrentSession.getCurrentRestUserId())));

        refreshData();
    }

    @Override protected void setListeners() {
        super.setListeners();
        ViewController.setListener(bt_submit, this);
        // The same watcher is on all five fields, so any edit re-runs the checks; changing the
        // spinner does not.
        et_invoice_title.addTextChangedListener(this);
        et_invoice_quantity.addTextChangedListener(this);
        et_invoice_address.addTextChangedListener(this);
        et_invoice_name.addTextChangedListener(this);
        et_invoice_phone.addTextChangedListener(this);
    }

    @Override public void handleMessage(Message message) {
    }

    @Override public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bt_submit:
                try {
                    // The spinner's selected item id, narrowed to int, is what gets sent as the
                    // invoice type.
                    int type = (int) sp_invoice_type.getSelectedItemId();
                    // If anything in this block throws, for example Float.valueOf on the quantity
                    // text, the catch skips disabling the views and showing the wait dialog.
                    InvoiceRequests.postInvoice(activity, this, Float.valueOf(getQuantity()), gettitle(), type, getAddress(), getName(), getPhone());

                    // Inputs stay locked until the POST_INVOICE success branch re-enables them.
                    disableViews();
                    showWaitDialog();
                } catch (Exception e) { }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override public void onSuccess(String requestType, Object data, JSONArray jsonArray) {
        if ("GET_INVOICE_CATEGORIES".equals(requestType)) {
            // Caches the raw array string so findViews can offer these types on the next visit.
            sandboxPreferences.saveInvoiceTypes(jsonArray instanceof JSONArray ? NBSJSONArrayInstrumentation.toString((JSONArray) jsonArray) : jsonArray.toString());
            invoiceTypes.clear();
            invoiceTypes.addAll(InvoiceTypeParser.parseInvoiceTypes(jsonArray));
            // Setting the adapter again makes the spinner redraw from the refilled list.
            sp_invoice_type.setAdapter(invoiceTypesAdapter);
            hideWaitDialog();
        }
    }

    @Override public void onSuccess(String requestType, Object data, JSONObject jsonObject) {
        // Balance is read as a double and narrowed to float; updateInvoiceBalance also moves
        // total, so later edits are checked against the new value.
        if ("TAG_GET_USER_INVOICE_BALANCE".equals(requestType)) {
            float invoiceBalance = (float) JsonUtils.getDouble(jsonObject, "balance");
            sandboxPreferences.saveInvoiceBalance(invoiceBalance);
            updateInvoiceBalance(invoiceBalance);
            hideWaitDialog();
        } else if ("POST_INVOICE".equals(requestType)) {
            // The dialog's button dismisses it and calls onBackPressed, which leaves this screen
            // once the invoice is posted.
            enableViews();
            showMessageDialog(activity, -1, R.string.str_request_fapiao, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                    activity.onBackPressed();
                }
            });
            hideWaitDialog();
        } else if ("verify_basic_profile".equals(requestType)) {
            // The parsed model drives the display, while the raw JSON is cached under the current
            // user id, the same key onResume reads.
            UserProfileModel userProfileModel = UserProfileParser.parseProfile(context, jsonObject);
            sandboxPreferences.saveUserProfile(context, String.valueOf(CurrentSession.getCurrentRestUserId()), jsonObject);
            updateCurrentUser(userProfileModel);
            hideWaitDialog();
        }
    }

    /**
     * Responses that arrive as plain strings are ignored here.
     */
    @Override public void onSuccess(String s, Object o, String s1) { }

    @Override protected void disableViews() {
        super.disableViews();
        ViewsController.disableView(et_invoice_quantity);
        ViewsController.disableView(et_invoice_title);
        ViewsController.disableView(et_invoice_address);
        ViewsController.disableView(et_invoice_name);
        ViewsController.disableView(et_invoice_phone);
        ViewsController.disableView(bt_submit);
    }

    @Override protected void enableViews() {
        super.enableViews();
        ViewsController.enableView(et_invoice_quantity);
        ViewsController.enableView(et_invoice_title);
        ViewsController.enableView(et_invoice_address);
        ViewsController.enableView(et_invoice_name);
        ViewsController.enableView(et_invoice_phone);
        ViewsController.enableView(bt_submit);
    }

    /**
     * The three replies come back separately through the onSuccess overloads, told apart by
     * request type; the wait dialog opens after all three are sent.
     */
    private void refreshData() {
        UserAccountRequests.getUserInvoiceBalance(activity, this);
        InvoiceRequests.getInvoiceCategories(activity, this);
        UserProfileRequests.retrieveBasicProfile(activity, this, CurrentSession.getCurrentRestUserId());

        showWaitDialog();
    }

    private void updateCurrentUser(UserProfileModel user) {
        // A null profile, such as when none is cached yet, clears the avatar and shows an empty
        // name.
        if (user == null) {
            bmv_current_user.setUserAvatarUrl(null);
            bmv_current_user.setName("");
        } else {
            bmv_current_user.setUserAvatarUrl(MemberAvatarController.largeUrl(user.getUser_id()));
            bmv_current_user.setName(user.getName());
        }
    }

    private void updateInvoiceBalance(float balance) {
        // Only a text edit re-checks the button, so a balance that arrives later does not change
        // its state until the user types again.
        total = balance;
        String balanceStr = getString(R.string.str_fapiaos_desc, StringUtil.getTwoDecimalPositionFormattedString(balance));
        rpv_invoice_max_quantity.setValue(balanceStr);
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Enables submit only when all fields are filled, the quantity parses and is at most
        // total, and the phone is non-empty; with total 50, "50" passes and "50.01" fails.
        if (!isAnyFieldEmpty() && !isInvoiceAmountGreaterThanTotal() && isValidPhone(getPhone())) {
            ViewsController.enableSandboxRedButton(context, bt_submit);
        } else {
            ViewsController.disableSandboxRedButton(context, bt_submit);
        }
    }

    private boolean isValidPhone(String phone) {
        // Only non-emptiness is required; no phone format is checked.
        return !TextUtils.isEmpty(phone);
    }

    @Override public void afterTextChanged(Editable s) { }

    /**
     * These getters trim, so text made only of spaces counts as empty in isAnyFieldEmpty.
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
        // True if any one of the five trimmed fields is empty.
        return getQuantity().length() <= 0 || gettitle().length() <= 0 || getAddress().length() <= 0 || getPhone().length() <= 0 || getName().length() <= 0;
    }

    /**
     * The empty check guards Float.valueOf. Non-numeric text such as "1.2.3" counts as greater,
     * which keeps submit disabled. An amount equal to total passes, for
     * example 50 with total 50.
     */
    private boolean isInvoiceAmountGreaterThanTotal() {
        try {
            return !getQuantity().isEmpty() && Float.valueOf(getQuantity()) > total;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
