/*
 * Stand-in for Ping++ One: keeps the enabled payment channels (their order is their place in enableChannels) and
 * the settings (the publishable key goes to the card API's calls), shows the project's PayWayDialog for them, and
 * opens the project's card manager (CnpPay).
 * Channel payments come back unpaid (see PayActivity).
 */
package com.pingplusplus.libone;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pingplusplus.libone.dialog.PayWayDialog;
import com.pingplusplus.nocard.CnpPay;
import com.pingplusplus.nocard.minterface.PaymentHandler;

public class PingppOne {
    public static boolean SUPPORT_FOREIGN_CARD;
    public static String CONTENT_TYPE;
    public static String PUBLISHABLE_KEY;
    /** The charge URL of the payment shown last. */
    public static String changeUrl;

    public static boolean alipayEnabled, wxEnabled, upacpEnabled, bfbEnabled, jdpayEnabled, cmbWalletEnabled,
            cardEnabled;
    public static int alipayOrder, wxOrder, upacpOrder, bfbOrder, jdpayOrder, cmbWalletOrder;

    static String testResult;

    /** Channels: "alipay", "wx", "upacp", "bfb", "jdpay_wap", "cmb_wallet", "cnp" (bank card). */
    public static void enableChannels(String[] channels) {
        alipayEnabled = wxEnabled = upacpEnabled = bfbEnabled = jdpayEnabled = cmbWalletEnabled = cardEnabled = false;
        for (int i = 0; i < channels.length; i++) {
            String channel = channels[i];
            if ("alipay".equals(channel)) {
                alipayEnabled = true;
                alipayOrder = i;
            } else if ("wx".equals(channel)) {
                wxEnabled = true;
                wxOrder = i;
            } else if ("upacp".equals(channel)) {
                upacpEnabled = true;
                upacpOrder = i;
            } else if ("bfb".equals(channel)) {
                bfbEnabled = true;
                bfbOrder = i;
            } else if ("jdpay_wap".equals(channel)) {
                jdpayEnabled = true;
                jdpayOrder = i;
            } else if ("cmb_wallet".equals(channel)) {
                cmbWalletEnabled = true;
                cmbWalletOrder = i;
            } else if ("cnp".equals(channel)) {
                cardEnabled = true;
            }
        }
    }

    /**
     * Shows the payment dialog for the bill. The caller passes its (support) fragment manager; the dialog is a
     * framework DialogFragment, so it goes to the framework fragment manager of the activity holding those
     * fragments.
     */
    public static void showPaymentChannels(FragmentManager fragmentManager, String bill, String customer, String url,
                                           PaymentHandler handler) {
        changeUrl = url;
        CnpPay.PK = PUBLISHABLE_KEY;
        Activity activity = null;
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != null && fragment.getActivity() != null) {
                activity = fragment.getActivity();
                break;
            }
        }
        if (activity != null) {
            PayWayDialog.newInstance(bill, customer, url, handler).show(activity.getFragmentManager(), "PayWayDialog");
        }
    }

    public static void openCardManager(Context context, String customer, PaymentHandler handler) {
        CnpPay.CHANGE_URL = changeUrl;
        CnpPay.SUPPORT_FOREIGN_CARD = SUPPORT_FOREIGN_CARD;
        CnpPay.PK = PUBLISHABLE_KEY;
        CnpPay.managerCard(context, customer, handler);
    }

    /** For tests only: the result every channel payment gives from now on ("success", "fail", ...); null for unpaid. */
    public static void setTestResult(String result) {
        testResult = result;
    }
}
