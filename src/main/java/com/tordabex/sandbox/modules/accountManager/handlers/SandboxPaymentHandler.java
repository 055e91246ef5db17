/*
 * Links a card-management payment screen (PaymentHandler) to the server's customer requests. The
 * current customer is kept as a JSON string. onCreate loads it from the user's preferences, and
 * onResume refreshes it from the server for registered users. handleCardOperation turns each card
 * action into a CustomersRequests call marked with a tag, and passes the CardOperationCallback as
 * the request's custom object. That object returns in onSuccess or onError, where the customer is
 * saved, cached and reported to the callback. Payment results go to an optional OnPaymentSuccess
 * listener.
 */
package com.tordabex.sandbox.modules.accountManager.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.modules.accountManager.requests.CustomersRequests;
import com.tordabex.sandbox.modules.accountManager.storage.AccountManagerPreferences;
import com.tordabex.sandbox.utils.VolleyUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pingplusplus.nocard.minterface.CardOperationCallback;
import com.pingplusplus.nocard.minterface.PaymentHandler;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented public class SandboxPaymentHandler implements PaymentHandler, NetworkResponseInterface{

    /**
     * These tags mark which request a response belongs to. onSuccess and onError compare them with
     * equals.
     */
    private static final String GET_CUSTOMER = "GET_CUSTOMER";
    private static final String POST_CUSTOMER = "POST_CUSTOMER";
    private static final String POST_CARD = "POST_CARD";
    private static final String SET_DEFAULT_CARD = "SET_DEFAULT_CARD";
    private static final String DELETE_CARD = "DELETE_CARD";

    private Context context;

    public interface OnPaymentSuccess{
        void onPaymentSuccess(Intent data);
    }

    /**
     * Stays null until setOnPaymentSuccess is called, and payment results are dropped while it is
     * null.
     */
    private OnPaymentSuccess onPaymentSuccess;
    public void setOnPaymentSuccess(OnPaymentSuccess onPaymentSuccess){
        this.onPaymentSuccess = onPaymentSuccess;
    }

    public SandboxPaymentHandler(Context context){
        this.context = context;
    }

    /**
     * Until onCreate or a server response sets customerJson, adding a card takes the postCustomer
     * path, because customerJson is still empty.
     */
    public void onCreate(){
        // Handle Customer Json Stored in sharedprefs of Accounts
        JSONObject customerResponse = AccountManagerPreferences.getInstance(context, CurrentSession.getCurrentUserUsername()).getCustomerResponse();
        handleCustomerJSONObject(customerResponse);
    }

    public void onResume(){
        // The refresh passes null as the custom object. Its response updates the cache, but
        // reportCardOperationCallbackResponse then has no callback to call.
        refreshCustomerData();
    }

    /**
     * This holds the serialized customer, or null when no customer is known. Empty or null means
     * "no customer" when handleCardOperation decides how to add a card.
     */
    private String customerJson;

    private void setCustomerJson(JSONObject customerJson){
        this.customerJson = customerJson == null ? null : !(customerJson instanceof JSONObject)?customerJson.toString():NBSJSONObjectInstrumentation.toString( customerJson);
        // Any string shorter than 10 characters counts as no customer. For example, "{}" has
        // length 2, so customerJson becomes null and the next card add creates a customer.
        if (this.customerJson!=null && this.customerJson.length()<10){
            this.customerJson = null;
        }
    }

    public String getCustomerJson(){
        return customerJson;
    }

    private void refreshCustomerData(){
        // Guest users make no request, so their customerJson keeps whatever onCreate loaded.
        if (!CurrentSession.isGuestUser(context)){
            // User is Registered - so try to pull customer data
            CustomersRequests.getCustomer(context, this, GET_CUSTOMER, null);
        }
    }

    @Override
    public void handlePaymentResult(Intent data){
        // Continue Payment with given data
        if (onPaymentSuccess!=null){
            onPaymentSuccess.onPaymentSuccess(data);
        }
    }


    @Override
    public void handleCardOperation(int opt, JSONObject resultObject, CardOperationCallback cardOperationCallback){
        // A null resultObject does nothing at all, and the callback is never called.
        if (resultObject != null){
            try {
                // opt 1 deletes a card, 2 sets the default card and 0 adds a card. Any other value
                // sends no request.
                if (opt == 1) {
                    // Delete card
                    String card_id = JsonUtils.getString(resultObject, "card_id");
                    // Call Delete Card Method of Server
                    CustomersRequests.deleteCard(context, this, DELETE_CARD, cardOperationCallback, card_id);
                }else if (opt == 2){
                    // Set default card
                    String default_card = JsonUtils.getString(resultObject, "card_id");
                    // Call Set Default Card Method of Server
                    CustomersRequests.setDefaultCard(context, this, SET_DEFAULT_CARD, cardOperationCallback, default_card);
                }else if (opt == 0){
                    // Add card
                    // Create Customer if none exists, otherwise add the card to it
                    String token = JsonUtils.getString(resultObject, "id");
                    // The card token and the SMS captcha id and code go to whichever request is
                    // chosen below.
                    JSONObject sms_code_object = JsonUtils.getJsonObject(resultObject, "sms_code");
                    String captchaId = JsonUtils.getString(sms_code_object, "id");
                    String smsCode = JsonUtils.getString(sms_code_object, "code");

                    // Posting a new customer attaches the card to a fresh customer. Otherwise the
                    // card is added to the customer already cached.
                    if (TextUtils.isEmpty(customerJson)){
                        // Post Customer Data
                        CustomersRequests.postCustomer(context, this, POST_CUSTOMER, cardOperationCallback, token, captchaId, smsCode);
                    }else{
                        // Customer Exists, Add this card to Customer Cards
                        CustomersRequests.postCard(context, this, POST_CARD, cardOperationCallback, token, captchaId, smsCode);
                    }
                }
            } catch (Exception e){
                // If an exception reaches this point, no request is sent and the callback is not
                // called.
                e.printStackTrace();
            }
        }
    }

    /**
     * Used for all five success tags. The response is the full customer object, and it replaces
     * both the stored copy and the cached copy.
     */
    private void handleCustomerResponse(Object callback, JSONObject customer){
        // Store Customer Local - update customerJson
        AccountManagerPreferences.getInstance(context, CurrentSession.getCurrentUserUsername()).saveCustomerResponse(customer);
        // The cache is updated before reporting, so the callback receives the new customer JSON
        // and not the old one.
        handleCustomerJSONObject(customer);
        // Report Back
        reportCardOperationCallbackResponse(callback,true, null);
    }

    private void handleCustomerJSONObject(JSONObject resultObject){
        setCustomerJson(resultObject);
    }

    private void reportCardOperationCallbackResponse(Object callback, boolean success, String err){
        // Only a CardOperationCallback gets a report. Null custom objects, such as the one from
        // the onResume refresh, are ignored.
        if (callback instanceof CardOperationCallback){// Only when the request came from a card operation
            CardOperationCallback cardOperationCallback = (CardOperationCallback)callback;
            // The cached customerJson is passed on failure too, so the caller still gets the last
            // known customer.
            cardOperationCallback.continueOperation(customerJson, success, err);
        }
    }

    /**
     * Every path reports failure. A message is included only when the error body is non-empty
     * UTF-8 JSON; for example, the body {"message":"Card declined"} reports "Card declined". A
     * missing error, response or body, or any parse or encoding failure, reports a null message.
     */
    private void handleCustomerActionError(Object callback, VolleyError error){
        if (error == null){
            reportCardOperationCallbackResponse(callback,false, null);
        }else{
            NetworkResponse networkResponse = error.networkResponse;
            if (networkResponse == null){
                reportCardOperationCallbackResponse(callback,false, null);
            }else{
                byte[] data = networkResponse.data;
                if (data == null){
                    reportCardOperationCallbackResponse(callback,false, null);
                }else{
                    String dataString = null;
                    try {
                        dataString = new String(data, "utf-8");
                        if (TextUtils.isEmpty(dataString)){
                            reportCardOperationCallbackResponse(callback, false, null);
                        }else{ // parse error to show msg
                            try{
                                // This reuses dataString to hold the server's "message" field in
                                // place of the raw body.
                                dataString = JsonUtils.getString(NBSJSONObjectInstrumentation.init(dataString), "message");
                                reportCardOperationCallbackResponse(callback,false, dataString);
                            }catch (JSONException jsonError){
                                reportCardOperationCallbackResponse(callback,false, null);
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        reportCardOperationCallbackResponse(callback,false,  null);
                    }
                }
            }
        }
    }


    /**
     * Callbacks of Network Responses
     */
    @Override
    public void onSuccess(String tag, Object customObject, JSONArray jsonArray) {

    }

    /**
     * All five tags are handled the same way: save and cache the customer, then report success.
     * Responses with other tags are ignored.
     */
    @Override
    public void onSuccess(String tag, Object customObject, JSONObject resultObject) {
        if (POST_CUSTOMER.equals(tag)){
            handleCustomerResponse(customObject, resultObject);
        }else if (GET_CUSTOMER.equals(tag)){
            handleCustomerResponse(customObject, resultObject);
        }else if (POST_CARD.equals(tag)){
            handleCustomerResponse(customObject, resultObject);
        }else if (SET_DEFAULT_CARD.equals(tag)){
            handleCustomerResponse(customObject, resultObject);
        }else if (DELETE_CARD.equals(tag)){
            handleCustomerResponse(customObject, resultObject);
        }
    }

    @Override
    public void onSuccess(String tag, Object customObject, String string) {

    }

    @Override
    public void onError(String tag, Object customObject, int status, VolleyError error) {
        // Every error is logged and shown to the user before the tag check, including errors for
        // tags not listed below.
        VolleyUtils.showVolleyErrorLogAndSnack(context, null, error);
        if (POST_CUSTOMER.equals(tag)){
            handleCustomerActionError(customObject, error);
        }else if (GET_CUSTOMER.equals(tag)){
            handleCustomerActionError(customObject, error);
        }else if (POST_CARD.equals(tag)){
            handleCustomerActionError(customObject, error);
        }else if (SET_DEFAULT_CARD.equals(tag)){
            handleCustomerActionError(customObject, error);
        }else if (DELETE_CARD.equals(tag)){
            handleCustomerActionError(customObject, error);
        }
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object customObject, boolean isRequest) {
        // This reports failure with no message for any tag. It does nothing when the custom object
        // is not a CardOperationCallback.
        reportCardOperationCallbackResponse(customObject, false,null);
    }
}
