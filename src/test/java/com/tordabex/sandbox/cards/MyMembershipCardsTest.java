/*
 * Opens the membership card list as the first test account and checks that the first card is shown
 * with its buildings. It then opens that card's detail and follows its renewal button to a web
 * order page. keepMemberCard runs first, so the list has the CRM card to show.
 */
package com.tordabex.sandbox.cards;

import static com.tordabex.sandbox.SandboxTestSupport.app;
import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static com.tordabex.sandbox.SandboxTestSupport.clickText;
import static com.tordabex.sandbox.cards.CardsTestSteps.keepMemberCard;
import static com.tordabex.sandbox.cards.CardsTestSteps.nextScreenShowing;
import static com.tordabex.sandbox.cards.CardsTestSteps.nextWebPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.memberCard.fragments.FragmentMyMemberCardInfoList;
import com.tordabex.sandbox.modules.memberCard.request.GetMyMemberCardServiceRequest;
import com.tordabex.sandbox.modules.rooms.fragments.FragmentBuildingDetailProductList;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E38: my membership cards and their details. */
@RunWith(RobolectricTestRunner.class)
public class MyMembershipCardsTest {

    @Test
    public void listsMyCardsAndShowsTheDetail() throws Exception {
        NewMainActivity home = loginToHome("13800000001", "alice123");
        keepMemberCard(home); // the CRM card that the list shows first
        // The list fragment is opened directly, as the other card tests open their screens, with
        // null as its arguments.
        DetailActivityNoCollapsing.openWithFragment(home, FragmentMyMemberCardInfoList.class.getName(),
                FragmentMyMemberCardInfoList.makeArguments(null), true);
        DetailActivityNoCollapsing list = nextScreenShowing("Gold month card");
        // The card's buildings appear joined by a slash in a single text.
        assertTrue(visibleTexts(list).toString(), visibleTexts(list).contains("Jing'an Hub/Pudong Tower"));

        clickText(list, "Gold month card");
        DetailActivityNoCollapsing detail = nextScreenShowing("Free use of the open desks");
        assertTrue(visibleTexts(detail).contains("4000000001"));
        // renewing opens the card's order page
        detail.findViewById(R.id.relative_charge).performClick();
        // Renewal leads to the local server's order page, with the card passed as a query
        // parameter.
        assertEquals("http://127.0.0.1:8089/web/vip/order?card=1", nextWebPage());
    }
}
