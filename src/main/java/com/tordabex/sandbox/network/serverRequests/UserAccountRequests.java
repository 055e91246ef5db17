/*
 * Sends the user's account calls: it reads the finance and invoice balances, reads the member
 * card, reports the card's loss, makes the submit and verify calls that bind a phone or email, and
 * reads the basic account. Balance and member-card calls go to the CRM base under CRM/client/user.
 * Binding calls and the basic account go to the REST API under BASE_URL/client/user. Each method
 * builds its URL from a fresh builder, may fill a JSON body, and passes both, with its tag
 * constant and the caller's callback, to RequestFactory. The class also exposes the recharge and
 * vip mobile-web page URLs.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.caltevan.utils.MLog;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountRequests extends ServerRequest {

    public static final String TAG_SUBMIT_PHONE_BIND = "TAG_SUBMIT_PHONE_BIND";
    public static final String TAG_VERIFY_PHONE_BIND = "TAG_VERIFY_PHONE_BIND";
    public static final String TAG_SUBMIT_EMAIL_BIND = "TAG_SUBMIT_EMAIL_BIND";
    public static final String TAG_VERIFY_EMAIL_BIND = "TAG_VERIFY_EMAIL_BIND";
    public static final String TAG_GET_USER_BALANCE = "TAG_GET_USER_BALANCE";
    public static final String TAG_GET_USER_INVOICE_BALANCE = "TAG_GET_USER_INVOICE_BALANCE";
    public static final String TAG_GET_USER_BASIC_ACCOUNT = "TAG_GET_USER_BASIC_ACCOUNT";

    public static final String TAG_GET_MEMBER_CARD = "get_member_card";
    public static final String TAG_POST_BLOCK_MEMBER_CARD = "block_member_card";

    private static Uri.Builder getClientUserAccountCRMUriBuilder() {
        // Yields CRM/client/user/account. The balance, authentication and loss calls each add one
        // segment to it.
        return getClientUserCRMUriBuilder().appendPath("account");
    }

    /** The recharge page, as built when the class loads. */
    public static final String URL_BALANCE_WEBPAGE = getUserBalanceWebPageUrl();

    public static String getUserBalanceWebPageUrl() {
        // Built anew on each call, while URL_BALANCE_WEBPAGE holds the value this returned once,
        // when the class was initialized.
        return getMobileWebUriBuilder().appendPath("recharge").toString();
    }

    public static String getVipWebPageUrl() {
        return getMobileWebUriBuilder().appendPath("vip").toString();
    }

    private static Uri.Builder getUserPhoneBindUriBuilder() {
        // The phone and email bind builders yield BASE_URL/client/user/phone/bind and
        // BASE_URL/client/user/email/bind, and their callers add submit or verify as the last
        // segment.
        final Uri.Builder builder = getClientUserUriBuilder();
        builder.appendPath("phone");
        builder.appendPath("bind");
        return builder;
    }

    private static Uri.Builder getUserEmailBindUriBuilder() {
        final Uri.Builder builder = getClientUserUriBuilder();
        builder.appendPath("email");
        builder.appendPath("bind");
        return builder;
    }

    private static Uri.Builder getUserAccountUriBuilder() {
        final Uri.Builder builder = getClientUserUriBuilder();
        builder.appendPath("account");
        return builder;
    }

    /**
     * get user finance balance
     */
    public static void getUserBalance(Context context, NetworkResponseInterface callback) {
        final Uri.Builder builder = getClientUserAccountCRMUriBuilder();
        // appendEncodedPath adds the segment without encoding, and this literal needs none. The
        // GET has no body, and its reply is read as a JSON object.
        builder.appendEncodedPath("balance");

        final String url = builder.toString();
        RequestFactory.makeObjectRequest(context, Request.Method.GET, url, null, callback, TAG_GET_USER_BALANCE, null);
    }

    /**
     * get user invoice finance balance
     */
    public static void getUserInvoiceBalance(Context context, NetworkResponseInterface callback) {
        final Uri.Builder builder = getClientUserInvoiceCRMUriBuilder();
        builder.appendEncodedPath("balance");

        final String url = builder.toString();
        RequestFactory.makeObjectRequest(context, Request.Method.GET, url, null, callback, TAG_GET_USER_INVOICE_BALANCE, null);
    }

    /**
     * submit phone bind
     */
    public static void submitPhoneBind(Context context, NetworkResponseInterface callback, CharSequence phone, CharSequence phoneCode) {
        // JSONObject.put with a null value removes the key, so a null phone or code sends a body
        // without that key.
        final JSONObject params = new JSONObject();
        try {
            params.put(PHONE, phone);
            params.put(PHONE_CODE, phoneCode);
        } catch (JSONException e) {
            // A failed put is only logged, and the request below is still sent with whatever keys
            // were stored.
            MLog.e(LOG_TAG, e);
        }
        final Uri.Builder builder = getUserPhoneBindUriBuilder();
        // Posts phone and phone_code to BASE_URL/client/user/phone/bind/submit.
        builder.appendPath("submit");

        final String url = builder.toString();
        RequestFactory.makeObjectRequest(context, Request.Method.POST, url, params, callback, TAG_SUBMIT_PHONE_BIND, null);
    }

    /**
     * verify phone bind
     */
    public static void verifyPhoneBind(Context context, NetworkResponseInterface callback, CharSequence phone, CharSequence phoneCode, CharSequence code) {
        final JSONObject params = new JSONObject();
        try {
            params.put(PHONE, phone);
            params.put(PHONE_CODE, phoneCode);
            // Verification sends the same phone and phone_code again, with the received code under
            // the key code.
            params.put(CODE, code);
        } catch (JSONException e) {
            MLog.e(LOG_TAG, e);
        }
        final Uri.Builder builder = getUserPhoneBindUriBuilder();
        builder.appendPath("verify");

        final String url = builder.toString();
        RequestFactory.makeObjectRequest(context, Request.Method.POST, url, params, callback, TAG_VERIFY_PHONE_BIND, null);
    }

    /**
     * submit email bind
     */
    public static void submitEmailBind(Context context, NetworkResponseInterface callback, CharSequence email) {
        final JSONObject params = new JSONObject();
        try {
            params.put(EMAIL, email);
        } catch (JSONException e) {
            MLog.e(LOG_TAG, e);
        }
        final Uri.Builder builder = getUserEmailBindUriBuilder();
        // Posts only the email to BASE_URL/client/user/email/bind/submit. verifyEmailBind adds the
        // code to the same email.
        builder.appendPath("submit");

        final String url = builder.toString();
        RequestFactory.makeObjectRequest(context, Request.Method.POST, url, params, callback, TAG_SUBMIT_EMAIL_BIND, null);
    }

    /**
     * verify email bind
     */
    public static void verifyEmailBind(Context context, NetworkResponseInterface callback, CharSequence email, CharSequence code) {
        final JSONObject params = new JSONObject();
        try {
            params.put(EMAIL, email);
            params.put(CODE, code);
        } catch (JSONException e) {
            MLog.e(LOG_TAG, e);
        }
        final Uri.Builder builder = getUserEmailBindUriBuilder();
        builder.appendPath("verify");

        final String url = builder.toString();
        RequestFactory.makeObjectRequest(context, Request.Method.POST, url, params, callback, TAG_VERIFY_EMAIL_BIND, null);
    }


    public static void getMemberCard(Context context, NetworkResponseInterface callback) {
        final Uri.Builder builder = getClientUserAccountCRMUriBuilder();
        // GET CRM/client/user/account/authentication with no body.
        builder.appendEncodedPath("authentication");

        final String url = builder.toString();
        RequestFactory.makeObjectRequest(context, Request.Method.GET, url, null, callback, TAG_GET_MEMBER_CARD, null);
    }

    public static void blockMemberCard(Context context, NetworkResponseInterface callback) {
        final Uri.Builder builder = getClientUserAccountCRMUriBuilder();
        builder.appendEncodedPath("loss");

        final String url = builder.toString();
        // The PUT carries no body, so the URL CRM/client/user/account/loss alone names the action.
        RequestFactory.makeObjectRequest(context, Request.Method.PUT, url, null, callback, TAG_POST_BLOCK_MEMBER_CARD, null);
    }

    /**
     * get user basic account
     */
    public static void getUserBasicAccount(Context context, NetworkResponseInterface callback) {
        // No segment is added, so the GET goes to BASE_URL/client/user/account on the REST API,
        // not to the CRM account path used above.
        final Uri.Builder builder = getUserAccountUriBuilder();
        final String url = builder.toString();
        RequestFactory.makeObjectRequest(context, Request.Method.GET, url, null, callback, TAG_GET_USER_BASIC_ACCOUNT, null);
    }
}
