/*
 * Checks the member's order lists and room bookings. The tab helper selects a page of the order
 * history pager and returns its fragment once that fragment has a view. The tests walk the all and
 * unpaid tabs, the order icon on the My tab, an empty tab for a member with no paid orders, and
 * the My rooms list for two different members. Opening an order from a list is checked through
 * OrderSteps.orderPageOpened, which expects the web page of that order id.
 */
package com.tordabex.sandbox.orders;

import static com.tordabex.sandbox.SandboxTestSupport.find;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.openLeftMenu;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.orders.fragments.FragmentMyRoomOrders;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D34: my orders, all of them and by status; D33: my current room bookings (menu item my_room); an order opens its page. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /**
     * The fragment the adapter returns can exist before its view is created, so the helper waits
     * for getView before callers search it.
     */
    private static Fragment tab(DetailActivityNoCollapsing screen, int tab) throws Exception {
        ViewPager pager = screen.findViewById(R.id.vp_main);
        pager.setCurrentItem(tab);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        waitFor(() -> page.getView() != null);
        return page;
    }

    @Test
    public void myOrdersListsAllAndTheUnpaidTabFiltersAndAnOrderOpensItsPage() throws Exception {
        NewMainActivity home = OrderSteps.login("13800000001", "alice123");
        openLeftMenu(home, "Order history");
        DetailActivityNoCollapsing screen = next(DetailActivityNoCollapsing.class);
        // The first tab lists every order, so both order numbers appear on it.
        waitFor(() -> visibleTexts(screen).contains("SB2026120101") && visibleTexts(screen).contains("SB2026110502"));

        // Tab 1 is the unpaid tab, and only order SB2026120101 (id 101) is unpaid.
        RecyclerView unpaid = tab(screen, 1).getView().findViewById(R.id.rv_items);
        waitFor(() -> unpaid.getAdapter().getItemCount() == 1);
        visibleTexts(screen);
        assertTrue(((android.widget.TextView) unpaid.getChildAt(0).findViewById(R.id.tv_order_number)).getText().toString().equals("SB2026120101"));
        // The click goes to the row's cv_root, the view that opens the order.
        unpaid.getChildAt(0).findViewById(R.id.cv_root).performClick();
        OrderSteps.orderPageOpened(101);
    }

    @Test
    public void theMyTabsOrderIconOpensItsOrdersPage() throws Exception {
        NewMainActivity home = OrderSteps.login("13800000001", "alice123");
        // Tab 3 is the My tab, where the order icons are.
        home.selectTab(3);
        waitFor(() -> find(home.getWindow().getDecorView(), "Space orders") != null);
        // the header's balance shows its labels, not words made from view ids
        assertFalse(visibleTexts(home).toString(), visibleTexts(home).contains("Zh money"));
        ((View) find(home.getWindow().getDecorView(), "Space orders").getParent()).performClick();
        DetailActivityNoCollapsing page = next(DetailActivityNoCollapsing.class);
        // The space orders page is a web page on the local server, passed to FragmentWebView as
        // its URL argument.
        assertEquals("http://127.0.0.1:8089/web/order?ptype=space", page.getFragment().getArguments().getString(FragmentWebView.CURRENT_URL));
    }

    @Test
    public void aTabWithNoOrdersShowsTheEmptyBanner() throws Exception {
        NewMainActivity home = OrderSteps.login("13800000002", "bob123");
        openLeftMenu(home, "Order history");
        DetailActivityNoCollapsing screen = next(DetailActivityNoCollapsing.class);
        // Tab 2 is the paid tab, and this member has no paid orders.
        Fragment paidTab = tab(screen, 2);
        RecyclerView paid = paidTab.getView().findViewById(R.id.rv_items);
        waitFor(() -> {
            visibleTexts(screen);
            // The banner may show only after the list has loaded empty, so the test polls for it.
            return paidTab.getView().findViewById(R.id.tv_empty_banner).isShown();
        });
        assertEquals(0, paid.getAdapter().getItemCount());
    }

    private static DetailActivityNoCollapsing openMyRooms(NewMainActivity home) throws Exception {
        openLeftMenu(home, "My rooms");
        DetailActivityNoCollapsing screen = next(DetailActivityNoCollapsing.class);
        // The My rooms menu entry must open FragmentMyRoomOrders and not a web page.
        assertTrue(screen.getFragment() instanceof FragmentMyRoomOrders);
        return screen;
    }

    @Test
    public void myRoomsListsTheCurrentBookingsAndOneOpensItsOrderPage() throws Exception {
        DetailActivityNoCollapsing screen = openMyRooms(OrderSteps.login("13800000001", "alice123"));
        waitFor(() -> visibleTexts(screen).contains("Meeting Room Lotus"));
        // the completed booking is not current
        assertFalse(visibleTexts(screen).contains("Desk 7"));
        RecyclerView list = screen.findViewById(R.id.rv_items);
        // The first row is the Lotus booking, which belongs to order 101.
        list.getChildAt(0).findViewById(R.id.linear_root).performClick();
        OrderSteps.orderPageOpened(101);
    }

    @Test
    public void anotherMemberSeesOnlyHisOwnBookings() throws Exception {
        DetailActivityNoCollapsing screen = openMyRooms(OrderSteps.login("13800000002", "bob123"));
        waitFor(() -> visibleTexts(screen).contains("Phone Booth 2"));
        // The first member's booking is not shown to the second member.
        assertFalse(visibleTexts(screen).contains("Meeting Room Lotus"));
    }
}
