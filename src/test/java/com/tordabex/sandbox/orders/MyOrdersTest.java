package com.tordabex.sandbox.orders;

import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static com.tordabex.sandbox.orders.OrderSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.orders.fragments.OrderHistoryFragment;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D34: my orders, all of them and by status; an order opens its detail page. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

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
        DetailActivityNoCollapsing.openWithFragment(home, OrderHistoryFragment.class.getName(), null, true);
        DetailActivityNoCollapsing screen = next(DetailActivityNoCollapsing.class);
        waitFor(() -> texts(screen).contains("SB2026120101") && texts(screen).contains("SB2026110502"));

        RecyclerView unpaid = tab(screen, 1).getView().findViewById(R.id.rv_items);
        waitFor(() -> unpaid.getAdapter().getItemCount() == 1);
        texts(screen);
        assertTrue(((android.widget.TextView) unpaid.getChildAt(0).findViewById(R.id.tv_order_number)).getText().toString().equals("SB2026120101"));
        unpaid.getChildAt(0).findViewById(R.id.cv_root).performClick();
        DetailActivityNoCollapsing page = next(DetailActivityNoCollapsing.class);
        assertTrue(page.getFragment() instanceof FragmentWebView);
        assertEquals("http://127.0.0.1:8089/web/order?ptype=order&orderid=101",
                page.getFragment().getArguments().getString(FragmentWebView.CURRENT_URL));
    }

    @Test
    public void aTabWithNoOrdersShowsTheEmptyBanner() throws Exception {
        NewMainActivity home = OrderSteps.login("13800000002", "bob123");
        DetailActivityNoCollapsing.openWithFragment(home, OrderHistoryFragment.class.getName(), null, true);
        DetailActivityNoCollapsing screen = next(DetailActivityNoCollapsing.class);
        Fragment paidTab = tab(screen, 2);
        RecyclerView paid = paidTab.getView().findViewById(R.id.rv_items);
        waitFor(() -> {
            texts(screen);
            return paidTab.getView().findViewById(R.id.tv_empty_banner).isShown();
        });
        assertEquals(0, paid.getAdapter().getItemCount());
    }
}
