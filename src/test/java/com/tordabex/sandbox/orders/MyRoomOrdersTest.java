package com.tordabex.sandbox.orders;

import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static com.tordabex.sandbox.orders.OrderSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.modules.orders.fragments.FragmentMyRoomOrders;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D33: my current room bookings, from the menu item my_room. */
@RunWith(RobolectricTestRunner.class)
public class MyRoomOrdersTest {

    private static DetailActivityNoCollapsing openMyRooms(NewMainActivity home) throws Exception {
        home.openSandboxMenuItem(new SandboxMenuItem("my_room", "app", "My rooms", "", "", 0));
        DetailActivityNoCollapsing screen = next(DetailActivityNoCollapsing.class);
        assertTrue(screen.getFragment() instanceof FragmentMyRoomOrders);
        return screen;
    }

    @Test
    public void myRoomsListsTheCurrentBookingsAndOneOpensItsOrderPage() throws Exception {
        DetailActivityNoCollapsing screen = openMyRooms(OrderSteps.login("13800000001", "alice123"));
        try {
            waitFor(() -> texts(screen).contains("Meeting Room Lotus"));
        } finally {
            System.out.println("TEXTS " + texts(screen));
        }
        // the completed booking is not current
        assertFalse(texts(screen).contains("Desk 7"));
        RecyclerView list = screen.findViewById(R.id.rv_items);
        list.getChildAt(0).findViewById(R.id.linear_root).performClick();
        DetailActivityNoCollapsing page = next(DetailActivityNoCollapsing.class);
        assertTrue(page.getFragment() instanceof FragmentWebView);
        assertEquals("http://127.0.0.1:8089/web/order?ptype=order&orderid=101",
                page.getFragment().getArguments().getString(FragmentWebView.CURRENT_URL));
    }

    @Test
    public void anotherMemberSeesOnlyHisOwnBookings() throws Exception {
        DetailActivityNoCollapsing screen = openMyRooms(OrderSteps.login("13800000002", "bob123"));
        waitFor(() -> texts(screen).contains("Phone Booth 2"));
        assertFalse(texts(screen).contains("Meeting Room Lotus"));
    }
}
