/*
 * Drives real-name verification end to end for an account that is not yet verified. The test
 * reaches the form through the left menu's header and checks that the submit button is enabled
 * only once the ID number has its full length. A mismatching name leads to the failure screen,
 * with the attempts left. The name is then corrected on the same form and sent again, and the
 * member card that the server returns is checked, both parsed and raw.
 */
package com.tordabex.sandbox.cards;

import static com.tordabex.sandbox.SandboxTestSupport.app;
import static com.tordabex.sandbox.SandboxTestSupport.leftMenu;
import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static com.tordabex.sandbox.cards.CardsTestSteps.nextScreenShowing;
import static com.tordabex.sandbox.cards.CardsTestSteps.openMyTabItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.tordabex.sandbox.Answer;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.authentication.requests.GetBindAuthenticationServiceRequest;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.memberCard.parsers.MemberCardParser;
import com.tordabex.sandbox.network.serverRequests.UserAccountRequests;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** E41: verifying my identity with an ID card. */
@RunWith(RobolectricTestRunner.class)
public class IdentityTest {

    @Test
    public void verifiesMyIdentityWithAnIdCard() throws Exception {
        NewMainActivity home = loginToHome("13800000002", "bob123");
        // the left menu's header opens it once it knows that the account is not verified
        waitFor(() -> {
            // The header view may not exist yet, so each poll looks it up again and clicks it only
            // when it is found; the clicking repeats until a click actually queues a screen.
            View vip = leftMenu(home).findViewById(R.id.profile_tv_vip);
            if (vip != null) {
                vip.performClick();
            }
            // Peeking leaves the queued intent in place, so the next step can still open the form
            // from it.
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        DetailActivityNoCollapsing form = nextScreenShowing("Real-name verification");
        TextView submit = form.findViewById(R.id.tv_authentication);
        ((TextView) form.findViewById(R.id.et_name)).setText("Bob Wong");
        ((TextView) form.findViewById(R.id.et_identity)).setText("11010119850202567"); // a digit short
        // The 17-character value leaves submit disabled; the 18-character value set next enables
        // it.
        assertFalse(submit.isEnabled());
        ((TextView) form.findViewById(R.id.et_identity)).setText("110101198502025675");
        assertTrue(submit.isEnabled());
        submit.performClick(); // the name is misspelt: the register refuses it
        DetailActivityNoCollapsing failed = nextScreenShowing("Verification failed");
        // The expected text joins the reason and the attempts left with a newline, so both must
        // come from one text view; the full list of visible texts becomes the failure message.
        assertTrue(visibleTexts(failed).toString(), visibleTexts(failed).contains("the name does not match the ID number\n2 attempts left"));

        ((TextView) form.findViewById(R.id.et_name)).setText("Bob Wang");
        // The form activity stays open under the failure screen, so the corrected name goes into
        // the same field and the same submit view is clicked again.
        submit.performClick();
        nextScreenShowing("Verification succeeded");
        // The card is fetched straight from the server rather than read off a screen.
        JSONObject card = Answer.send(c -> UserAccountRequests.getMemberCard(home, c)).object;
        assertEquals("authed", MemberCardParser.parseMemberCard(card).getStatus().name());
        assertEquals("8800020000", card.getString("card_no"));
    }
}
