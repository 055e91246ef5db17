/*
 * Checks the invoice request screen and the invoice endpoint. The first test opens the screen from
 * the left menu and waits for the two categories and the invoice balance of 30.00. It fills in the
 * form, watches whether the submit button is enabled as the amount changes, and then reads the
 * remaining balance from the server. The second test posts invoices straight to the server as a
 * member whose invoice balance is 0.
 */
package com.tordabex.sandbox.orders;

import static com.tordabex.sandbox.SandboxTestSupport.openLeftMenu;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static com.tordabex.sandbox.orders.OrderSteps.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** D36: request an invoice, at most the invoice balance. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    @Test
    public void anInvoiceOverTheBalanceCannotBeSentAndOneWithinIsStored() throws Exception {
        NewMainActivity home = OrderSteps.login("13800000001", "alice123");
        openLeftMenu(home, "Invoices");
        DetailActivityNoCollapsing screen = next(DetailActivityNoCollapsing.class);
        Spinner types = screen.findViewById(R.id.sp_invoice_type);
        // The categories, balance and addressee must all be loaded before the form is filled, or
        // selection 1 below would not exist yet.
        waitFor(() -> types.getAdapter().getCount() == 2 && visibleTexts(screen).toString().contains("30.00")
                && visibleTexts(screen).contains("Alice Wang"));

        ((EditText) screen.findViewById(R.id.et_invoice_title)).setText("Tordabex Ltd");
        ((EditText) screen.findViewById(R.id.et_invoice_address)).setText("1 Century Avenue");
        ((EditText) screen.findViewById(R.id.et_invoice_name)).setText("Alice Wang");
        ((EditText) screen.findViewById(R.id.et_invoice_phone)).setText("13800000001");
        // Index 1 is the second of the two loaded categories.
        types.setSelection(1);
        EditText amount = screen.findViewById(R.id.et_invoice_quantity);
        // a lone point while typing is no amount yet: nothing can be sent
        amount.setText(".");
        assertFalse(screen.findViewById(R.id.bt_submit).isEnabled());
        // more than the 30 on the invoice balance: the screen keeps the button off
        amount.setText("50");
        assertFalse(screen.findViewById(R.id.bt_submit).isEnabled());
        amount.setText("20");
        // 20 is within the 30 balance, so the button turns on.
        assertTrue(screen.findViewById(R.id.bt_submit).isEnabled());
        screen.findViewById(R.id.bt_submit).performClick();
        // The test waits until a dialog is showing after the submit before it reads the balance
        // from the server.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        JSONObject balance = call(screen, "GET", "/crm/client/user/invoice/balance", null);
        // Worked: 30 on the balance minus the 20 invoiced leaves 10.
        assertEquals(10.0, balance.getDouble("balance"), 0.001);
    }

    @Test
    public void theServerRefusesAnAmountOverTheBalanceOrAnUnknownCategory() throws Exception {
        NewMainActivity home = OrderSteps.login("13800000002", "bob123");
        String invoice = "{\"amount\":10,\"title\":\"Bob\",\"category_id\":1,\"delivery_address\":\"x\",\"addressee\":\"Bob\",\"phone\":\"1\"}";
        // This member's invoice balance is 0, as the last assert shows, so an amount of 10 is over
        // it and refused.
        assertEquals(400, call(home, "POST", "/crm/client/user/invoice", invoice).getInt("http_status"));
        // Here the amount is no longer over the 0 balance, while category 9 is not one of the
        // known categories; the server still answers 400.
        assertEquals(400, call(home, "POST", "/crm/client/user/invoice", invoice.replace("\"amount\":10", "\"amount\":0")
                .replace("\"category_id\":1", "\"category_id\":9")).getInt("http_status"));
        // Neither refused request changed the balance.
        assertEquals(0.0, call(home, "GET", "/crm/client/user/invoice/balance", null).getDouble("balance"), 0.001);
    }
}
