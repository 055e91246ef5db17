package com.tordabex.sandbox.orders;

import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static com.tordabex.sandbox.orders.OrderSteps.call;
import static com.tordabex.sandbox.orders.OrderSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.modules.alerts.dialogs.SandboxFingerPrintAndPassCodeAlertPopup;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.wxapi.WXPayEntryActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** D27 and D28: an order page pays through the JavaScript bridge, by Ping++ or from the balance. */
@RunWith(RobolectricTestRunner.class)
public class WebPaymentTest {

    private static final String ORDER_PAGE = "http://127.0.0.1:8089/web/order?ptype=order&orderid=101";

    private static DetailActivityNoCollapsing openOrderPage(NewMainActivity home) throws Exception {
        NavigationController.goToWebView(home, ORDER_PAGE);
        DetailActivityNoCollapsing page = next(DetailActivityNoCollapsing.class);
        assertTrue(page.getFragment() instanceof FragmentWebView);
        return page;
    }

    /** What the page's script calls: window.sandboxObject.method(args). */
    private static void bridge(DetailActivityNoCollapsing page, String method, Class<?>[] types, Object... args) throws Exception {
        WebView web = page.findViewById(R.id.wb_main);
        Object handler = shadowOf(web).getJavascriptInterface("sandboxObject");
        Method m = handler.getClass().getMethod(method, types);
        m.setAccessible(true);
        m.invoke(handler, args);
    }

    private static void typePasscode(SandboxFingerPrintAndPassCodeAlertPopup popup, String code) {
        ViewGroup grid = popup.findViewById(R.id.gpv_pass_code);
        ((EditText) grid.getChildAt(0)).setText(code);
    }

    @Test
    public void payingFromTheBalanceTakesTheRightPasswordOnly() throws Exception {
        NewMainActivity home = OrderSteps.login("13800000001", "alice123");
        DetailActivityNoCollapsing page = openOrderPage(home);
        bridge(page, "passwordPayment", new Class<?>[]{String.class, String.class, String.class, String.class},
                "{\"channel\":\"account\"}", "http://127.0.0.1:8089/api/client/orders/101/balance_pay",
                "http://127.0.0.1:8089/web/order?ptype=paid&orderid=101", "Paid");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SandboxFingerPrintAndPassCodeAlertPopup);
        SandboxFingerPrintAndPassCodeAlertPopup popup = (SandboxFingerPrintAndPassCodeAlertPopup) ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.tv_request_input_passcode_ok).performClick();

        // a wrong password: refused, the balance stays
        typePasscode(popup, "111111");
        waitFor(() -> popup.findViewById(R.id.linear_input_error_view).isShown());
        assertEquals(120.5, call(page, "GET", "/crm/client/user/account/balance", null).getDouble("balance"), 0.001);

        popup.findViewById(R.id.tv_again_passcode_input).performClick();
        typePasscode(popup, "135790");
        DetailActivityNoCollapsing paid = next(DetailActivityNoCollapsing.class);
        assertEquals("http://127.0.0.1:8089/web/order?ptype=paid&orderid=101",
                paid.getFragment().getArguments().getString(FragmentWebView.CURRENT_URL));
        assertEquals(0.5, call(page, "GET", "/crm/client/user/account/balance", null).getDouble("balance"), 0.001);
    }

    @Test
    public void payingAnOrderByWeChatMakesAChargeThatComesBackUnpaid() throws Exception {
        NewMainActivity home = OrderSteps.login("13800000001", "alice123");
        DetailActivityNoCollapsing page = openOrderPage(home);
        bridge(page, "onOrderPayment", new Class<?>[]{String.class, int.class}, "wx", 101);
        WXPayEntryActivity pay = next(WXPayEntryActivity.class);
        assertTrue(pay.getIntent().getStringExtra(WXPayEntryActivity.EXTRA_CHARGE).contains("\"amount\":12000"));
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("cancel", shadowOf(pay).getResultIntent().getStringExtra("pay_result"));
        shadowOf(page).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        waitFor(() -> texts(page).contains(page.getString(R.string.str_payment_cancelled)));
    }

    @Test
    public void theServerChargesOnlyTheMembersOwnUnpaidOrdersByAKnownChannel() throws Exception {
        NewMainActivity home = OrderSteps.login("13800000001", "alice123");
        assertEquals(404, call(home, "POST", "/api/client/orders/103/pay", "{\"channel\":\"wx\"}").getInt("http_status"));
        assertEquals(400, call(home, "POST", "/api/client/orders/102/pay", "{\"channel\":\"wx\"}").getInt("http_status"));
        assertEquals(400, call(home, "POST", "/api/client/orders/101/pay", "{\"channel\":\"cash\"}").getInt("http_status"));
        // a balance payment without a password check first is refused
        assertEquals(403, call(home, "POST", "/api/client/orders/101/balance_pay", "{}").getInt("http_status"));
    }
}
