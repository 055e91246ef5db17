/*
 * Drives the order, shop, recharge and membership web pages through their JavaScript bridge,
 * paying either through Ping++ or from the account balance. bridge takes the object registered on
 * the page's WebView as sandboxObject from the Robolectric shadow and invokes a method
 * reflectively, as the page's script would. A Ping++ payment opens WXPayEntryActivity; the test
 * checks the amount in its charge extra, and the activity returns pay_result cancel at once. A
 * balance payment opens the passcode popup. After each flow the tests read the server's state
 * through OrderSteps.call.
 */
package com.tordabex.sandbox.orders;

import static com.tordabex.sandbox.SandboxTestSupport.clickText;
import static com.tordabex.sandbox.SandboxTestSupport.fetch;
import static com.tordabex.sandbox.SandboxTestSupport.find;
import static com.tordabex.sandbox.SandboxTestSupport.logMark;
import static com.tordabex.sandbox.SandboxTestSupport.logged;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static com.tordabex.sandbox.orders.OrderSteps.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.caltevan.utils.MD5Util;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.modules.alerts.dialogs.SandboxFingerPrintAndPassCodeAlertPopup;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.rooms.fragments.FragmentBuildingDetailProductList;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.wxapi.WXPayEntryActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** D27, D28, D29, D35 and E39: an order page pays through the JavaScript bridge, by Ping++ or from the balance. */
@RunWith(RobolectricTestRunner.class)
public class WebPaymentTest {

    /**
     * This is the page of order 101, which costs 120.00.
     */
    private static final String ORDER_PAGE = "http://127.0.0.1:8089/web/order?ptype=order&orderid=101";

    private static DetailActivityNoCollapsing openOrderPage(NewMainActivity home) throws Exception {
        NavigationController.goToWebView(home, ORDER_PAGE);
        DetailActivityNoCollapsing page = next(DetailActivityNoCollapsing.class);
        assertTrue(page.getFragment() instanceof FragmentWebView);
        // The page is also fetched from the server directly, to confirm it shows order 101's
        // number and room.
        assertTrue(new String(fetch(ORDER_PAGE), "UTF-8").contains("SB2026120101: Meeting Room Lotus"));
        return page;
    }

    /** What the page's script calls: window.sandboxObject.method(args). */
    private static void bridge(DetailActivityNoCollapsing page, String method, Class<?>[] types, Object... args) throws Exception {
        WebView web = page.findViewById(R.id.wb_main);
        Object handler = shadowOf(web).getJavascriptInterface("sandboxObject");
        // getMethod finds only public methods with exactly these parameter types, so an int
        // parameter must be given as int.class, not Integer.class.
        Method m = handler.getClass().getMethod(method, types);
        // This is needed when the handler's class itself is not public; otherwise invoke throws
        // IllegalAccessException.
        m.setAccessible(true);
        m.invoke(handler, args);
    }

    private static void typePasscode(SandboxFingerPrintAndPassCodeAlertPopup popup, String code) {
        // The first child of the passcode grid is the EditText that takes the whole code at once.
        ViewGroup grid = popup.findViewById(R.id.gpv_pass_code);
        ((EditText) grid.getChildAt(0)).setText(code);
    }

    /**
     * The same typing step as typePasscode, for any code grid on a screen.
     */
    private static void typeCode(Activity screen, int grid, String code) {
        ((EditText) ((ViewGroup) screen.findViewById(grid)).getChildAt(0)).setText(code);
    }

    @Test
    public void payingFromTheBalanceTakesTheRightPasswordOnly() throws Exception {
        NewMainActivity home = OrderSteps.login("13800000001", "alice123");
        DetailActivityNoCollapsing page = openOrderPage(home);
        // The arguments are the account channel, the balance pay URL of order 101, the page to
        // open once paid, and "Paid".
        bridge(page, "passwordPayment", new Class<?>[]{String.class, String.class, String.class, String.class},
                "{\"channel\":\"account\"}", "http://127.0.0.1:8089/api/client/orders/101/balance_pay",
                "http://127.0.0.1:8089/web/order?ptype=paid&orderid=101", "Paid");
        // The popup is a Dialog subclass, so ShadowDialog sees it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SandboxFingerPrintAndPassCodeAlertPopup);
        SandboxFingerPrintAndPassCodeAlertPopup popup = (SandboxFingerPrintAndPassCodeAlertPopup) ShadowDialog.getLatestDialog();
        // The popup needs this tap before a passcode can be typed.
        popup.findViewById(R.id.tv_request_input_passcode_ok).performClick();

        // a wrong password: refused, the balance stays
        typePasscode(popup, "111111");
        // The error view shows, and the balance is still the starting 120.5.
        waitFor(() -> popup.findViewById(R.id.linear_input_error_view).isShown());
        assertEquals(120.5, call(page, "GET", "/crm/client/user/account/balance", null).getDouble("balance"), 0.001);

        // Asking to enter the code again clears the error before the right code is typed.
        popup.findViewById(R.id.tv_again_passcode_input).performClick();
        typePasscode(popup, "135790");
        // The right code pays the order and opens the paid page given in the bridge call.
        DetailActivityNoCollapsing paid = next(DetailActivityNoCollapsing.class);
        assertEquals("http://127.0.0.1:8089/web/order?ptype=paid&orderid=101",
                paid.getFragment().getArguments().getString(FragmentWebView.CURRENT_URL));
        // Worked: 120.5 minus the 120.00 order leaves 0.5.
        assertEquals(0.5, call(page, "GET", "/crm/client/user/account/balance", null).getDouble("balance"), 0.001);
    }

    @Test
    public void payingAnOrderByWeChatMakesAChargeThatComesBackUnpaid() throws Exception {
        NewMainActivity home = OrderSteps.login("13800000001", "alice123");
        DetailActivityNoCollapsing page = openOrderPage(home);
        // The channel is wx, and the order id is passed as an int, matching int.class.
        bridge(page, "onOrderPayment", new Class<?>[]{String.class, int.class}, "wx", 101);
        WXPayEntryActivity pay = next(WXPayEntryActivity.class);
        // The charge amount is in cents: 120.00 becomes 12000.
        assertTrue(pay.getIntent().getStringExtra(WXPayEntryActivity.EXTRA_CHARGE).contains("\"amount\":12000"));
        // The payment activity finishes straight away with RESULT_OK and pay_result cancel, so no
        // money moves.
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("cancel", shadowOf(pay).getResultIntent().getStringExtra("pay_result"));
        // receiveResult hands the payment's result to the page as its onActivityResult would
        // receive it.
        shadowOf(page).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        waitFor(() -> visibleTexts(page).contains(page.getString(R.string.str_payment_cancelled)));
    }

    @Test
    public void aShopOrderFromTheMyTabsShopIsChargedItsAmountAndOncePaidShowsItsSuccessPageOnTheShopsHost() throws Exception {
        NewMainActivity home = OrderSteps.login("13800000001", "alice123");
        home.selectTab(3);
        waitFor(() -> {
            RecyclerView list = home.findViewById(R.id.profile_main_recycler);
            // The profile list is measured and laid out by hand on each poll, in a tall 600 by
            // 4000 area, so its lower rows get views and "Shop" can be found.
            list.measure(0, 0);
            list.layout(0, 0, 600, 4000);
            return find(list, "Shop") != null;
        });
        clickText(home, "Shop");
        DetailActivityNoCollapsing page = next(DetailActivityNoCollapsing.class);
        // The shop order id is passed as a string, "201", with channel wx.
        bridge(page, "onShopOrderPayment", new Class<?>[]{String.class, String.class}, "201", "wx");
        WXPayEntryActivity pay = next(WXPayEntryActivity.class);
        // Worked: 3800 cents is 38.00 for the shop order.
        assertTrue(pay.getIntent().getStringExtra(WXPayEntryActivity.EXTRA_CHARGE).contains("\"amount\":3800"));
        // Ping++ reports the charge paid
        shadowOf(page).receiveResult(pay.getIntent(), Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        // After a successful payment, the web view loads the success page for order 201;
        // startsWith allows further parameters after the order id.
        String success = shadowOf((WebView) page.findViewById(R.id.wb_main)).getLastLoadedUrl();
        assertTrue(success, success.startsWith("http://127.0.0.1:8089/web/food/order?ptype=success&orderid=201"));
        // The success page, fetched from the server, shows that order's number and items.
        assertTrue(new String(fetch(success), "UTF-8").contains("SO2026121001: Latte x2"));
    }

    @Test
    public void theServerChargesOnlyTheMembersOwnUnpaidOrdersByAKnownChannel() throws Exception {
        NewMainActivity home = OrderSteps.login("13800000001", "alice123");
        // Order 103 belongs to the other member, so it is answered as not found.
        assertEquals(404, call(home, "POST", "/api/client/orders/103/pay", "{\"channel\":\"wx\"}").getInt("http_status"));
        // Order 102 belongs to this member but is not unpaid, so it is refused.
        assertEquals(400, call(home, "POST", "/api/client/orders/102/pay", "{\"channel\":\"wx\"}").getInt("http_status"));
        // cash is not a known channel.
        assertEquals(400, call(home, "POST", "/api/client/orders/101/pay", "{\"channel\":\"cash\"}").getInt("http_status"));
        // a balance payment without a password check first is refused
        assertEquals(403, call(home, "POST", "/api/client/orders/101/balance_pay", "{}").getInt("http_status"));
    }

    @Test
    public void withNoPaymentPasswordYetTheSentCodeAndTheSamePasswordTwiceSetIt() throws Exception {
        // This member has no payment password yet and a balance of 0.
        NewMainActivity home = OrderSteps.login("13800000002", "bob123");
        DetailActivityNoCollapsing page = openOrderPage(home);
        // The log position is marked so that logged only searches lines written after it, which
        // picks up the code sent in this test.
        int mark = logMark();
        bridge(page, "passwordPayment", new Class<?>[]{String.class, String.class, String.class, String.class},
                "{\"channel\":\"account\"}", "http://127.0.0.1:8089/api/client/orders/103/balance_pay",
                "http://127.0.0.1:8089/web/order?ptype=paid&orderid=103", "Paid");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SandboxFingerPrintAndPassCodeAlertPopup);
        SandboxFingerPrintAndPassCodeAlertPopup popup = (SandboxFingerPrintAndPassCodeAlertPopup) ShadowDialog.getLatestDialog();
        // The popup shows its no-passcode view instead of the code entry.
        assertTrue(popup.findViewById(R.id.linear_no_set_passcode).isShown());
        popup.findViewById(R.id.tv_set_passcode).performClick();

        DetailActivityNoCollapsing input = next(DetailActivityNoCollapsing.class);
        // The six-digit code is read from the server's log line through the regex group.
        String code = logged("payment password code for user 2 \\(13800000002\\): (\\d{6})", mark);
        // The resend button is disabled once a code has just been sent.
        waitFor(() -> visibleTexts(input).contains("13800000002") && !input.findViewById(R.id.tv_re_send_code).isEnabled());
        // a wrong code is refused
        typeCode(input, R.id.gdv_valid_codes, code.equals("000000") ? "111111" : "000000");
        waitFor(() -> input.getString(R.string.sb_pay_code_phone_code_error).equals(ShadowToast.getTextOfLatestToast()));
        typeCode(input, R.id.gdv_valid_codes, code);
        waitFor(() -> input.findViewById(R.id.linear_set_passcode_view).isShown());
        // two different passwords: asked again
        typeCode(input, R.id.gdv_input_pay_code, "246810");
        typeCode(input, R.id.gdv_input_pay_code, "246811");
        assertTrue(input.findViewById(R.id.linear_error_twice_passcode).isShown());
        // A matching pair sets the password, and the screen then finishes.
        typeCode(input, R.id.gdv_input_pay_code, "246810");
        typeCode(input, R.id.gdv_input_pay_code, "246810");
        waitFor(input::isFinishing);

        // The server accepts the new password, sent as MD5Util.mmd5 of the digits rather than as
        // plain text.
        assertEquals(200, call(page, "POST", "/api/client/payment/password_check",
                "{\"password\":\"" + MD5Util.mmd5("246810") + "\"}").getInt("http_status"));
        // the payment goes on; bob's balance (0) is too low for it, so it stays unpaid
        shadowOf(page).receiveResult(input.getIntent(), shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        // The test waits for the server's log line saying that the balance payment of order 103
        // was refused.
        logged("(balance payment of order 103) by user 2 refused", mark);
        // The refusal took nothing: the balance is still 0.
        assertEquals(0.0, call(page, "GET", "/crm/client/user/account/balance", null).getDouble("balance"), 0.001);
    }

    @Test
    public void theProfileHeadersTopUpOpensTheRechargePageWhichMakesACharge() throws Exception {
        NewMainActivity home = OrderSteps.login("13800000001", "alice123");
        home.selectTab(3);
        waitFor(() -> {
            visibleTexts(home);
            View charge = home.findViewById(R.id.linear_charge);
            // The top-up view shows only once the profile header has loaded.
            return charge != null && charge.isShown();
        });
        home.findViewById(R.id.linear_charge).performClick();
        DetailActivityNoCollapsing page = next(DetailActivityNoCollapsing.class);
        // The top-up opens the recharge web page, which the bridge then pays.
        assertEquals("http://127.0.0.1:8089/web/recharge", page.getFragment().getArguments().getString(FragmentWebView.CURRENT_URL));
        // The recharge is 50 by alipay, passed as an int.
        bridge(page, "onRechargePayment", new Class<?>[]{String.class, int.class}, "alipay", 50);
        WXPayEntryActivity pay = next(WXPayEntryActivity.class);
        // Worked: 50 × 100 = 5000 cents.
        assertTrue(pay.getIntent().getStringExtra(WXPayEntryActivity.EXTRA_CHARGE).contains("\"amount\":5000"));
        assertEquals("cancel", shadowOf(pay).getResultIntent().getStringExtra("pay_result"));
    }

    @Test
    public void aMembershipCardOfABuildingOpensItsOrderPageWhichChargesTheCard() throws Exception {
        NewMainActivity home = OrderSteps.login("13800000001", "alice123");
        // The building's product list is opened directly, with the arguments for building 101.
        DetailActivityNoCollapsing.openWithFragment(home, FragmentBuildingDetailProductList.class.getName(),
                FragmentBuildingDetailProductList.makeArguments(101), true);
        DetailActivityNoCollapsing products = next(DetailActivityNoCollapsing.class);
        waitFor(() -> visibleTexts(products).contains("Gold month card"));
        ((RecyclerView) products.findViewById(R.id.rv_items)).getChildAt(0).performClick();
        DetailActivityNoCollapsing page = next(DetailActivityNoCollapsing.class);
        // The card's order page is on the local server, with card=1 as its product id.
        assertEquals("http://127.0.0.1:8089/web/vip/order?card=1", page.getFragment().getArguments().getString(FragmentWebView.CURRENT_URL));
        assertTrue(new String(fetch("http://127.0.0.1:8089/web/vip/order?card=1"), "UTF-8").contains("Gold month card"));
        // The channel is wx, the price is 299 and the card id is 1, all matching the page's
        // values.
        bridge(page, "onVipPayment", new Class<?>[]{String.class, int.class, int.class}, "wx", 299, 1);
        WXPayEntryActivity pay = next(WXPayEntryActivity.class);
        // Worked: 299 × 100 = 29900 cents.
        assertTrue(pay.getIntent().getStringExtra(WXPayEntryActivity.EXTRA_CHARGE).contains("\"amount\":29900"));
        assertEquals("cancel", shadowOf(pay).getResultIntent().getStringExtra("pay_result"));
        // the server sells only cards on sale, at their price
        assertEquals(404, call(page, "POST", "/api/client/membership/orders", "{\"channel\":\"wx\",\"price\":299,\"product_id\":9}").getInt("http_status"));
        // Product 1 is on sale at 299, so a price of 29 is refused with 400.
        assertEquals(400, call(page, "POST", "/api/client/membership/orders", "{\"channel\":\"wx\",\"price\":29,\"product_id\":1}").getInt("http_status"));
    }
}
