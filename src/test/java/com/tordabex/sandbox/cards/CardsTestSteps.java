package com.tordabex.sandbox.cards;

import static com.tordabex.sandbox.SandboxTestSupport.clickText;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;

import static com.tordabex.sandbox.SandboxTestSupport.app;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltevan.common.CurrentSession;
import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.Answer;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.memberCard.storage.MemberCardPreferences;
import com.tordabex.sandbox.network.serverRequests.UserAccountRequests;

import org.json.JSONObject;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

/** Steps the area's tests share: a click on what a person sees, and the "my" tab's menu items. */
final class CardsTestSteps {

    private CardsTestSteps() {
    }

    /** Opens the "my" tab, waits for the menu item and clicks it. */
    static void openMyTabItem(NewMainActivity home, String item) throws Exception {
        // Index 3 is the "my" tab.
        home.selectTab(3);
        try {
            waitFor(() -> {
                // Each round scrolls again, because items further down bind only once scrolled to.
                scrollLists(home.getWindow().getDecorView());
                return visibleTexts(home).contains(item);
            });
        } catch (AssertionError e) {
            // Replaces the timeout with the texts that were shown.
            throw new AssertionError("no \"" + item + "\" in " + visibleTexts(home));
        }
        clickText(home, item);
    }

    /** Scrolls the shown lists to their ends, as a person looking for an item further down does. */
    private static void scrollLists(View view) {
        // Hidden views and their children are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            ((RecyclerView) view).scrollToPosition(((RecyclerView) view).getAdapter().getItemCount() - 1);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The next detail screen that the app opens, once it shows the text. */
    static DetailActivityNoCollapsing nextScreenShowing(String text) throws Exception {
        // next returns once the screen is started. Its content loads later, hence the wait.
        DetailActivityNoCollapsing detail = next(DetailActivityNoCollapsing.class);
        waitFor(() -> visibleTexts(detail).contains(text));
        return detail;
    }

    /** The address of the web page that the app opens next in FragmentWebView. */
    static String nextWebPage() throws Exception {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees a
        // newer start.
        waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        Bundle extras = started[0].getExtras();
        // The detail activity hosts the fragment named in its extras. Anything but the web
        // fragment fails here.
        if (!FragmentWebView.class.getName().equals(extras.getString("fragment_class_name"))) {
            throw new AssertionError("the app opened " + extras.getString("fragment_class_name"));
        }
        Bundle child = extras.getBundle("child_bundle");
        // The first string value starting with "http" is taken as the address, whatever its key.
        for (String key : child.keySet()) {
            if (child.get(key) instanceof String && ((String) child.get(key)).startsWith("http")) {
                return (String) child.get(key);
            }
        }
        throw new AssertionError("no address in " + child.keySet());
    }

    /** Keeps the CRM member card as the "my" tab does on each visit (BaseFragment.isAuthUser and the card list read it). */
    static void keepMemberCard(Activity activity) throws Exception {
        JSONObject card = Answer.send(c -> UserAccountRequests.getMemberCard(activity, c)).object;
        // The card is stored per user name, then in the app-wide preferences too; both are read.
        MemberCardPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername()).saveMemberCardResponse(card);
        new SandboxPreferences(activity).saveMemberCard(card);
    }
}
