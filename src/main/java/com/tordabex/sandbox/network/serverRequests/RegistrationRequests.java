/*
 * Builds the register, register/submit and register/verify URIs on top of the client-user builder
 * and posts the registration steps to them. submitRegistration sends the username with its phone
 * code to the submit path. The four verify methods all post to the same verify path; they differ
 * only in the fields they add and the tag they pass, and the tag is what distinguishes their
 * responses. Every method chooses between an email key and a phone key from UsernameType.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.caltevan.utils.MLog;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.controllers.UsernameType;
import com.tordabex.sandbox.network.RequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Perform registration requests against the server.
 */
public class RegistrationRequests extends ServerRequest {

    public static final String TAG_VERIFY = "verify_registration";
    public static final String TAG_SUBMIT = "submit_registration";
    public static final String TAG_VERIFY_WECHAT = "TAG_VERIFY_WECHAT";
    public static final String TAG_VERIFY_CODE = "TAG_VERIFY_CODE";
    public static final String TAG_VERIFY_WECHAT_WITHOUT_PASSWORD = "TAG_VERIFY_WECHAT_WITHOUT_PASSWORD";

    /**
     * This is the base for both the submit and verify paths. Each helper starts a fresh chain from
     * getClientUserUriBuilder instead of holding a builder in a field.
     */
    protected static Uri.Builder getClientUserRegisterUriBuilder() {

        Uri.Builder builder = getClientUserUriBuilder();
        builder.appendPath("register");
        return builder;
    }

    /**
     * Appends submit after register, giving .../register/submit.
     */
    protected static Uri.Builder getClientUserRegisterSubmitUriBuilder() {

        Uri.Builder builder = getClientUserRegisterUriBuilder();
        builder.appendPath("submit");
        return builder;
    }

    /**
     * Produces .../register/verify, the target of all four verify methods.
     */
    protected static Uri.Builder getClientUserRegisterVerifyUriBuilder() {

        Uri.Builder builder = getClientUserRegisterUriBuilder();
        builder.appendPath("verify");
        return builder;
    }

    /**
     * Asks the server to start registration for username. UsernameType.Email sends the username
     * under email, and every other type sends it under phone; phone_code is included either way.
     */
    public static void submitRegistration(Context context,
                                          NetworkResponseInterface networkResponse,
                                          String username,
                                          UsernameType type,
                                          String phoneCode) {

        String tag = RegistrationRequests.TAG_SUBMIT;

        JSONObject data = new JSONObject();
        try {

            // type must not be null: equals is called on it directly, and a NullPointerException
            // would not be caught by the JSONException handler.
            if(type.equals(UsernameType.Email)) {
                data.put("email", username);
            }
            else {
                data.put("phone", username);
            }
            data.put("phone_code", phoneCode);

        } catch (JSONException e) {
            MLog.e("Server_request", e);
        }


        RequestFactory.makeObjectRequest(context, Request.Method.POST,
                getClientUserRegisterSubmitUriBuilder().toString(), data, networkResponse,
                tag, null);
    }

    /**
     * Verify that registration details entered by the user can create a new user identity.
     */
    public static void verifyCodeForWechatRegistration(Context context,
                                    NetworkResponseInterface networkResponse,
                                    String username,
                                    String SMScode,
                                    UsernameType type,
                                    String wechatCode,
                                    String phoneCode) {

        // Verifies without a password or inviter. Since this shares the verify URL with the other
        // verify methods, TAG_VERIFY_WECHAT_WITHOUT_PASSWORD is what identifies the request.
        String tag = RegistrationRequests.TAG_VERIFY_WECHAT_WITHOUT_PASSWORD;

        JSONObject data = new JSONObject();
        try {
            if(type.equals(UsernameType.Email)) {
                data.put("email", username);
            }
            else {
                data.put("phone", username);
            }
            data.put("phone_code", phoneCode);
            data.put("code", SMScode);
            // The wechat code is nested, giving a body such as {"phone":..., "phone_code":...,
            // "code":..., "wechat":{"code":...}}.
            JSONObject wechat = new JSONObject();
            wechat.put("code",wechatCode);
            data.put("wechat",wechat);


        } catch (JSONException e) {
            MLog.e("Server_request", e);
        }
        RequestFactory.makeObjectRequest(context, Request.Method.POST,
                getClientUserRegisterVerifyUriBuilder().toString(), data, networkResponse,
                tag, null);
    }


    /**
     * Verify that registration details entered by the user can create a new user identity.
     */
    public static void verifyRegistration(Context context,
                                          NetworkResponseInterface networkResponse,
                                          String username,
                                          String SMScode,
                                          String CleartextPassword,
                                          UsernameType type,
                                          String phoneCode,String inviterPhone) {

        // Sends the full password-based verification. JSONObject.put with a null value removes the
        // key, so a null inviterPhone just leaves inviter_phone out of the body.
        String tag = RegistrationRequests.TAG_VERIFY;

        JSONObject data = new JSONObject();
        try {
            if(type.equals(UsernameType.Email)) {
                data.put("email", username);
            }
            else {
                data.put("phone", username);
            }
            data.put("phone_code", phoneCode);
            data.put("code", SMScode);
            data.put("password", CleartextPassword);
            data.put("inviter_phone", inviterPhone);

        } catch (JSONException e) {
            MLog.e("Server_request", e);
        }
        RequestFactory.makeObjectRequest(context, Request.Method.POST,
                getClientUserRegisterVerifyUriBuilder().toString(), data, networkResponse,
                tag, null);
    }


    /**
     * Checks only the SMS code against the username, with no password, inviter or wechat fields.
     * It posts to the same verify URL as the others and is distinguished by TAG_VERIFY_CODE.
     */
    public static void verifyCode(Context context,
                                          NetworkResponseInterface networkResponse,
                                          String username,
                                          String SMScode,
                                          UsernameType type,
                                          String phoneCode) {

        String tag = RegistrationRequests.TAG_VERIFY_CODE;

        JSONObject data = new JSONObject();
        try {
            if(type.equals(UsernameType.Email)) {
                data.put("email", username);
            }
            else {
                data.put("phone", username);
            }
            data.put("phone_code", phoneCode);
            data.put("code", SMScode);

        } catch (JSONException e) {
            MLog.e("Server_request", e);
        }
        RequestFactory.makeObjectRequest(context, Request.Method.POST,
                getClientUserRegisterVerifyUriBuilder().toString(), data, networkResponse,
                tag, null);
    }


    /**
     * Verify that registration details entered by the user can create a new user identity.
     */
    public static void verifyWechatRegistration(Context context,
                                                NetworkResponseInterface networkResponse,
                                                String username,
                                                String SMScode,
                                                String CleartextPassword,
                                                UsernameType type,
                                                String wechatCode,
                                                String phoneCode,String inviterPhone) {

        // Combines the password-registration fields (code, phone_code, password, inviter_phone)
        // with the wechat code nested under wechat.
        String tag = RegistrationRequests.TAG_VERIFY_WECHAT;

        JSONObject data = new JSONObject();
        try {
            if(type.equals(UsernameType.Email)) {
                data.put("email", username);
            }
            else {
                data.put("phone", username);
            }
            data.put("code", SMScode);
            data.put("phone_code", phoneCode);
            data.put("password", CleartextPassword);
            JSONObject wechat = new JSONObject();
            wechat.put("code",wechatCode);
            data.put("wechat",wechat);
            data.put("password", CleartextPassword);
            data.put("inviter_phone", inviterPhone);

        } catch (JSONException e) {
            MLog.e("Server_request", e);
        }
        RequestFactory.makeObjectRequest(context, Request.Method.POST,
                getClientUserRegisterVerifyUriBuilder().toString(), data, networkResponse,
                tag, null);
    }

}
