/*
 * Static entry point for the card flows. The caller sets the static settings first and then calls
 * managerCard, pay or payWithCnp. Each of these methods starts by copying those settings into
 * PaymentConfig, so a setting changed after a call only takes effect on the next call. The
 * callback passed in is kept in a static field, which the activity handlers read later to report
 * results. A second call replaces that callback for any flow still running.
 */
package com.pingplusplus.nocard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pingplusplus.nocard.activity.AddCardActivity;
import com.pingplusplus.nocard.activity.ManagerCardActivity;
import com.pingplusplus.nocard.config.PaymentConfig;
import com.pingplusplus.nocard.bean.Card;
import com.pingplusplus.nocard.exception.PingppException;
import com.pingplusplus.nocard.minterface.PaymentHandler;
import com.pingplusplus.nocard.minterface.ResultCallBack;
import com.pingplusplus.nocard.util.CardPayHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CnpPay {
    /**
     * Set by pay and payWithCnp. AddCardHandler reads it to hand back bind tokens and payment
     * results.
     */
    public static ResultCallBack resultCallBack;
    public static String APP_ID;
    public static String PK;
    public static String CHANGE_URL;
    public static boolean SUPPORT_FOREIGN_CARD;
    /**
     * Set by managerCard. ManagerCardHandler and SwipeMenuClickListener call it for card
     * operations.
     */
    public static PaymentHandler cardResult;

    /**
     * Opens the card management screen for the given customer string. Unlike the two pay methods,
     * it checks none of the settings.
     */
    public static void managerCard(Context context, String customer, PaymentHandler result){
        cardResult = result;
        PaymentConfig.smsCode = APP_ID;
        PaymentConfig.cardId = PK;
        PaymentConfig.token = PK;
        PaymentConfig.phone = CHANGE_URL;
        PaymentConfig.verified = SUPPORT_FOREIGN_CARD;

        Intent intent = new Intent(context, ManagerCardActivity.class);
        intent.putExtra("customer", customer);
        context.startActivity(intent);
    }

    /**快捷支付，需要传入card对象以及支付信息
     */
    public static void pay(Context context, Card card,String pKey, int amount, ResultCallBack result)
            throws PingppException {
        // All three entry methods repeat this same block of five copies, with the same pairing of
        // settings to PaymentConfig fields.
        PaymentConfig.smsCode = APP_ID;
        PaymentConfig.cardId = PK;
        PaymentConfig.token = PK;
        PaymentConfig.phone = CHANGE_URL;
        PaymentConfig.verified = SUPPORT_FOREIGN_CARD;

        // Runs after the copy, so it tests CHANGE_URL. Null or "" throws before the callback is
        // stored or any request starts.
        if (PaymentConfig.phone == null || PaymentConfig.phone.isEmpty()) {
            throw new PingppException("need set Config.CHARGE_URL");
        }
        resultCallBack = result;
        CardPayHandler pay = new CardPayHandler(context);
        pay.requestToken(pKey, amount, card);
    }

    /**直接使用CnpSDK，可直接录入新卡进行支付
     * @param customer:用户信息，分别为customerId,customerName以及List<Card>
     */
    public static void payWithCnp(Activity context, String customer,String orderNo, int amount, ResultCallBack result)
            throws PingppException,JSONException{
        PaymentConfig.smsCode = APP_ID;
        PaymentConfig.cardId = PK;
        PaymentConfig.token = PK;
        PaymentConfig.phone = CHANGE_URL;
        PaymentConfig.verified = SUPPORT_FOREIGN_CARD;

        if (PaymentConfig.phone == null || PaymentConfig.phone.isEmpty()) {
            throw new PingppException("need set Config.CHARGE_URL");
        }
        // orderNo is required here but not in pay. A null or empty orderNo throws after the URL
        // check.
        if (orderNo == null || orderNo.isEmpty()) {
            throw new PingppException("need parameter orderNo");
        }

        resultCallBack = result;
        String customerId = null;
        String customerName = null;
        List<Card> cards = null;
        // A null customer skips parsing: customerId and customerName stay null and no default card
        // is sent. Text that is not valid JSON throws JSONException from the constructor.
        if (customer != null){
            cards = new ArrayList<>();
            JSONObject object = new JSONObject(customer);
            customerId = object.optString("id");
            customerName = object.optString("name");
            // Expects a "sources" object holding a "data" array; if either is missing, no cards
            // are read.
            object = object.optJSONObject("sources");
            JSONArray sources = object == null ? null : object.optJSONArray("data");
            for (int j = 0; sources != null && j<sources.length();j++){
                Card card = new Card();
                // Each entry in data becomes a Card in the same order, and a missing key gives ""
                // from optString. Example: a data array of two objects yields a list of two cards.
                object = sources.optJSONObject(j);
                card.setId(object.optString("id"));
                card.setLats4(object.optString("last4"));
                card.setFunding(object.optString("funding"));
                card.setBrand(object.optString("brand"));
                card.setBank(object.optString("bank"));
                cards.add(card);
            }
        }
        Intent intent = new Intent(context, AddCardActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("amount", amount);
        intent.putExtra("customerId", customerId);
        intent.putExtra("customerName", customerName);
        // Only the first parsed card goes out as the default card. An empty data array leaves this
        // extra unset.
        if (cards != null && !cards.isEmpty()) {
            intent.putExtra("defaultCard", cards.get(0));
        }

        context.startActivity(intent);
    }
}
