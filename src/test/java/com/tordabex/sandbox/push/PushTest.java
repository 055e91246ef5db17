/*
 * Sends JPush broadcasts to the app with the payload in EXTRA_EXTRA, the way the push service
 * delivers them, and checks the outcome. It covers the order badge count, the page that an opened
 * push leads to, a service message stored in its conversation, and a start from the loading
 * screen. push is the single way in, and it idles the main looper so that receivers and the
 * screens they start have run before any assertion. orderBadge and url read the results back from
 * the current user's notification preferences and from the web page's arguments.
 */
package com.tordabex.sandbox.push;

import static com.tordabex.sandbox.SandboxTestSupport.app;
import static com.tordabex.sandbox.SandboxTestSupport.fetch;
import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.openLeftMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.caltevan.common.CurrentSession;
import com.caltevan.utils.NotificationPreferences;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.network.networkUtils.LanguageController;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.activities.LoadingActivity;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B13: JPush notifications, delivered as the JPush service delivers them: a broadcast with its extras. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * A product-order payload; the expected page URL uses its id 101, not its order number.
     */
    private static final String ORDER = "{\"type\":\"product_order\",\"order\":{\"id\":101,\"order_number\":\"SB2026120101\"}}";

    private static void push(String action, String extras) throws Exception {
        // Both the category and the package are the app's package name, and setPackage limits
        // delivery to that package's receivers.
        app().sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extras)
                .addCategory(app().getPackageName()).setPackage(app().getPackageName()));
        // Idling the main looper delivers the broadcast and runs what it posted before push
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The count is stored under the "my_space_order" type in the current user's notification
     * preferences.
     */
    private static int orderBadge() {
        return NotificationPreferences.getInstance(app(), CurrentSession.getCurrentUserUsername())
                .getNotificationCountByType("my_space_order");
    }

    private static String url(DetailActivityNoCollapsing page) {
        return page.getFragment().getArguments().getString(FragmentWebView.CURRENT_URL);
    }

    @Test
    public void pushesCountOnTheirMenuItemOpenTheirPageAndTheServiceOnesLandInItsConversation() throws Exception {
        NewMainActivity home = loginToHome("13800000001", "alice123");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, ORDER);
        // A payload that is not JSON must add nothing, so after the two pushes the badge is 1, not
        // 2.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{not json");
        assertEquals(1, orderBadge());

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, ORDER);
        // Opening the push clears the badge to 0 and opens the order page for id 101.
        assertEquals(0, orderBadge());
        assertEquals("http://127.0.0.1:8089/web/order?ptype=order&orderid=101", url(next(DetailActivityNoCollapsing.class)));

        // a shop order's page is on the shop's address, which the food menu item gave
        openLeftMenu(home, "Shop");
        // The shop page opened by the menu item is taken here, so the next activity is the order
        // page the push opens.
        next(DetailActivityNoCollapsing.class);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"shop\",\"order\":{\"id\":201,\"order_number\":\"SO2026121001\"}}");
        String shopOrder = url(next(DetailActivityNoCollapsing.class));
        // The shop order URL carries the lang from LanguageController and orderid 201, and
        // fetching it must return that order's line.
        assertEquals("http://127.0.0.1:8089/web/food/order?ptype=order&lang=" + LanguageController.getStrLanguage(app()) + "&orderid=201", shopOrder);
        assertTrue(new String(fetch(shopOrder), "UTF-8").contains("SO2026121001: Latte x2"));

        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED,
                "{\"type\":\"service\",\"title\":\"Coffee day\",\"url\":\"http://127.0.0.1:8089/web/event?id=3\"}");
        // A received service push is not opened as a page; it is stored as a custom message in the
        // "service" conversation, whose title is read back.
        CustomContent news = (CustomContent) JMessageClient.getSingleConversation("service").getLatestMessage().getContent();
        assertEquals("Coffee day", news.getStringValue("title"));

        // the app counts as not running: the push starts it, and the start hands the page on to the home
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"event\",\"url\":\"http://127.0.0.1:8089/web/event?id=3\"}");
        // The loading screen, the home and the web page must start in that order.
        next(LoadingActivity.class);
        next(NewMainActivity.class);
        assertEquals("http://127.0.0.1:8089/web/event?id=3", url(next(DetailActivityNoCollapsing.class)));
    }
}
