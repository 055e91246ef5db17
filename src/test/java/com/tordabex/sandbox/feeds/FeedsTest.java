/*
 * Drives the feeds, post-creation, feed-detail, announcement and web screens under Robolectric as
 * the 13800000001 login, then cross-checks the results against the server through callAs. Its
 * answer is an array with the status text at [0] and the body at [1]. Each test opens its screen
 * from the home's left menu and polls visible texts instead of sleeping. row finds a list row by
 * its text, tab switches the pager and reads one page's texts, and touch and ok drive dialogs.
 * NAME_ASCENDING fixes the run order j59, j60, j61, j63, rules_, userFeeds, and freshStart runs
 * before each one.
 */
package com.tordabex.sandbox.feeds;

import static com.tordabex.sandbox.SandboxTestSupport.app;
import static com.tordabex.sandbox.SandboxTestSupport.callAs;
import static com.tordabex.sandbox.SandboxTestSupport.fetch;
import static com.tordabex.sandbox.SandboxTestSupport.forgetLogin;
import static com.tordabex.sandbox.SandboxTestSupport.galleryPicture;
import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.openLeftMenu;
import static com.tordabex.sandbox.SandboxTestSupport.server;
import static com.tordabex.sandbox.SandboxTestSupport.startStandIns;
import static com.tordabex.sandbox.SandboxTestSupport.texts;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.announcements.fragments.FragmentAnnouncement;
import com.tordabex.sandbox.modules.announcements.fragments.FragmentAnnouncements;
import com.tordabex.sandbox.modules.feeds.fragments.FragmentFeedDetail;
import com.tordabex.sandbox.modules.feeds.fragments.FragmentFeedsHome;
import com.tordabex.sandbox.modules.feeds.fragments.FragmentUserFeedList;
import com.tordabex.sandbox.modules.feeds.views.BasicFeedHeaderView;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.FragmentCreateFeed;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;


/** J59-J61, J63 and a user's feeds: the feeds, a post with a photo, a feed's detail, announcements, news and events. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FeedsTest {

    /** The stand-ins up and no login left from an earlier test. */
    @Before
    public void freshStart() throws Exception {
        // Runs before every test method, so each test logs in again itself through loginToHome.
        startStandIns();
        forgetLogin();
    }

    /** An item of the home's left menu. */
    private static DetailActivityNoCollapsing openMenu(NewMainActivity home, String name) throws Exception {
        // next is expected to yield the DetailActivityNoCollapsing that the menu item started, so
        // no other screen may be started between these two calls.
        openLeftMenu(home, name);
        return next(DetailActivityNoCollapsing.class);
    }

    /** Waits for the row of a shown list that shows the text. */
    private static View row(Activity screen, String text) throws Exception {
        // A one-element array lets the lambda hand the found view out, because a captured local
        // must be effectively final.
        View[] found = new View[1];
        waitFor(() -> {
            // Its result is unused. Only the search on the next line decides when polling stops.
            visibleTexts(screen);
            // Assigns and tests in one step, so the lambda turns true on the first poll that finds
            // a row and found[0] then holds it.
            return (found[0] = find(screen.getWindow().getDecorView(), text)) != null;
        });
        return found[0];
    }

    /**
     * Depth-first search that skips any subtree that is not shown and checks children before the
     * view itself, so the innermost matching row wins. For a TextView inside a list row, the
     * TextView returns null because its parent is not a RecyclerView, and the row above it then
     * matches if texts(row) contains the text.
     */
    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        // The instanceof test sits in the loop condition, so a leaf view skips the loop without a
        // cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        // Only a direct child of a RecyclerView, meaning a list row, can be returned. Any other
        // view yields null even if it shows the text.
        return v.getParent() instanceof RecyclerView && texts(v).contains(text) ? v : null;
    }

    /** The feeds tab's texts, once it shows the text. */
    private static List<String> tab(DetailActivityNoCollapsing feeds, int position, String text) throws Exception {
        // position must be a valid page of vp_feeds. The same index is used for setCurrentItem and
        // for the adapter's getItem.
        ViewPager pager = feeds.findViewById(R.id.vp_feeds);
        pager.setCurrentItem(position);
        View[] page = new View[1];
        waitFor(() -> {
            visibleTexts(feeds);
            // The page view is read again on every poll because it can still be null right after
            // setCurrentItem.
            page[0] = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
            return page[0] != null && texts(page[0]).contains(text);
        });
        // Returns all texts of the page once it matched, so callers can compare positions with
        // indexOf.
        return texts(page[0]);
    }

    /**
     * Dispatches a lone ACTION_DOWN at (0,0) with time 0 and no matching ACTION_UP. Only handlers
     * that act on the down event react; a click listener, which needs the up event, would not
     * fire.
     */
    private static void touch(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /**
     * Presses the positive button of the most recent dialog. It throws ClassCastException if that
     * dialog is not a support AlertDialog.
     */
    private static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void j59_feedsOfAllOfTheBuildingOfFriendsAndOfTheCompany() throws Exception {
        // The feeds screen has four pager tabs, read here as indexes 0 to 3.
        DetailActivityNoCollapsing feeds = openMenu(loginToHome("13800000001", "alice123"), "Posts");
        assertTrue(feeds.getFragment() instanceof FragmentFeedsHome);
        // Waiting for the older post first makes sure the tab has loaded before the two posts'
        // positions are compared.
        List<String> all = tab(feeds, 0, "Coffee machine on 3F is fixed.");
        // newest first
        assertTrue(all.indexOf("Welcome to the new members!") < all.indexOf("Coffee machine on 3F is fixed."));
        assertTrue(tab(feeds, 1, "Welcome to the new members!").contains("Bob Li"));
        assertTrue(tab(feeds, 2, "Coffee machine on 3F is fixed.").contains("Welcome to the new members!"));
        // alice works for no company yet
        tab(feeds, 3, app().getString(R.string.str_no_feed_from_company));
        // turned, the screen keeps its tabs: the friends' tab still lists their posts
        ActivityController<DetailActivityNoCollapsing> turned = Robolectric.buildActivity(DetailActivityNoCollapsing.class, feeds.getIntent()).setup();
        turned.recreate();
        assertTrue(tab(turned.get(), 1, "Welcome to the new members!").contains("Bob Li"));
    }

    @Test
    public void j60_aPostWithAPhotoComesFirstAndAnEmptyOneIsNotSent() throws Exception {
        DetailActivityNoCollapsing feeds = openMenu(loginToHome("13800000001", "alice123"), "Posts");
        // Waits for the list to load before the add button is pressed.
        row(feeds, "Coffee machine on 3F is fixed.");
        feeds.findViewById(R.id.fab_add).performClick();
        DetailActivityNoCollapsing create = next(DetailActivityNoCollapsing.class);
        assertTrue(create.getFragment() instanceof FragmentCreateFeed);
        // sent with no text: refused on the screen
        shadowOf(create).clickMenuItem(R.id.send_post);
        waitFor(() -> visibleTexts(create).contains(app().getString(R.string.error_message_is_empty)));
        // a picture from the gallery, uploaded to the file server
        galleryPicture("roof.png");
        create.findViewById(R.id.btn_add).performClick();
        // Each touch is a lone ACTION_DOWN (see touch). The latest dialog is looked up again
        // before the second one.
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo));
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.bt_gallery));
        Intent pick = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers RESULT_OK to the create screen for the pick intent, carrying a content URI as
        // its data.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Polls until upload_status exists and is hidden, which the test takes as the upload
        // having finished.
        waitFor(() -> create.findViewById(R.id.upload_status) != null && !create.findViewById(R.id.upload_status).isShown());
        ((EditText) create.findViewById(R.id.et_bigger)).setText("Lunch on the roof today");
        shadowOf(create).clickMenuItem(R.id.send_post);
        // A send with text closes the create screen. The list is checked only after that.
        waitFor(create::isFinishing);
        // back on the list, the new post comes first
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(feeds);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(feeds);
        List<String> all = tab(feeds, 0, "Lunch on the roof today");
        assertTrue(all.indexOf("Lunch on the roof today") < all.indexOf("Welcome to the new members!"));
        // its detail opens and lays the photo out, with no word made from a view id
        row(feeds, "Lunch on the roof today").findViewById(R.id.cv_root).performClick();
        DetailActivityNoCollapsing detail = next(DetailActivityNoCollapsing.class);
        // The photo's preview is found inside the detail's row for the post, and the wait below
        // holds until a background has been set on it.
        View preview = row(detail, "Lunch on the roof today").findViewById(R.id.iv_preview);
        waitFor(() -> preview.getBackground() != null);
        assertFalse(visibleTexts(detail).toString(), visibleTexts(detail).contains("Time"));
        // the server keeps the post with its picture, and the picture reads back
        JSONObject feed = new JSONArray(callAs("13800000001", "GET", "feeds/my", null)[1]).getJSONObject(0);
        assertEquals("Lunch on the roof today", feed.getString("content"));
        // The attachment's content field is itself a JSON string, so it is parsed a second time to
        // reach size and url.
        JSONObject photo = new JSONObject(feed.getJSONArray("attachments").getJSONObject(0).getString("content"));
        // The declared size must equal the byte count fetched from the url, which shows the stored
        // file reads back whole.
        assertEquals(photo.getInt("size"), fetch(photo.getString("url")).length);
    }

    @Test
    public void j61_commentReplyLikeAndDeleteOnAFeed() throws Exception {
        DetailActivityNoCollapsing feeds = openMenu(loginToHome("13800000001", "alice123"), "Posts");
        // Clicking cv_root inside the row opens the feed's detail. The later server checks use
        // feed 2.
        row(feeds, "Welcome to the new members!").findViewById(R.id.cv_root).performClick();
        DetailActivityNoCollapsing detail = next(DetailActivityNoCollapsing.class);
        assertTrue(detail.getFragment() instanceof FragmentFeedDetail);
        row(detail, "Glad to be here.");
        // an empty comment is not sent
        detail.findViewById(R.id.btn_chat_send).performClick();
        // The empty send is refused with a toast here, while the create screen shows the same
        // message in its layout.
        assertEquals(app().getString(R.string.error_message_is_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_chat_input)).setText("Lunch at noon?");
        detail.findViewById(R.id.btn_chat_send).performClick();
        row(detail, "Lunch at noon?");
        // a reply to bob's comment
        row(detail, "Glad to be here.").findViewById(R.id.rl_comments).performClick();
        ((EditText) detail.findViewById(R.id.et_chat_input)).setText("Welcome, Bob");
        detail.findViewById(R.id.btn_chat_send).performClick();
        waitFor(() -> callAs("13800000001", "GET", "feeds/2/comments", null)[1].contains("\"reply_to_user\":{\"id\":2,\"name\":\"Bob Li\"}"));
        // like
        row(detail, "Welcome to the new members!").findViewById(R.id.fiv_likes).performClick();
        // Polls the feed until likes_count reaches exactly 1.
        waitFor(() -> new JSONObject(callAs("13800000001", "GET", "feeds/2", null)[1]).getInt("likes_count") == 1);
        // delete my comment
        row(detail, "Lunch at noon?").findViewById(R.id.rl_comments).performLongClick();
        ok();
        // find only matches list rows, so this waits until no shown row carries the comment's
        // text.
        waitFor(() -> find(detail.getWindow().getDecorView(), "Lunch at noon?") == null);
        assertFalse(callAs("13800000001", "GET", "feeds/2/comments", null)[1].contains("Lunch at noon?"));
        // delete my feed: the screen closes
        ((BasicFeedHeaderView) row(detail, "Welcome to the new members!").findViewById(R.id.bfhv_item)).getTimeView().performClick();
        ok();
        waitFor(detail::isFinishing);
        // callAs's status is text, so it is compared with "404" rather than a number.
        assertEquals("404", callAs("13800000001", "GET", "feeds/2", null)[0]);
    }

    @Test
    public void j63_announcementsNewsAndEvents() throws Exception {
        NewMainActivity home = loginToHome("13800000001", "alice123");
        DetailActivityNoCollapsing list = openMenu(home, "Announcements");
        assertTrue(list.getFragment() instanceof FragmentAnnouncements);
        row(list, "Holiday hours").findViewById(R.id.cv_root).performClick();
        DetailActivityNoCollapsing one = next(DetailActivityNoCollapsing.class);
        assertTrue(one.getFragment() instanceof FragmentAnnouncement);
        assertTrue(visibleTexts(one).contains("The front desk closes at 18:00 during the holidays."));
        // news and events: the home's icons open their web pages
        for (String icon : new String[]{"News", "Events"}) {
            // row searches the home's window, so the drawer item that carries each label is found
            // as a list row.
            row(home, icon).findViewById(R.id.ll_drawer_footer_item_layout).performClick();
            DetailActivityNoCollapsing page = next(DetailActivityNoCollapsing.class);
            assertTrue(page.getFragment() instanceof FragmentWebView);
            String url = shadowOf((WebView) page.findViewById(R.id.wb_main)).getLastLoadedUrl();
            // "Events" maps to the singular "event" path while "News" maps to "news".
            assertTrue(url, url.startsWith("http://127.0.0.1:8089/web/" + (icon.equals("News") ? "news" : "event")));
            // callAs also accepts a full URL, as here, besides a path relative to the client API.
            // toLowerCase turns the label into the heading word.
            assertTrue(callAs("13800000001", "GET", url, null)[1].contains("<h1>Sandbox " + icon.toLowerCase()));
        }
    }

    @Test
    public void rules_onlyAuthorsDeleteBlankPostsAreRefusedAndGuestsOnlyRead() throws Exception {
        String alice = "13800000001", bob = "13800000002";
        // Content that is only a space counts as blank and is refused with 400.
        assertEquals("400", callAs(alice, "POST", "feeds", "{\"content\":\" \"}")[0]);
        int id = new JSONObject(callAs(alice, "POST", "feeds", "{\"content\":\"Rules\"}")[1]).getInt("id");
        assertEquals("400", callAs(bob, "POST", "feeds/" + id + "/comments", "{\"payload\":\"\"}")[0]);
        int comment = new JSONObject(callAs(alice, "POST", "feeds/" + id + "/comments", "{\"payload\":\"Mine\"}")[1]).getInt("id");
        assertEquals("403", callAs(bob, "DELETE", "feeds/" + id + "/comments/" + comment, null)[0]);
        // Liking twice fails the second time with 400. Unliking succeeds once with 200, and a
        // second unlike gives 404.
        assertEquals("201", callAs(bob, "POST", "feeds/" + id + "/likes", null)[0]);
        assertEquals("400", callAs(bob, "POST", "feeds/" + id + "/likes", null)[0]);
        assertEquals("200", callAs(bob, "DELETE", "feeds/" + id + "/likes", null)[0]);
        assertEquals("404", callAs(bob, "DELETE", "feeds/" + id + "/likes", null)[0]);
        // Only the author can delete the feed: the other user gets 403 and the author 204, after
        // which the feed reads as 404.
        assertEquals("403", callAs(bob, "DELETE", "feeds/" + id, null)[0]);
        assertEquals("204", callAs(alice, "DELETE", "feeds/" + id, null)[0]);
        assertEquals("404", callAs(alice, "GET", "feeds/" + id, null)[0]);
        // a guest reads all feeds (the first tab) but no other tab, and posts nothing
        HttpClient http = HttpClient.newHttpClient();
        String api = "http://127.0.0.1:8089/api/client/feeds";
        assertEquals(200, http.send(HttpRequest.newBuilder(URI.create(api + "/all")).build(), HttpResponse.BodyHandlers.ofString()).statusCode());
        assertEquals(401, http.send(HttpRequest.newBuilder(URI.create(api + "/buddy")).build(), HttpResponse.BodyHandlers.ofString()).statusCode());
        assertEquals(401, http.send(HttpRequest.newBuilder(URI.create(api)).POST(HttpRequest.BodyPublishers.ofString("{\"content\":\"x\"}")).build(),
                HttpResponse.BodyHandlers.ofString()).statusCode());
        // an upload with no file is refused by the file server
        assertTrue(callAs(alice, "POST", "http://127.0.0.1:8089/file?target=Generic", "")[1].contains("\"result\":1"));
    }

    @Test
    public void userFeedsShowOnlyThatUsersPosts() throws Exception {
        NewMainActivity home = loginToHome("13800000001", "alice123");
        // as BaseProfileFragment.goToUserFeeds opens them
        DetailActivityNoCollapsing.openWithFragment(home, FragmentUserFeedList.class.getName(), FragmentUserFeedList.makeArguments(2), true);
        DetailActivityNoCollapsing feeds = next(DetailActivityNoCollapsing.class);
        row(feeds, "Coffee machine on 3F is fixed.");
        assertFalse(visibleTexts(feeds).contains("Alice Wang"));
    }
}
