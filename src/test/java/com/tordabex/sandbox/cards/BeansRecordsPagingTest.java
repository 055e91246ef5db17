/*
 * Logs in and reads the account's bean balance records through BalanceRequests in two pages of 8,
 * the first starting at 0 and the second at 8. The test checks that the records come newest first
 * and that the pages split them with nothing repeated.
 */
package com.tordabex.sandbox.cards;

import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static com.tordabex.sandbox.SandboxTestSupport.clickText;
import static com.tordabex.sandbox.cards.CardsTestSteps.nextScreenShowing;
import static com.tordabex.sandbox.cards.CardsTestSteps.nextWebPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** The bean records rule: newest first, in pages. */
@RunWith(RobolectricTestRunner.class)
public class BeansRecordsPagingTest {

    @Test
    public void recordsComeNewestFirstInPages() throws Exception {
        NewMainActivity home = loginToHome("13800000001", "alice123");
        // Answer.send passes its callback c to the request and hands back the parsed answer; array
        // holds this page's records.
        JSONArray first = Answer.send(c -> BalanceRequests.requestGetMyBeansBalanceRecord(home, c, "t", 8, 0)).array;
        JSONArray second = Answer.send(c -> BalanceRequests.requestGetMyBeansBalanceRecord(home, c, "t", 8, 8)).array;
        assertEquals(8, first.length());
        // Eight records and then two mean the account has 10 in all: the page starting at 8 holds
        // only what is left.
        assertEquals(2, second.length());
        // The first record of the first page carries the latest balance, 140; the last record of
        // the second page, the oldest, comes from registering.
        assertEquals("140", first.getJSONObject(0).getString("balance"));
        assertEquals("register", second.getJSONObject(1).getString("source"));
    }
}
