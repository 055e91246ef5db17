/*
 * Lets a user who has no company yet create one. On each resume the banner is set to the
 * no-company text. A click on the create button opens a dialog that asks for a company name. A
 * non-empty name is sent with CompanyRequests.createCompany, and this fragment is passed as the
 * callback. A success tagged create_company moves to FragmentCompanyProfile, and an error with
 * that tag is shown in a snackbar on the parent view.
 */
package com.tordabex.sandbox.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.serverRequests.CompanyRequests;
import com.tordabex.sandbox.utils.VolleyUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentCreateMyCompany extends BaseFragment implements View.OnClickListener, NetworkResponseInterface {

    private AppCompatTextView tv_banner;
    private AppCompatButton bt_create;

    private SandboxPreferences sandboxPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences instance is looked up for the username of the current session.
        sandboxPreferences = SandboxPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the banner text and the button visibility are set again each
        // time the fragment comes back.
        updateViews();
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        tv_banner = (AppCompatTextView) view.findViewById(R.id.tv_banner);
        bt_create = (AppCompatButton) view.findViewById(R.id.bt_create);
        ViewController.showView(bt_create);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_create_my_company;
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void setListeners() {
        super.setListeners();
        ViewController.setListener(bt_create, this);
    }

    @Override
    protected void setTitle(int resId) {
        super.setTitle(R.string.str_my_company);
    }

    protected void updateViews() {
        // The create button is hidden here, after findViews showed it, and the banner is set to
        // the no-company message.
        ViewController.hideView(bt_create);
        tv_banner.setText(R.string.str_no_vip_with_no_company);
    }

    public void showCreateCompanyDialog() {
        // The dialog layout is inflated with a null parent because the AlertDialog supplies the
        // container it is placed in.
        View rootView = inflater.inflate(R.layout.dialog_create_company, null);

        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        dialog.setView(rootView);

        // Both views are final because the anonymous positive-button listener below reads them.
        final TextInputLayout til_company_name = (TextInputLayout) rootView.findViewById(R.id.til_company_name);
        final AppCompatEditText et_company_name = (AppCompatEditText) rootView.findViewById(R.id.et_company_name);

        dialog.setTitle(R.string.str_create_company);

        dialog.setPositiveButton(R.string.str_create, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String company_name = et_company_name.getText().toString();
                // An empty name sends no request; instead the warning text replaces the field hint
                // and the input layout is redrawn.
                if (TextUtils.isEmpty(company_name)) {
                    et_company_name.setHint(R.string.str_empty_company_name_warning);
                    til_company_name.bringToFront();
                    til_company_name.invalidate();

                } else {
                    // The request goes out before the dialog is dismissed; its result comes back
                    // through the onSuccess and onError overloads, which match on the
                    // create_company tag.
                    dispatchCreateCompanyRequest(company_name);
                    dialog.dismiss();
                }

            }
        });
        dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    private void dispatchCreateCompanyRequest(String compamy_name) {
        // The emptiness check is repeated here so that no caller can send a request with an empty
        // name.
        if (!TextUtils.isEmpty(compamy_name)) {
            CompanyRequests.createCompany(context, this, compamy_name);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the create button is handled; clicks from any other view id are ignored.
        switch (view.getId()) {
            case R.id.bt_create:
                showCreateCompanyDialog();
                break;
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        // Calling equals on the literal makes a null tag simply not match; JSON object results
        // with any other tag are ignored.
        if ("create_company".equals(tag)) {
            baseActivity.navigateToFragmentNoMemory(new FragmentCompanyProfile());
        }

    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
        super.initNoNetworkSequence(isConnectedToInternet);
    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
        if ("create_company".equals(tag)) {
            // Errors that carry other tags produce no message.
            VolleyUtils.showVolleyErrorLogAndSnack(baseActivity, parentView, error);
        }
    }
}
