/*
 * Payment state for the whole process, kept in public static fields that any class can read or
 * replace. It covers the phone, SMS code and card id used in a flow, the API base and customer
 * URL, the token and verified flag, the customer JSON, the card list and current card, and lookup
 * tables for bank and brand codes. Values last for the life of the process.
 */
package com.pingplusplus.nocard.config;

import com.pingplusplus.nocard.bean.Card;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PaymentConfig {

    public static String phone;

    public static String smsCode;

    public static String cardId;

    /** Card API root (tokens, card_info, customers); the system property pingpp.api.base overrides it. */
    public static String apiBase = System.getProperty("pingpp.api.base", "https://api.pingxx.com");

    public static String token = null;

    public static String extraInfo;

    public static boolean verified = false;

    //公钥
    public static String publicKey = "3082010a0282010100ba9756559c899d6ec85b2e7f3f45a5ddc364d89179a19cec4" +
            "a01ebabdb8421c45a5fa3fb104490407a00657194747081ff0760766844e5b98" +
            "18ed4cca82d7e1b63f3488ec28073e7b47031b618fda35ad1b4104bb3338becd" +
            "82814d0f585987f50dba7c60b91e3b51ca02f0f03d4e919f18f40bcfe5dc4a22" +
            "ff6973d0e63f3530b475237bf95cd63cf833c7b60df41e60f95bf269ee30c80e" +
            "820423928c7bf02958c1b826c667c99ae46c65123880af48b3601cc216afe9a5" +
            "36b872faa105c9dc2455c9628262c6bc8a0dd026deefbfda5e328c00a0c7b2eb" +
            "82e5ce5b9bd473598022017b2bca89c018482fff1a2af7720f8b497ff813d35c" +
            "1f2c2dd8f5462e90203010001";

    /**
     * Maps each of 23 bank display names to a short lower-case code, for example "Test" to "test";
     * a name not listed returns null.
     */
    public static final Map<String, String> bankCodes = new HashMap<>();

    static {

        bankCodes.put("工商银行", "icbc");
        bankCodes.put("农业银行", "abc");
        bankCodes.put("建设银行", "ccb");
        bankCodes.put("交通银行", "bcm");
        bankCodes.put("中国银行", "boc");
        bankCodes.put("招商银行", "cmb");
        bankCodes.put("北京银行", "bob");
        bankCodes.put("大连银行", "dlcb");
        bankCodes.put("广发银行", "cgb");
        bankCodes.put("广州银行", "gzcb");
        bankCodes.put("华夏银行", "hxb");
        bankCodes.put("吉林银行", "jlbk");
        bankCodes.put("浦发银行", "spdb");
        bankCodes.put("上海银行", "bosh");
        bankCodes.put("平安银行", "pab");
        bankCodes.put("盛京银行", "sjbc");
        bankCodes.put("兴业银行", "cib");
        bankCodes.put("浙商银行", "czb");
        bankCodes.put("光大银行", "ceb");
        bankCodes.put("民生银行", "cmbc");
        bankCodes.put("中国邮储", "psbc");
        bankCodes.put("中信银行", "cncb");
        bankCodes.put("Test", "test");
    }

    /**
     * Maps each of the three brands to itself, so get on a listed brand returns the same string
     * and any other brand returns null.
     */
    public static final Map brandCodes = new HashMap();

    static {
        brandCodes.put("JCB", "JCB");
        brandCodes.put("Visa", "Visa");
        brandCodes.put("MasterCard", "MasterCard");
    }

    /**
     * Lists the same three brands as brandCodes, in the fixed order Visa, MasterCard, JCB.
     */
    public static final String[] cardBrands = new String[]{"Visa", "MasterCard", "JCB"};

    /**
     * Built once when the class initializes, from apiBase as it stood then; assigning apiBase
     * later does not change this URL.
     */
    public static String customerUrlBase = apiBase + "/v1/customers/";

    public static JSONObject customerJson = null;
    public static String customerId = "cus_YOUR_CUSTOMER_ID";
    public static List cardList = new ArrayList<Card>();

    /**
     * Starts as an empty card, so its bankId reads "0000" until it is replaced.
     */
    public static Card currentCard = new Card();

    public static boolean loading = false;
}
