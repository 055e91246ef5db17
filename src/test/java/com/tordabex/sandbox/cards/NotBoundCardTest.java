package com.tordabex.sandbox.cards;

import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.cards.CardsTestSteps.nextScreenShowing;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.memberCard.fragments.FragmentNotBindedCard;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E37 for a member who is not verified: the not-bound screen leads to verification. */
@RunWith(RobolectricTestRunner.class)
public class NotBoundCardTest {

    @Test
    public void withoutACardTheNotBoundScreenLeadsToVerification() throws Exception {
        NewMainActivity home = loginToHome("13800000002", "bob123");
        // as the account manager opens it for a user who is not verified
        DetailActivityNoCollapsing.openWithFragment(home, FragmentNotBindedCard.class.getName(),
                FragmentNotBindedCard.makeArguments(R.string.str_member_card), true);
        // next takes the not-bound screen as soon as it starts, without waiting for a text. Its
        // button is then clicked right away.
        DetailActivityNoCollapsing notBound = next(DetailActivityNoCollapsing.class);
        notBound.findViewById(R.id.btn_authenticate).performClick();
        // Only the arrival of a screen with this title is checked; nothing is submitted on it.
        nextScreenShowing("Real-name verification");
    }
}
