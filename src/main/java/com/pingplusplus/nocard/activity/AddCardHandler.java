/*
 * Turns message codes from the add-card background tasks, and from views given activity.handler,
 * into changes on AddCardActivity. handleMessage runs on the thread whose Looper this handler was
 * created on. The tasks share state through the activity's fields: SmsSendTask fills tokenResult
 * before sending 108, PayTask fills payResult before sending 110, and cases 101 and 113 read those
 * fields back. Results leave through CnpPay.resultCallBack, so that callback must be set before
 * any message that reaches it.
 */
package com.pingplusplus.nocard.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pingplusplus.nocard.CnpPay;
import com.pingplusplus.nocard.bean.Card;
import com.pingplusplus.nocard.util.MResource;
import com.pingplusplus.nocard.view.ConfirmPasswordPopup;
import com.pingplusplus.nocard.view.PaySuccessPopup;
import com.pingplusplus.nocard.view.SmsCodePopup;

import org.json.JSONException;
import org.json.JSONObject;

class AddCardHandler extends Handler {

    final AddCardActivity activity;

    AddCardHandler(AddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 100 carries a Bitmap in obj and shows it as the bank logo.
            case 100: {
                Bitmap mBitmap = (Bitmap) msg.obj;
                activity.bankLogoView.setImageBitmap(mBitmap);
                break;
            }
            // Builds the bind request from the stored token result. The sms_code object gets the
            // entered code and loses the object, source, validated and created keys, then goes out
            // with the token id and customerId. Example:
            // {"id":"t","sms_code":{"object":"x","code":""}} with code 123456 gives
            // {"sms_code":{"code":"123456"},"id":"t","customer_id":...}.
            case 101:{
                //获取smsCode
                activity.smsCode = msg.obj.toString();
                JSONObject smsCode = new JSONObject();
                try {
                    JSONObject charge_obj = new JSONObject(activity.tokenResult);
                    if (charge_obj.has("sms_code")) {
                        JSONObject smsCode_obj = charge_obj.optJSONObject("sms_code");
                        smsCode_obj.put("code", activity.smsCode);
                        smsCode_obj.remove("object");
                        smsCode_obj.remove("source");
                        smsCode_obj.remove("validated");
                        smsCode_obj.remove("created");
                        smsCode.put("sms_code",smsCode_obj);
                    }
                    if (charge_obj.has("id")) {
                        smsCode.put("id",charge_obj.optString("id"));
                    }
                    smsCode.put("customer_id",activity.customerId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                CnpPay.resultCallBack.getBindToken(0, smsCode,activity);
                break;
            }
            // Code 102 opens ConfirmPasswordPopup on the same handler.
            case 102:
                new ConfirmPasswordPopup(activity, activity.handler).show();
                break;
            // Code 104 applies a recognized card to cardInfo and to the labels. The logo drawable
            // is named after the bank, or after the display name when the bank is empty or the
            // string "null"; either name is lowercased.
            case 104:
                Card card = (Card) msg.obj;
                activity.cardInfo.setBank(card.getBank());
                activity.cardInfo.setFunding(card.getFunding());
                activity.cardInfo.setDisplayName(card.getDisplayName());
                activity.cardInfo.setBankId(card.getBankId());
                activity.setBankName(card.getDisplayName());
                activity.setFundingType(card.getFunding());
                // getFundingLabel may return null, and then only the display name is shown.
                String fundingStr = activity.getFundingLabel(card.getFunding());

                if (fundingStr != null){
                    activity.bankTypeText.setText(card.getDisplayName() + "-" + fundingStr);
                }else {
                    activity.bankTypeText.setText(card.getDisplayName());
                }

                if (TextUtils.isEmpty(card.getBank())|| "null".equals(card.getBank())) {
                    activity.bankLogoView.setImageResource(MResource.getIdByName(activity, "drawable",
                            card.getDisplayName().toLowerCase()));
                }else {
                    activity.bankLogoView.setImageResource(MResource.getIdByName(activity, "drawable",
                            card.getBank().toLowerCase()));
                }

                // An unsupported name and funding pair shows a toast and marks the card not
                // filled. Any other pair marks it filled.
                if (!activity.isCardSupported(card.getDisplayName(), card.getFunding())) {
                    Toast.makeText(activity, "暂不支持信用卡绑卡", Toast.LENGTH_SHORT).show();
                    activity.isCardFiled(false);
                } else {
                    activity.isCardFiled(true);
                }
                break;
            // Code 106 comes from CardLookupTask. An empty bank, or a bank and display name that
            // are both "null", resets the label and leaves the filled flag as it was. Otherwise
            // UnionPay cards show the display name and other cards show the brand.
            case 106:
                Card card2 = (Card) msg.obj;
                if (TextUtils.isEmpty(card2.getBank()) || ("null".equals(card2.getBank()) && "null".equals(card2.getDisplayName()))) {
                    activity.bankTypeText.setText("选择银行卡类型");
                }else{
                    if ("UnionPay".equals(card2.getBrand())){
                        activity.cardInfo.setDisplayName(card2.getDisplayName());
                        activity.bankTypeText.setText(card2.getDisplayName() + "-" + activity.getFundingLabel(card2.getFunding()));
                    }else {
                        activity.cardInfo.setDisplayName(card2.getBrand());
                        activity.bankTypeText.setText(card2.getBrand() + "-" + activity.getFundingLabel(card2.getFunding()));
                    }
                    activity.isCardFiled(true);
                }

                // A UnionPay card with a bank uses the bank name as the drawable name, not
                // lowercased. Every other card uses the lowercased brand.
                if (!TextUtils.isEmpty(card2.getBank()) && "UnionPay".equals(card2.getBrand())) {
                    activity.bankLogoView.setImageResource(MResource.getIdByName(activity, "drawable",
                            card2.getBank()));
                }else {
                    activity.bankLogoView.setImageResource(MResource.getIdByName(activity, "drawable",
                            card2.getBrand().toLowerCase()));
                }

                activity.cardInfo.setBank(card2.getBank());
                activity.cardInfo.setFunding(card2.getFunding());
                activity.cardInfo.setBankId(card2.getBankId());

                // Unlike case 104, setBankName and setFundingType run only for supported cards. An
                // unsupported card overrides the filled flag set above.
                if (!activity.isCardSupported(card2.getBrand(), card2.getFunding())) {
                    Toast.makeText(activity, "暂不支持信用卡绑卡", Toast.LENGTH_SHORT).show();
                    activity.isCardFiled(false);
                } else {
                    activity.setBankName(card2.getBrand());
                    activity.setFundingType(card2.getFunding());
                }
                break;
            // Code 108 follows a successful createToken. In pay mode onTokenReady continues the
            // flow. In bind mode the first send opens the SMS popup, while a resend only shows a
            // toast. Only the first two branches reattach the pay button listener.
            case 108:
                activity.loadingView.setVisibility(View.GONE);
                if (activity.isPay) {
                    activity.onTokenReady();
                    activity.findViewById(MResource.getIdByName(activity, "id", "nocard_pay"))
                            .setOnClickListener(activity);
                } else if (!activity.smsResend) {
                    activity.smsCodePopup = new SmsCodePopup(
                            activity, activity.handler);
                    activity.smsCodePopup.show();
                    activity.findViewById(MResource.getIdByName(activity, "id", "nocard_pay"))
                            .setOnClickListener(activity);
                } else {
                    Toast.makeText(activity, "短信验证码发送成功", Toast.LENGTH_SHORT).show();
                }
                break;
            // Code 109 follows a failed token request. The callback gets a failure JSON with true
            // as the second argument in both pay and bind modes.
            case 109:
                activity.loadingView.setVisibility(View.GONE);
                if (activity.isPay) {
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "绑卡失败", Toast.LENGTH_SHORT).show();
                }
                activity.findViewById(MResource.getIdByName(activity, "id", "nocard_pay"))
                        .setOnClickListener(activity);

                try {
                    JSONObject json = new JSONObject();
                    json.put("result", "pay failed!");
                    CnpPay.resultCallBack.payResult(json,true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Code 110 shows PaySuccessPopup, with true as the third argument in bind mode and
            // false in pay mode.
            case 110:
                if (activity.isPay) {
                    new PaySuccessPopup(activity, activity.handler, false).show();
                } else {
                    new PaySuccessPopup(activity, activity.handler, true).show();
                }
                break;
            case 111:
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                break;
            // Stores the confirm code carried in obj and does nothing else.
            case 112:
                activity.confirmCode = msg.obj.toString();
                break;
            // Hands the payResult that PayTask stored to the callback with false, then closes the
            // activity.
            case 113:
                CnpPay.resultCallBack.payResult(activity.payResult,false);
                activity.finish();
                break;
            // smsResend is set before the resend, so createToken receives the flag and the next
            // 108 shows a toast instead of a new popup.
            case 114:
                activity.smsResend = true;
                activity.resendSmsCode();
                break;
        }
    }
}
