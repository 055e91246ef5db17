/*
 * Static HTTP client for the card-payment API: queryCardInfo looks up a card number, createToken
 * registers card details and returns the token response, and pay charges an order with that
 * token's id. Every request is built by openConnection2 as a JSON POST carrying the bearer token
 * from PaymentConfig, and each response body is read line by line and joined into one string. The
 * methods share state through PaymentConfig: createToken stores the server's sms_code object in
 * customerJson, and pay reads it. createToken therefore has to run before pay for the SMS
 * verification to be sent.
 */
package com.pingplusplus.nocard.util;

import android.content.Context;
import android.util.Log;

import cn.passguard.PassGuardEncrypt;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.pingplusplus.nocard.bean.Card;
import com.pingplusplus.nocard.config.PaymentConfig;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PingppHttpClient {
    private static HostnameVerifier hostnameVerifier = new AcceptAllHostnameVerifier();

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
     * 0.5 = 5.0, so 5 px.
     */
    public static int dpToPx(Context context, float dips) {
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static String pay(String orderNo, int amount, String tokenId, String url, String smsCode) throws IOException, JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("order_no", orderNo);
        jsonObject.put("amount", amount);
        jsonObject.put("token_id", tokenId);
        // A non-null SMS code selects channel cnp_u; without one the channel is cnp_f.
        if (smsCode != null) {
            jsonObject.put("channel", "cnp_u");
        } else {
            jsonObject.put("channel", "cnp_f");
        }

        // The sms_code object pairs the code with the id from the customerJson saved by
        // createToken; it is left out when either of them is null.
        if (smsCode != null && PaymentConfig.customerJson != null) {
            JSONObject object = new JSONObject();
            object.put("code", smsCode);
            object.put("id", PaymentConfig.customerJson.get("id"));
            jsonObject.put("sms_code", object);
        }

        // custom_params always holds the two fixed entries extra1 and extra2.
        JSONObject customPayJson = new JSONObject();
        try {
            customPayJson.put("extra1", "extra1");
            customPayJson.put("extra2", "extra2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonObject.put("custom_params", customPayJson);
        // The request is posted to the address held in PaymentConfig.phone.
        HttpURLConnection conn = openConnection2(PaymentConfig.phone);
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        // jsonObject is always a JSONObject here, so the body comes from
        // NBSJSONObjectInstrumentation.toString and is encoded as UTF-8.
        byte[] data = (!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject)).getBytes("utf-8");
        out.flush();
        out.write(data, 0, data.length);
        out.close();
        BufferedReader reader;
        // loading is cleared before the response code is read and set again only for a 2xx reply.
        PaymentConfig.loading = false;
        String sCurrentLine;
        int code = conn.getResponseCode();
        // Only a 2xx status opens the input stream; other codes are logged under the "Ping++" tag.
        if (code >= 200 && code < 300) {
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
            sCurrentLine = "";
            PaymentConfig.loading = true;
        } else {
            Log.e("Ping++", "code:" + code);
            reader = null;
            sCurrentLine = "";
        }

        // Lines are joined with no separator, so the returned string is the body without its line
        // breaks.
        for (String l; (l = reader.readLine()) != null; sCurrentLine = sCurrentLine + l) {
            ;
        }

        reader.close();
        conn.disconnect();
        conn.disconnect();
        return sCurrentLine;
    }

    /**
     * With mCard null, the card is sent as the id of PaymentConfig.currentCard, which
     * TokenRequestTask sets just before it calls this method.
     */
    public static String createToken(String order, int amount, Card mCard, boolean resend) throws IOException, JSONException {
        JSONObject object = new JSONObject();
        // Both fields are written if either one is present. A null order with 0 omits both; a null
        // order with 500 sends amount 500, and put with a null value leaves order_no out.
        if (order != null || amount != 0) {
            object.put("amount", amount);
            object.put("order_no", order);
        }

        // The app field is filled from PaymentConfig.smsCode.
        object.put("app", PaymentConfig.smsCode);
        if (resend) {
            object.put("resend", true);
        } else {
            object.put("resend", false);
        }

        if (mCard != null) {
            // xinyong is true when the card's display name is one of PaymentConfig.cardBrands;
            // such cards skip the bank, identity and phone fields and send the display name as
            // brand.
            boolean xinyong = Arrays.asList(PaymentConfig.cardBrands).contains(mCard.getDisplayName());
            JSONObject cardJson = new JSONObject();
            // Card number, identity number, phone number, expiry and CVC are each sent only as
            // PassGuard ciphertext built with PaymentConfig.cardId and publicKey.
            cardJson.put("card_number", PassGuardEncrypt.getCipherText(mCard.getCardNumber(), PaymentConfig.cardId, PaymentConfig.publicKey));
            cardJson.put("funding", mCard.getFunding());
            cardJson.put("brand", mCard.getBrand());
            if (!xinyong) {
                object.put("bank_id", mCard.getBankId());
                cardJson.put("bank", mCard.getBank());
                cardJson.put("cred_number", PassGuardEncrypt.getCipherText(mCard.getCredNumber(), PaymentConfig.cardId, PaymentConfig.publicKey));
                cardJson.put("phone_number", PassGuardEncrypt.getCipherText(mCard.getPhoneNumber(), PaymentConfig.cardId, PaymentConfig.publicKey));
                cardJson.put("name", mCard.getName());
                cardJson.put("cred_type", "ID");
            } else {
                // Overwrites the brand put above with the display name.
                cardJson.put("brand", mCard.getDisplayName());
            }

            // Expiry and CVC are added for credit funding or an xinyong card, so a card that is
            // neither sends none of the three.
            if ("credit".equals(mCard.getFunding()) || xinyong) {
                cardJson.put("exp_month", PassGuardEncrypt.getCipherText(mCard.getExpMonth(), PaymentConfig.cardId, PaymentConfig.publicKey));
                cardJson.put("exp_year", PassGuardEncrypt.getCipherText(mCard.getExpYear(), PaymentConfig.cardId, PaymentConfig.publicKey));
                cardJson.put("cvc", PassGuardEncrypt.getCipherText(mCard.getCvc(), PaymentConfig.cardId, PaymentConfig.publicKey));
            }

            object.put("card", cardJson);
        } else {
            object.put("card", PaymentConfig.currentCard.getId());
        }
        HttpURLConnection conn = openConnection2(PaymentConfig.apiBase + "/v1/tokens");
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        byte[] data = (!(object instanceof JSONObject) ? object.toString() : NBSJSONObjectInstrumentation.toString(object)).getBytes("utf-8");
        out.write(data, 0, data.length);
        out.flush();
        out.close();
        // Unlike pay, this method does not check the status code; for an error status
        // getInputStream throws IOException, which reaches the caller.
        InputStream is = conn.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
        String sCurrentLine = "";

        String l;
        while ((l = reader.readLine()) != null) {
            sCurrentLine = sCurrentLine + l;
        }

        // An sms_code object in the response replaces PaymentConfig.customerJson for pay to read
        // later; a response without one leaves the previous value in place.
        if (!sCurrentLine.isEmpty()) {
            JSONObject json = NBSJSONObjectInstrumentation.init(sCurrentLine);
            if (json.has("sms_code")) {
                PaymentConfig.customerJson = json.getJSONObject("sms_code");
            }
        }

        reader.close();
        conn.disconnect();
        conn.disconnect();
        return sCurrentLine;
    }

    /**
     * Returns null for an empty body. Otherwise each field is copied only if the response has that
     * key, so missing keys leave the new Card's defaults.
     */
    public static Card queryCardInfo(String number) throws IOException, JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("app", PaymentConfig.smsCode);
        // The card number is sent as passed, without the PassGuard encryption that createToken
        // applies.
        jsonObject.put("card_number", number);
        HttpURLConnection conn = openConnection2(PaymentConfig.apiBase + "/v1/card_info");
        OutputStream out = conn.getOutputStream();
        DataOutputStream dos = new DataOutputStream(out);
        byte[] data = (!(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject)).getBytes("utf-8");
        dos.write(data, 0, data.length);
        dos.flush();
        dos.close();
        InputStream is = conn.getInputStream();
        InputStreamReader isr = new InputStreamReader(is, "utf-8");
        BufferedReader reader = new BufferedReader(isr);
        String line = "";

        String sCurrentLine;
        while ((sCurrentLine = reader.readLine()) != null) {
            line = line + sCurrentLine;
        }

        Card card;
        if (!line.isEmpty()) {
            card = new Card();
            JSONObject json1 = NBSJSONObjectInstrumentation.init(line);
            if (json1.has("last4")) {
                card.setLats4(json1.getString("last4"));
            }

            if (json1.has("funding")) {
                card.setFunding(json1.getString("funding"));
            }

            if (json1.has("bank")) {
                card.setBank(json1.getString("bank"));
            }

            if (json1.has("display_name")) {
                card.setDisplayName(json1.getString("display_name"));
            }

            if (json1.has("logo_url")) {
                card.setLogoUrl(json1.getString("logo_url"));
            }

            if (json1.has("bank_id")) {
                card.setBankId(json1.getString("bank_id"));
            }

            if (json1.has("brand")) {
                card.setBrand(json1.getString("brand"));
            }
        } else {
            card = null;
        }

        reader.close();
        conn.disconnect();
        conn.disconnect();
        return card;
    }

    /**
     * Prepares but does not connect, since callers connect through getOutputStream. Each request
     * is a JSON POST with 8-second connect and read timeouts, redirects followed, no caching and a
     * bearer header built from PaymentConfig.token.
     */
    private static HttpURLConnection openConnection2(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(url).openConnection());
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setConnectTimeout(8000);
        conn.setReadTimeout(8000);
        conn.setInstanceFollowRedirects(true);
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestProperty("Accept", "*/*");
        conn.setRequestProperty("Authorization", "Bearer " + PaymentConfig.token);
        conn.setRequestMethod("POST");
        return conn;
    }
}
