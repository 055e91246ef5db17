/*
 * Opens the red beans screen from the left menu as the first test account and checks the balance
 * and a record. It then follows the mall button and the explanation link, each of which opens a
 * web page on the local server.
 */
package com.tordabex.sandbox.cards;

import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.openLeftMenu;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static com.tordabex.sandbox.SandboxTestSupport.clickText;
import static com.tordabex.sandbox.cards.CardsTestSteps.nextScreenShowing;
import static com.tordabex.sandbox.cards.CardsTestSteps.nextWebPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.redBeans.requests.BalanceRequests;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E40: red beans, their records and the Duiba mall. */
@RunWith(RobolectricTestRunner.class)
public class RedBeansTest {

    @Test
    public void showsBalanceAndRecordsAndOpensTheMall() throws Exception {
        NewMainActivity home = loginToHome("13800000001", "alice123");
        openLeftMenu(home, "Red beans");
        DetailActivityNoCollapsing beans = nextScreenShowing("140");
        // The records must include an entry reading "login"; the visible texts become the failure
        // message.
        assertTrue(visibleTexts(beans).toString(), visibleTexts(beans).contains("login"));
        clickText(beans, "Beans mall");
        // The mall address carries uid and a credits value equal to the 140 balance shown above.
        assertEquals("http://127.0.0.1:8089/web/duiba/autologin?uid=1&credits=140", nextWebPage());
        // what red beans are: the mobile web's page
        beans.findViewById(R.id.tv_what_beans).performClick();
        assertEquals("http://127.0.0.1:8089/web/beans", nextWebPage());
    }
}
