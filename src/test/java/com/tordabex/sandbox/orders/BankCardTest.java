package com.tordabex.sandbox.orders;

import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static com.tordabex.sandbox.orders.OrderSteps.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pingplusplus.nocard.activity.AddCardActivity;
import com.pingplusplus.nocard.activity.ManagerCardActivity;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.modules.accountManager.handlers.SandboxPaymentHandler;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.user.fragments.FragmentAccountManager;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** D30 and D31: paying by bank card (Ping++ no-card), whose card API declines every card, and the saved cards. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    /** Waits until the screen's card handler has the customer from the server (onResume asks for it). */
    private static void waitForCustomer(Object fragment, Class<?> type) throws Exception {
        // The handler is a private field, so it is read reflectively; getDeclaredField does not
        // search superclasses, so type must be the exact class that declares the field.
        Field f = type.getDeclaredField("sandboxPaymentHandler");
        f.setAccessible(true);
        // Clicking before getCustomerJson returns non-null would act on a screen whose saved cards
        // are not loaded yet.
        waitFor(() -> ((SandboxPaymentHandler) f.get(fragment)).getCustomerJson() != null);
    }

    /** A view of a popup window (they are no dialogs). */
    @SuppressWarnings("unchecked")
    private static View inWindows(Activity activity, String id) throws Exception {
        // The id is resolved by name within the activity's package; getIdentifier returns 0 for an
        // unknown name, and then no view matches.
        int res = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        // Popup windows are attached straight to the window manager rather than to a dialog, so
        // the list of every root view is read from the platform's WindowManagerGlobal singleton by
        // reflection.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field f = global.getClass().getDeclaredField("mViews");
        f.setAccessible(true);
        List<View> views = (List<View>) f.get(global);
        // The search runs from the last root backwards, so the most recently attached window wins
        // when several hold a view with that id.
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(res);
            if (v != null) {
                return v;
            }
        }
        // When no attached window has the view, the result is null, and a caller's click then
        // fails with a NullPointerException.
        return null;
    }

    /**
     * The same lookup by name as in inWindows, but only within the activity's own window.
     */
    private static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /**
     * Only the latest toast is compared, so waiting twice for the same text needs a different
     * toast in between. In the first test, the holder-details toast falls between the two failure
     * toasts.
     */
    private static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payingAnOrderByASavedOrANewBankCardIsDeclined() throws Exception {
        NewMainActivity home = OrderSteps.login("13800000001", "alice123");
        NavigationController.goToWebView(home, "http://127.0.0.1:8089/web/order?ptype=order&orderid=101");
        DetailActivityNoCollapsing page = next(DetailActivityNoCollapsing.class);
        // The payment dialog lists the saved cards from this customer, so the customer must be
        // loaded before the payment starts.
        waitForCustomer(page.getFragment(), FragmentWebView.class);
        // The bridge object that the page's script calls is taken from the shadow web view and
        // invoked reflectively, with the values a page would pass for order 101 and an amount of
        // 120.00.
        Object handler = shadowOf((android.webkit.WebView) page.findViewById(R.id.wb_main)).getJavascriptInterface("sandboxObject");
        Method quick = handler.getClass().getMethod("onQuickPayment", String.class, String.class, String.class, String.class,
                String.class, String.class);
        quick.setAccessible(true);
        quick.invoke(handler, "SB2026120101", "120.00", "cnp", "http://127.0.0.1:8089/api/client/orders/101/pay",
                "http://127.0.0.1:8089/web/order?ptype=paid&orderid=101", "");

        // the payment dialog: the saved cards (the default first), then a new card
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView channels = ShadowDialog.getLatestDialog().findViewById(R.id.lv_pay_channel);
        // There are three rows: the two saved cards, then the new-card entry, which is why
        // position 2 opens AddCardActivity below.
        assertEquals(3, channels.getAdapter().getCount());
        // Row 0 is the default card, and its second child view holds the masked number.
        assertEquals("****4321", ((TextView) ((android.view.ViewGroup) channels.getAdapter().getView(0, null, channels)).getChildAt(1)).getText().toString());
        // Paying with the default saved card is declined, and only the expected toast follows.
        channels.performItemClick(null, 0, 0);
        waitForToast("支付失败");

        channels.performItemClick(null, 2, 0);
        AddCardActivity add = next(AddCardActivity.class);
        ((TextView) view(add, "pingpp_card_number")).setText("6222020200112233445");
        // The pay button turns on only once the number is recognised, which also fills in the bank
        // type checked on the next line.
        waitFor(() -> view(add, "nocard_pay").isEnabled());
        assertEquals("Test-储蓄卡", ((TextView) view(add, "pingpp_bank_type")).getText().toString());
        // no card holder yet
        view(add, "nocard_pay").performClick();
        waitForToast("请填写持卡人信息");
        ((TextView) view(add, "pingpp_cred_number")).setText("110101199001011234");
        ((TextView) view(add, "pingpp_phone")).setText("13800000001");
        // With holder details filled in, the request reaches the card API and is declined as well.
        view(add, "nocard_pay").performClick();
        waitForToast("支付失败");
        // Neither attempt took money: the balance is still 120.5, the amount before the 120.00
        // order.
        assertEquals(120.5, call(page, "GET", "/crm/client/user/account/balance", null).getDouble("balance"), 0.001);
    }

    @Test
    public void theSavedCardsCanBeMadeDefaultAndUnboundButANewOneIsDeclined() throws Exception {
        NewMainActivity home = OrderSteps.login("13800000001", "alice123");
        DetailActivityNoCollapsing.openWithFragment(home, FragmentAccountManager.class.getName(), null, true);
        DetailActivityNoCollapsing account = next(DetailActivityNoCollapsing.class);
        // The account screen's card handler needs the customer before the bank card row can open
        // the saved cards.
        waitForCustomer(account.getFragment(), FragmentAccountManager.class);
        account.findViewById(R.id.twdap_bank_card).performClick();
        ManagerCardActivity cards = next(ManagerCardActivity.class);
        ListView list = (ListView) view(cards, "pingpp_card_list");
        // The member starts with two saved cards.
        assertEquals(2, list.getAdapter().getCount());

        // the second card becomes the default
        list.performItemClick(null, 1, 1);
        // Tapping a card opens an AlertDialog menu; here item 1 makes the card default, and below
        // item 0 unbinds it.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        menu.getListView().performItemClick(null, 1, 1);
        // The server is polled because the change is sent asynchronously; card_sandbox12 is the id
        // the second card has on the server.
        waitFor(() -> "card_sandbox12".equals(call(cards, "GET", "/api/client/user/customers/single", null).getString("default_source")));

        // the other one is unbound, after a confirmation
        list.performItemClick(null, 1, 1);
        // The confirmation is a popup window rather than a dialog, so its button is found through
        // inWindows.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        inWindows(cards, "pingpp_unbind_confirm").performClick();
        // The list shrinks to one row only after the server has answered the unbind.
        waitFor(() -> list.getAdapter().getCount() == 1);
        JSONObject customer = call(cards, "GET", "/api/client/user/customers/single", null);
        // The server agrees that one source is left.
        assertEquals(1, customer.getJSONObject("sources").getJSONArray("data").length());

        // a new card: Ping++ declines it, nothing is bound
        view(cards, "pingpp_add_card").performClick();
        AddCardActivity add = next(AddCardActivity.class);
        ((TextView) view(add, "pingpp_card_number")).setText("6222020200112233445");
        waitFor(() -> view(add, "nocard_pay").isEnabled());
        ((TextView) view(add, "pingpp_cred_number")).setText("110101199001011234");
        ((TextView) view(add, "pingpp_phone")).setText("13800000001");
        view(add, "nocard_pay").performClick();
        // Binding fails, and the saved-card count checked next stays at 1.
        waitForToast("绑卡失败");
        assertEquals(1, call(cards, "GET", "/api/client/user/customers/single", null)
                .getJSONObject("sources").getJSONArray("data").length());
    }

    @Test
    public void theServerKeepsEachMembersCardsToHimself() throws Exception {
        NewMainActivity home = OrderSteps.login("13800000002", "bob123");
        // The second member asks to make the first member's card default and is answered 404, as
        // if the card did not exist.
        assertEquals(404, call(home, "PUT", "/api/client/user/customers", "{\"card_id\":\"card_sandbox11\"}").getInt("http_status"));
        assertEquals(404, call(home, "DELETE", "/api/client/user/customers/card/card_sandbox11", null).getInt("http_status"));
        // A made-up token cannot be bound: 400.
        assertEquals(400, call(home, "POST", "/api/client/user/customers", "{\"token_id\":\"tok_made_up\"}").getInt("http_status"));
        // call adds http_status to the body, so a length of 1 means the server returned an empty
        // object, with no customer data for this member.
        assertTrue(call(home, "GET", "/api/client/user/customers/single", null).length() == 1);
    }
}
