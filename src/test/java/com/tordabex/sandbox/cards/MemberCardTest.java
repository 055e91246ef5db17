package com.tordabex.sandbox.cards;

import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static com.tordabex.sandbox.cards.CardsTestSteps.keepMemberCard;
import static com.tordabex.sandbox.cards.CardsTestSteps.nextScreenShowing;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tordabex.sandbox.Answer;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.memberCard.fragments.FragmentMemberCard;
import com.tordabex.sandbox.modules.memberCard.parsers.MemberCardParser;
import com.tordabex.sandbox.network.serverRequests.UserAccountRequests;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** E37: my member card, and reporting it lost. */
@RunWith(RobolectricTestRunner.class)
public class MemberCardTest {

    /**
     * Cancelling must leave the card usable; confirming must mark it lost. Both outcomes are
     * checked against the server, not only the screen.
     */
    @Test
    public void showsMyCardAndReportsItLost() throws Exception {
        NewMainActivity home = loginToHome("13800000001", "alice123");
        keepMemberCard(home);
        // as the "my" tab's member_card item opens it for a verified member
        DetailActivityNoCollapsing.openWithFragment(home, FragmentMemberCard.class.getName(), FragmentMemberCard.makeArguments(), true);
        // nextScreenShowing waits until the card number is drawn, so the card has loaded before
        // its block button is clicked.
        DetailActivityNoCollapsing card = nextScreenShowing("Card No. 8800012345");

        // a change of mind first: the dialog is cancelled and the card stays usable
        card.findViewById(R.id.twdap_block_card).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // This asks the server, not the screen. After the negative button the stored status must
        // not have changed.
        assertEquals("authed", cardStatus(card));

        card.findViewById(R.id.twdap_block_card).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Wait for the confirmation text before asking the server, so the read below comes after
        // the block request has been answered.
        waitFor(() -> visibleTexts(card).contains("Card blocked"));
        assertEquals("lossed", cardStatus(card));
    }

    /** The card as the server now answers it, fetched the way the screen does. */
    private static String cardStatus(DetailActivityNoCollapsing activity) throws Exception {
        Answer answer = Answer.send(c -> UserAccountRequests.getMemberCard(activity, c));
        // name() gives the enum constant's name, so the asserted strings must match the constants
        // exactly, spelling included.
        return MemberCardParser.parseMemberCard(answer.object).getStatus().name();
    }
}
