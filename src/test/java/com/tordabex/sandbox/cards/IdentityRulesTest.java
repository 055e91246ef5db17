/*
 * Sends an identity binding request for an account that is already verified. It checks that the
 * server refuses it with HTTP 400 and the code 400003 in the JSON error body, so no second
 * identity is bound.
 */
package com.tordabex.sandbox.cards;

import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static com.tordabex.sandbox.cards.CardsTestSteps.nextScreenShowing;
import static com.tordabex.sandbox.cards.CardsTestSteps.openMyTabItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/** The identity rule: a verified account cannot bind again. */
@RunWith(RobolectricTestRunner.class)
public class IdentityRulesTest {

    @Test
    public void aVerifiedAccountCannotBindAgain() throws Exception {
        NewMainActivity home = loginToHome("13800000001", "alice123");
        // The request goes out directly through Answer.send, not through the screens. It carries a
        // name, the id_card type and a number, with the three trailing arguments left null.
        Answer answer = Answer.send(c -> GetBindAuthenticationServiceRequest.getGetBindAuthenticationService(
                home, c, "Bob Wang", "id_card", "110101198502025675", null, null, null));
        assertEquals(400, answer.errorCode);
        // The body's own code tells this refusal apart from other 400 answers the same request
        // could get.
        assertEquals(400003, new JSONObject(answer.errorBody).getInt("code"));
    }
}
