/*
 * Collects card and holder details, checks them on the main thread, and runs the network steps
 * (card lookup, SMS send, payment) as runnables on new threads whose answers come back to
 * AddCardHandler as numbered messages. Those helpers share the package-private fields: the order
 * and customer from the intent, cardInfo filled on submit, the bank and funding type, and the SMS
 * popup. When binding, onCreate replaces the global CnpPay.resultCallBack and onDestroy restores
 * it, so the two must stay paired.
 */
package com.pingplusplus.nocard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pingplusplus.nocard.CnpPay;
import com.pingplusplus.nocard.activity.tab.BaseTabActivity;
import com.pingplusplus.nocard.bean.Card;
import com.pingplusplus.nocard.config.PaymentConfig;
import com.pingplusplus.nocard.minterface.CardOperationCallback;
import com.pingplusplus.nocard.minterface.ResultCallBack;
import com.pingplusplus.nocard.util.MResource;
import com.pingplusplus.nocard.view.BankSelectPopup;
import com.pingplusplus.nocard.view.SmsCodePopup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Enters a new bank card, then either pays the order with it ("isPay", the default) or binds it to the
 * customer after an SMS code (opened from the card manager with isPay false).
 */
public class AddCardActivity extends BaseTabActivity implements View.OnClickListener, CardOperationCallback {

    /**
     * Created with this activity, so worker threads and popups can post their answers back here.
     */
    AddCardHandler handler = new AddCardHandler(this);

    String orderNo;
    int amount;
    String customerId;
    String customerName;
    boolean isPay;

    /**
     * One instance, overwritten field by field on every submit before the SMS request starts.
     */
    Card cardInfo = new Card();
    String tokenResult;
    JSONObject payResult;
    String smsCode;
    String confirmCode;
    /**
     * Set to false on each submit from onClick.
     */
    boolean smsResend;
    SmsCodePopup smsCodePopup;

    EditText cardNumberInput;
    TextView bankTypeText;
    ImageView bankLogoView;
    View loadingView;
    private EditText nameInput, credNumberInput, phoneInput, expMonthInput, expYearInput, cvcInput;
    private View creditLayout;

    /**
     * bankName and fundingType both decide whether the credit fields show, so their setters
     * refresh the layout.
     */
    private String bankName;
    private String fundingType;
    private ResultCallBack previousCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts and view ids are looked up by name at runtime, so the resources must exist under
        // exactly these names.
        setContentView(MResource.getIdByName(this, "layout", "pingpp_activity_add_card"));
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
        amount = intent.getIntExtra("amount", 0);
        customerId = intent.getStringExtra("customerId");
        customerName = intent.getStringExtra("customerName");
        // Defaults to true: an intent without the extra pays an order.
        isPay = intent.getBooleanExtra("isPay", true);
        showTitle(isPay ? "银行卡支付" : "添加银行卡");

        cardNumberInput = (EditText) findViewById(id("pingpp_card_number"));
        bankTypeText = (TextView) findViewById(id("pingpp_bank_type"));
        bankLogoView = (ImageView) findViewById(id("pingpp_bank_logo"));
        loadingView = findViewById(id("pingpp_loading"));
        nameInput = (EditText) findViewById(id("pingpp_name"));
        credNumberInput = (EditText) findViewById(id("pingpp_cred_number"));
        phoneInput = (EditText) findViewById(id("pingpp_phone"));
        creditLayout = findViewById(id("layout_credit"));
        expMonthInput = (EditText) findViewById(id("pingpp_exp_month"));
        expYearInput = (EditText) findViewById(id("pingpp_exp_year"));
        cvcInput = (EditText) findViewById(id("pingpp_cvc"));
        if (!TextUtils.isEmpty(customerName)) {
            nameInput.setText(customerName);
        }
        cardNumberInput.addTextChangedListener(new CardNumberWatcher(this));
        findViewById(id("nocard_pay")).setOnClickListener(this);
        // The pay button starts disabled until the card is known and supported.
        isCardFiled(false);

        // Binding from the card manager has no payment dialog listening: the bind request goes to the card handler.
        if (!isPay) {
            // Kept so onDestroy can put it back; with isPay true it stays null and the global is
            // untouched.
            previousCallBack = CnpPay.resultCallBack;
            CnpPay.resultCallBack = new ResultCallBack() {
                @Override
                public void payResult(JSONObject result, boolean success) {
                }

                @Override
                public void getBindToken(int operation, JSONObject data, CardOperationCallback callback) {
                    // The bind request and its callback go straight to CnpPay.cardResult;
                    // payResult does nothing because nothing is paid here.
                    CnpPay.cardResult.handleCardOperation(operation, data, callback);
                }
            };
        }
    }

    @Override
    protected void onDestroy() {
        if (!isPay) {
            CnpPay.resultCallBack = previousCallBack;
        }
        super.onDestroy();
    }

    private int id(String name) {
        return MResource.getIdByName(this, "id", name);
    }

    /** Looks the typed card number up (bank, funding); the answer comes as message 106 or 107. */
    void startCardQuery() {
        // Runs off the main thread so the lookup does not block the UI.
        new Thread(new CardLookupTask(this)).start();
    }

    /** The bank row is shown once the number is long enough; tapping it picks the bank and card type. */
    void showCardBankLayout(View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup gets the handler, so the bank the user picks comes back as a message.
                new BankSelectPopup(AddCardActivity.this, handler).show();
            }
        });
    }

    /** The pay button is usable only once the card's bank and type are known and supported. */
    void isCardFiled(boolean filled) {
        findViewById(id("nocard_pay")).setEnabled(filled);
    }

    void setBankName(String name) {
        bankName = name;
        showCreditFields();
    }

    void setFundingType(String funding) {
        fundingType = funding;
        showCreditFields();
    }

    private boolean needsCreditFields() {
        // Credit fields show for a credit card, or for any bank in brandCodes even before the
        // funding type is known.
        return "credit".equals(fundingType) || PaymentConfig.brandCodes.containsKey(bankName);
    }

    private void showCreditFields() {
        creditLayout.setVisibility(needsCreditFields() ? View.VISIBLE : View.GONE);
    }

    /**
     * Any funding other than "credit" or "debit", null included, gives null.
     */
    String getFundingLabel(String funding) {
        if ("credit".equals(funding)) {
            return "信用卡";
        } else if ("debit".equals(funding)) {
            return "储蓄卡";
        }
        return null;
    }

    /** Debit cards are taken; credit cards only for the foreign brands, when those are enabled. */
    boolean isCardSupported(String name, String funding) {
        if ("credit".equals(funding)) {
            // A credit card needs foreign-card support and a brand in brandCodes; a domestic
            // credit card gives false, while debit or unknown funding gives true.
            return CnpPay.SUPPORT_FOREIGN_CARD && PaymentConfig.brandCodes.containsKey(name);
        }
        return true;
    }

    /** Token made for a payment: pay the order with it. */
    void onTokenReady() {
        // The payment runs on a new thread; the loading view is shown first.
        loadingView.setVisibility(View.VISIBLE);
        new Thread(new PayTask(this)).start();
    }

    void resendSmsCode() {
        new Thread(new SmsSendTask(this)).start();
    }

    @Override
    public void onClick(View v) {
        // Spaces are removed before the length check and before storing, so "6222 0000 0000"
        // counts as 12 digits and passes.
        String number = cardNumberInput.getText().toString().replace(" ", "");
        if (number.length() < 12) {
            Toast.makeText(this, "请输入正确的银行卡号", Toast.LENGTH_SHORT).show();
            return;
        }
        // A bank in brandCodes needs no holder name, ID number or phone; otherwise an empty field
        // stops with a toast and nothing is sent.
        boolean foreign = PaymentConfig.brandCodes.containsKey(bankName);
        if (!foreign && (TextUtils.isEmpty(nameInput.getText()) || TextUtils.isEmpty(credNumberInput.getText())
                || TextUtils.isEmpty(phoneInput.getText()))) {
            Toast.makeText(this, "请填写持卡人信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // Expiry and CVC are required only while the credit fields are shown; otherwise their
        // inputs are copied as they are, empty or not.
        if (needsCreditFields() && (TextUtils.isEmpty(expMonthInput.getText()) || TextUtils.isEmpty(expYearInput.getText())
                || TextUtils.isEmpty(cvcInput.getText()))) {
            Toast.makeText(this, "请填写信用卡有效期和安全码", Toast.LENGTH_SHORT).show();
            return;
        }
        cardInfo.setCardNumber(number);
        cardInfo.setName(nameInput.getText().toString());
        // The credential type is always "ID".
        cardInfo.setCredType("ID");
        cardInfo.setCredNumber(credNumberInput.getText().toString());
        cardInfo.setPhoneNumber(phoneInput.getText().toString());
        cardInfo.setExpMonth(expMonthInput.getText().toString());
        cardInfo.setExpYear(expYearInput.getText().toString());
        cardInfo.setCvc(cvcInput.getText().toString());
        cardInfo.setCustomerId(customerId);

        // no second request until this one has answered (messages 108/109 put the listener back)
        v.setOnClickListener(null);
        loadingView.setVisibility(View.VISIBLE);
        smsResend = false;
        new Thread(new SmsSendTask(this)).start();
    }

    /** Answer of the card handler to the bind request: the customer with its cards, or an error text. */
    @Override
    public void continueOperation(String customerJson, boolean success, String err) {
        // On success or failure the loading view is hidden and the open SMS popup is told the
        // outcome through its handler.
        loadingView.setVisibility(View.GONE);
        if (success) {
            if (smsCodePopup != null) {
                smsCodePopup.handler.sendEmptyMessage(116);
            }
            try {
                // Null or unparsable customer text becomes an empty object instead of failing the
                // bind.
                payResult = customerJson == null ? new JSONObject() : new JSONObject(customerJson);
            } catch (JSONException e) {
                payResult = new JSONObject();
            }
            Intent data = new Intent();
            // The raw customer text goes back under "customer", the extra ManagerCardActivity
            // reads for request code 1010.
            data.putExtra("customer", customerJson);
            setResult(Activity.RESULT_OK, data);
            handler.sendEmptyMessage(110);
        } else {
            if (smsCodePopup != null) {
                smsCodePopup.handler.sendEmptyMessage(115);
            }
            // Falls back to a generic message when the handler gives no error text.
            Toast.makeText(this, TextUtils.isEmpty(err) ? "绑卡失败" : err, Toast.LENGTH_SHORT).show();
        }
    }
}
