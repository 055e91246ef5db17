/*
 * Runs the forgotten-password flow as three POSTs under password/forget. submit sends the account
 * identifier, verify sends the identifier plus the received code, and reset sends a token with the
 * new password. Each method uses its default tag unless StringUtil.isNull returns false for
 * override_tag, in which case the caller's tag is sent instead. StringUtil.isEmail, applied to the
 * username string itself, decides whether the identifier goes out as email or as phone.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.caltevan.utils.MLog;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordRequest extends ServerRequest {

    public static final String TAG_SUBMIT = "submit_reset_password";
    public static final String TAG_VERIFY = "verify_reset_password";
    public static final String TAG_RESET = "reset_password";
    private static final String TOKEN = "token";

    /**
     * This is the shared password/forget prefix; submit, verify and reset each append one more
     * segment to it.
     */
    protected static Uri.Builder getClientUserPasswordForgetUriBuilder() {

        Uri.Builder builder = getClientUserUriBuilder();
        builder.appendPath("password");
        builder.appendPath("forget");
        return builder;
    }

    protected static Uri.Builder getClientUserPasswordForgetSubmitUriBuilder() {

        Uri.Builder builder = getClientUserPasswordForgetUriBuilder();
        builder.appendPath("submit");
        return builder;
    }

    protected static Uri.Builder getClientUserPasswordVerifyUriBuilder() {

        Uri.Builder builder = getClientUserPasswordForgetUriBuilder();
        builder.appendPath("verify");
        return builder;
    }

    protected static Uri.Builder getClientUserPasswordResetUriBuilder() {

        Uri.Builder builder = getClientUserPasswordForgetUriBuilder();
        builder.appendPath("reset");
        return builder;
    }

    /**
     * tag_phoneCode is sent only when username is not recognised as an email. For an email, the
     * body holds just the email key.
     */
    public static void submit(Context context,
                              NetworkResponseInterface networkResponse,
                              String username, String tag_phoneCode,String override_tag) {

        String tag = ResetPasswordRequest.TAG_SUBMIT;

        // override_tag replaces TAG_SUBMIT only when StringUtil.isNull returns false for it.
        if(StringUtil.isNull(override_tag)==false){
            tag = override_tag;
        }

        JSONObject data = new JSONObject();
        try {

            if(StringUtil.isEmail(username)) {
                data.put("email", username);
            }
            else {
                data.put("phone", username);
                data.put("phone_code", tag_phoneCode);
            }
        } catch (JSONException e) {
            MLog.e("Server_request", e);
        }
        RequestFactory.makeObjectRequest(context, Request.Method.POST,
                getClientUserPasswordForgetSubmitUriBuilder().toString(), data, networkResponse,
                tag, null);
    }

    /**
     * Uses the same identifier rule as submit and adds the received code under code.
     */
    public static void verify(Context context,
                              NetworkResponseInterface networkResponse,
                              String username,
                              String SMSCode,
                              String tag_phoneCode,String override_tag) {

        String tag = ResetPasswordRequest.TAG_VERIFY;

        if(StringUtil.isNull(override_tag)==false){
            tag = override_tag;
        }


        JSONObject data = new JSONObject();
        try {

            if(StringUtil.isEmail(username)) {
                data.put("email", username);
            }
            else {
                data.put("phone", username);
                data.put("phone_code", tag_phoneCode);
            }
            data.put("code", SMSCode);
        } catch (JSONException e) {
            MLog.e("Server_request", e);
        }
        RequestFactory.makeObjectRequest(context, Request.Method.POST,
                getClientUserPasswordVerifyUriBuilder().toString(), data, networkResponse,
                tag, null);
    }

    /**
     * The body carries only token and password; no email or phone is sent at this step.
     */
    public static void reset(Context context,
                             NetworkResponseInterface networkResponse,
                             String token,
                             String newPassword,String override_tag) {

        String tag = ResetPasswordRequest.TAG_RESET;

        if(StringUtil.isNull(override_tag)==false){
            tag = override_tag;
        }

        JSONObject data = new JSONObject();
        try {
            data.put("token", token);
            data.put("password", newPassword);
        } catch (JSONException e) {
            MLog.e("Server_request", e);
        }
        RequestFactory.makeObjectRequest(context, Request.Method.POST,
                getClientUserPasswordResetUriBuilder().toString(), data, networkResponse,
                tag, null);
    }
}
