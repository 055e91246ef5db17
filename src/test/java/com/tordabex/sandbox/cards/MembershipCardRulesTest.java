/*
 * Checks on the server side that the second test account cannot reach a card it does not own.
 * Fetching another member's card by its id is refused, and the account's own card list comes back
 * empty.
 */
package com.tordabex.sandbox.cards;

import static com.tordabex.sandbox.SandboxTestSupport.app;
import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static com.tordabex.sandbox.SandboxTestSupport.clickText;
import static com.tordabex.sandbox.cards.CardsTestSteps.nextScreenShowing;
import static com.tordabex.sandbox.cards.CardsTestSteps.nextWebPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.Answer;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.memberCard.fragments.FragmentMyMemberCardInfoList;
import com.tordabex.sandbox.modules.memberCard.request.GetMyMemberCardServiceRequest;
import com.tordabex.sandbox.modules.rooms.fragments.FragmentBuildingDetailProductList;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The owned-card rules: a member sees only their own cards. */
@RunWith(RobolectricTestRunner.class)
public class MembershipCardRulesTest {

    @Test
    public void aCardOfSomeoneElseIsNotShown() throws Exception {
        NewMainActivity home = loginToHome("13800000002", "bob123");
        // Card id "1" is not this account's, so the server must answer with an error code instead
        // of the card.
        Answer answer = Answer.send(c -> GetMyMemberCardServiceRequest.getMemberCardById(home, c, "t", "1"));
        assertEquals(404, answer.errorCode);
        answer = Answer.send(c -> GetMyMemberCardServiceRequest.getMyMemberCardInfo(home, c, "t"));
        // The list request still succeeds with an array; zero entries means no other member's card
        // shows up in it.
        assertEquals(0, answer.array.length());
    }
}
