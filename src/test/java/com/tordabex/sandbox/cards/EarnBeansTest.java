/*
 * Opens the beans task list on a detail screen and follows one task's button to its web page. It
 * then calls BalanceRequests directly to earn the login task's beans twice in the same day. The
 * first earn adds 5 beans and the second is refused with HTTP 400. The balance and the task list
 * then both show that single earn.
 */
package com.tordabex.sandbox.cards;

import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static com.tordabex.sandbox.SandboxTestSupport.clickText;
import static com.tordabex.sandbox.SandboxTestSupport.find;
import static com.tordabex.sandbox.cards.CardsTestSteps.nextScreenShowing;
import static com.tordabex.sandbox.cards.CardsTestSteps.nextWebPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tordabex.sandbox.Answer;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.redBeans.fragment.FragmentGetMoreBeans;
import com.tordabex.sandbox.modules.redBeans.requests.BalanceRequests;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E40: the tasks, and earning beans once per day per task. */
@RunWith(RobolectricTestRunner.class)
public class EarnBeansTest {

    @Test
    public void showsTheTasksAndEarnsOncePerDay() throws Exception {
        NewMainActivity home = loginToHome("13800000002", "bob123");
        DetailActivityNoCollapsing.openWithFragment(home, FragmentGetMoreBeans.class.getName(), null, true);
        // Waits for the detail screen started by openWithFragment until its list shows Daily
        // login, so the task rows looked up next exist.
        DetailActivityNoCollapsing screen = nextScreenShowing("Daily login");
        // a task's button, with its mark and text, opens the task's page
        View row = (View) find(screen.getWindow().getDecorView(), "Shop order").getParent();
        ((View) row.findViewById(R.id.tv_text_tag).getParent()).performClick();
        // nextWebPage checks that FragmentWebView was opened and returns the first http address
        // among its arguments.
        assertEquals("http://127.0.0.1:8089/web/shop", nextWebPage());

        Answer earned = Answer.send(c -> BalanceRequests.requestFetchBeansBalanceByType(home, c, null, BalanceRequests.EnumGetBeansType.LOGIN));
        // change_amount comes back as text, so it is compared with the string 5.
        assertEquals("5", earned.object.getString("change_amount"));
        // the second login of the day earns nothing
        assertEquals(400, Answer.send(c -> BalanceRequests.requestFetchBeansBalanceByType(home, c, null, BalanceRequests.EnumGetBeansType.LOGIN)).errorCode);
        // A balance of 5 after one 5-bean earn shows the refused second earn added nothing.
        assertEquals(5, Answer.send(c -> BalanceRequests.requestGetMyBeansBalance(home, c)).object.getInt("bean"));
        JSONArray tasks = Answer.send(c -> BalanceRequests.requestGetBeansTask(home, "t", c)).array;
        // The login task sits second in the list, and its status is true after the earn above.
        assertEquals("bean_user_login", tasks.getJSONObject(1).getString("key"));
        assertTrue(tasks.getJSONObject(1).getBoolean("status"));
    }
}
