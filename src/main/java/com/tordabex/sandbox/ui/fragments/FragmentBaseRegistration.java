/*
 * Base for a two-step registration screen. findViews binds the register button and both step
 * containers. initViewsForFirstStep then binds the username and capache fields and shows only step
 * one, while initViewsForSeconStep binds the password fields and the agreement text and shows only
 * step two. disableViews and enableViews toggle the inputs of both steps together, and a failed
 * request shows the server error, re-enables the inputs and hides the wait dialog. The
 * network-reply and media hooks inherited from NetworkResponseInterface and FragmentMedia are
 * empty here.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.contentdata.LoginType;
import com.caltevan.utils.MyPreference;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.controllers.UsernameType;
import com.tordabex.sandbox.controllers.ViewsController;
import com.tordabex.sandbox.utils.VolleyUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentBaseRegistration extends FragmentMedia implements View.OnClickListener, NetworkResponseInterface
{

    protected TextInputLayout til_user_name;
    protected EditText et_user_name;
    protected EditText et_password;
    protected EditText et_repeat_password;
    protected TextInputLayout til_capache;
    protected EditText et_capache;
    protected TextInputLayout til_password;
    protected TextInputLayout til_repeat_password;
    protected Button bt_register;
    protected Button bt_get_capache;

    protected TextView tv_agree;
    /**
     * Nothing in this class reads or writes these typed values.
     */
    protected String username;
    protected String password;
    protected String repeat_password;
    protected String capache;
    protected MyPreference preference;
    protected UsernameType type;
    protected LoginType loginType;
    protected View ll_step_one_container;
    protected View ll_step_two_container;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_register;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        preference = MyPreference.getInstance(activity);
    }

    @Override
    protected void findViews(View view)
    {
        super.findViews(view);
        // parentView is set to this layout so the error snack in onError is anchored to it.
        parentView = view;

        initGlobalViews(view);


    }


    protected void initGlobalViews(View view)
    {
        if (view != null)
        {
            bt_register = view.findViewById(R.id.bt_register);

            // The register button starts in the disabled red style.
            ViewsController.disableSandboxRedButton(context, bt_register);

            ll_step_one_container = view.findViewById(R.id.ll_step_one_container);
            ll_step_two_container = view.findViewById(R.id.step_two_container);
        }
    }


    protected void initViewsForFirstStep(View view)
    {
        if (view != null)
        {
            ViewController.showView(ll_step_one_container);
            til_user_name = view.findViewById(R.id.til_user_name);
            // The username field is looked up inside its TextInputLayout, so til_user_name has to
            // be found first.
            et_user_name = til_user_name.findViewById(R.id.et_user_name);

            til_capache = view.findViewById(R.id.til_capache);
            et_capache = view.findViewById(R.id.et_capache);
            bt_get_capache = view.findViewById(R.id.bt_get_capache);

            ViewsController.disableSandboxRedButton(context, bt_get_capache);

            // This call hides step two and initViewsForSeconStep hides step one, so after either
            // call exactly one container is visible.
            ViewController.hideView(ll_step_two_container);
        }


    }

    protected void initViewsForSeconStep(View view)

    {
        if (view != null)
        {
            ViewController.hideView(ll_step_one_container);
            ViewController.showView(ll_step_two_container);

            til_password = view.findViewById(R.id.til_password);
            et_password = view.findViewById(R.id.et_password);

            til_repeat_password = view.findViewById(R.id.til_repeat_password);
            et_repeat_password = view.findViewById(R.id.et_repeat_password);

            tv_agree = view.findViewById(R.id.tv_agree);
            // Html.fromHtml turns the markup in the agreement string into styled text.
            ViewController.setText(tv_agree, Html.fromHtml(getString(R.string.str_accept_license_agreement)));

        }
    }


    @Override
    public void onClick(View v)
    {

    }

    @Override
    protected void addNewFileAttachment(String path, String mediaType)
    {

    }

    @Override
    protected void audioRecordTaskFinished()
    {

    }

    @Override
    public void handleMessage(Message msg)
    {

    }


    @Override
    public void onSuccess(String tag, Object object, JSONArray response)
    {

    }


    @Override
    public void onSuccess(String tag, Object object, JSONObject response)
    {

    }


    @Override
    public void onSuccess(String tag, Object object, String response)
    {

    }


    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet)
    {
        super.initNoNetworkSequence(isConnectedToInternet);
        // The base class handles the no-network display; the wait dialog is also hidden so it does
        // not stay up after the failed request.
        hideWaitDialog();
    }


    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error)
    {
        // The error object is parsed from the Volley error and shown as a snack. The inputs are
        // then re-enabled so the user can correct them and send again.
        VolleyUtils.showErrorSnack(VolleyUtils.getErrorObject(error), parentView);
        enableViews();
        hideWaitDialog();
    }

    @Override
    protected void disableViews()
    {
        super.disableViews();
        // Covers the inputs of both steps at once, whichever step is currently showing.
        ViewsController.disableView(til_user_name);
        ViewsController.disableView(et_user_name);
        ViewsController.disableView(til_capache);
        ViewsController.disableView(et_capache);
        ViewsController.disableView(bt_get_capache);
        ViewsController.disableView(til_password);
        ViewsController.disableView(et_password);
        ViewsController.disableView(til_repeat_password);
        ViewsController.disableView(et_repeat_password);
        ViewsController.disableView(bt_register);
    }

    @Override
    protected void enableViews()
    {
        super.enableViews();
        ViewsController.enableView(til_user_name);
        ViewsController.enableView(et_user_name);
        ViewsController.enableView(til_capache);
        ViewsController.enableView(et_capache);
        ViewsController.enableView(bt_get_capache);
        ViewsController.enableView(til_password);
        ViewsController.enableView(et_password);
        ViewsController.enableView(til_repeat_password);
        ViewsController.enableView(et_repeat_password);
        ViewsController.enableView(bt_register);
    }

    @Override
    protected void handleMediaUploadProgress(FileModel fileModel)
    {

    }

    @Override
    protected void onUploadFinished(FileModel fileModel)
    {

    }
}
