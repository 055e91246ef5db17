/*
 * Covers three chat flows against the sandbox server and its in-memory IM store, plus a direct
 * HTTP check of the customer-service endpoint. The UI tests log in through alice(), which keeps
 * the home activity in a field that the @After method uses to log out. Each message is checked on
 * screen and also in the receiving IM user's conversation in ImStore, read through latest and
 * text. row finds a conversation-list row by rendering adapter rows with the chat test's helper.
 */
package com.tordabex.sandbox.chat;

import static com.tordabex.sandbox.SandboxTestSupport.app;
import static com.tordabex.sandbox.SandboxTestSupport.logOut;
import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.server;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static com.tordabex.sandbox.chat.JMessageChatTest.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.modules.buddies.fragments.FragmentContactList;
import com.tordabex.sandbox.modules.chat.activity.MyMapPickerActivity;
import com.tordabex.sandbox.modules.chat.bean.TypePaymentAgent;
import com.tordabex.sandbox.modules.chat.controllers.ChatController;
import com.tordabex.sandbox.modules.chat.event.ImageEvent;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.ui.activities.ChatActivityNoCollapsing;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.Message;
import server.Store;
import sj.keyboard.XhsEmoticonsKeyBoard;

/** I57 the conversation list, I58 the chat's image, location and cards, C23 a building's customer service. Each test starts and ends logged out. */
@RunWith(RobolectricTestRunner.class)
public class JMessageJobsTest {

    private NewMainActivity home;

    private void alice() throws Exception {
        home = loginToHome("13800000001", "alice123");
        // The IM must be connected before any chat is used; tab 2 holds the conversation list that
        // the tests read.
        waitFor(JMessageChatTest::connected);
        home.selectTab(2);
    }

    private static void send(Activity chat, String text) throws Exception {
        XhsEmoticonsKeyBoard bar = chat.findViewById(R.id.ek_bar);
        bar.getEtChat().setText(text);
        bar.getBtnSend().performClick();
        // Returns only once the sent text shows on screen, so callers may finish the chat straight
        // after.
        waitFor(() -> visibleTexts(chat).contains(text));
    }

    /** The latest message in the IM user's conversation of this title. */
    static Message latest(String owner, String title) {
        // The first conversation with an equal title wins; null is returned when the user has
        // none.
        for (Conversation c : ImStore.listConversations(owner)) {
            if (title.equals(c.getTitle())) {
                return c.getLatestMessage();
            }
        }
        return null;
    }

    static String text(Message message) {
        // The cast is unchecked, so this suits only text messages; other content throws
        // ClassCastException.
        return ((TextContent) message.getContent()).getText();
    }

    static int row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (rowTexts(list, i).contains(text)) {
                return i;
            }
        }
        // -1 means no rendered row contains the text; callers wait for a non-negative result
        // before they click.
        return -1;
    }

    /** Each test starts logged out, with no screen waiting to open. */
    @After
    public void loggedOut() throws Exception {
        if (home != null) {
            logOut(home);
        }
    }

    @Test
    public void conversationListOpensServiceContactsAndANewGroupChat() throws Exception {
        alice();
        // The service chat's message is checked at the end, in the service user's conversation
        // titled with the sender's display name.
        home.findViewById(R.id.view_service).performClick();
        ChatActivityNoCollapsing service = next(ChatActivityNoCollapsing.class);
        send(service, "when does the gym open?");
        service.finish();

        // the contacts button, a contact's profile, and a one-to-one chat from it
        home.findViewById(R.id.view_my_friend).performClick();
        DetailActivityNoCollapsing contacts = next(DetailActivityNoCollapsing.class);
        assertTrue(contacts.getFragment() instanceof FragmentContactList);
        waitFor(() -> visibleTexts(contacts).contains("Bob Li"));
        // Clicks the first view with this id, which the wait above ensures is a loaded contact.
        contacts.findViewById(R.id.bmv_item).performClick();
        DetailActivityNoCollapsing bob = next(DetailActivityNoCollapsing.class);
        waitFor(() -> bob.findViewById(R.id.bt_send_message).isShown());
        bob.findViewById(R.id.bt_send_message).performClick();
        ChatActivityNoCollapsing toBob = next(ChatActivityNoCollapsing.class);
        send(toBob, "see you at 3");
        toBob.finish();
        // The receiver sees the conversation titled with the sender's display name, not her IM
        // user name.
        assertEquals("see you at 3", text(latest("bob", "Alice Wang")));

        home.findViewById(R.id.view_add_conversation).performClick();
        DetailActivityNoCollapsing create = next(DetailActivityNoCollapsing.class);
        waitFor(() -> visibleTexts(create).contains("Bob Li"));
        // nobody picked: no group is made
        create.findViewById(R.id.btn_create).performClick();
        // The toast is compared with the string resource, so the check follows any change of its
        // wording.
        assertEquals(app().getString(R.string.chat_select_members), ShadowToast.getTextOfLatestToast());
        // Only the first laid-out row's checkbox is ticked; one member and a group name are enough
        // to create the group.
        RecyclerView picked = create.findViewById(R.id.rv_contacts);
        ((CheckBox) picked.getChildAt(0).findViewById(R.id.cb_check)).setChecked(true);
        ((EditText) create.findViewById(R.id.et_group_name)).setText("Team");
        create.findViewById(R.id.btn_create).performClick();
        ChatActivityNoCollapsing group = next(ChatActivityNoCollapsing.class);
        assertTrue(visibleTexts(group).contains("Team"));
        send(group, "hello team");
        // the group's menu shows its detail with the members
        group.getToolbar().getMenu().performIdentifierAction(R.id.group, 0);
        waitFor(() -> visibleTexts(group).contains("Bob Li"));
        group.finish();

        // the group is a row of the list and opens its chat; bob has the message in his conversation of the group
        ListView list = home.findViewById(R.id.lv_conversation_list);
        waitFor(() -> row(list, "Team") >= 0);
        int row = row(list, "Team");
        // A fresh row view is passed, with the row as both position and id, as a tap on that row
        // would pass them.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        ChatActivityNoCollapsing again = next(ChatActivityNoCollapsing.class);
        assertTrue(visibleTexts(again).contains("hello team"));
        again.finish();
        assertEquals("hello team", text(latest("bob", "Team")));
        // The service user's conversation with the sender still ends with this test's first
        // message.
        assertEquals("when does the gym open?", text(latest("service", "Alice Wang")));
    }

    @Test
    public void chatSendsImageLocationAndPaymentAgentCard() throws Exception {
        alice();
        // The payment-agent card is built by hand and handed to the chat, which must render its
        // price; pay_status is a string here.
        TypePaymentAgent card = new TypePaymentAgent();
        card.setService("PaymentAgent");
        card.setPay_status("false");
        card.setPrice("120.00");
        card.setUrl("http://127.0.0.1:8089/web/order?ptype=order&orderid=101");
        ChatController.openJMessageChat(home, "bob", 0L, "Bob Li", card);
        ChatActivityNoCollapsing chat = next(ChatActivityNoCollapsing.class);
        // The visible texts are joined because the price may sit inside a longer text.
        waitFor(() -> String.join("\n", visibleTexts(chat)).contains("120.00"));

        // without the location permission the chat only says so
        ImStore.post(new ImageEvent(3));
        // The event with code 3 is posted on ImStore while the location permission is missing, so
        // only a toast follows.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("位置"));
        // No screen may start while the permission is missing.
        assertNull(shadowOf(app()).peekNextStartedActivity());
        // Once both permissions are granted, the same event opens the map picker instead of a
        // toast.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImStore.post(new ImageEvent(3));
        MyMapPickerActivity picker = next(MyMapPickerActivity.class);
        waitFor(() -> picker.findViewById(R.id.btn_send).isEnabled());
        picker.findViewById(R.id.btn_send).performClick();
        // Robolectric does not pass an activity's result back on its own, so the picker's result
        // code and intent are handed to the chat by hand.
        shadowOf(chat).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> visibleTexts(chat).contains(app().getString(R.string.str_location_message)));
        assertEquals(ContentType.location, latest("bob", "Alice Wang").getContentType());

        // a picture from the gallery
        File picture = new File(app().getCacheDir(), "room.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real PNG is written so the picked file decodes as an image when the chat sends it.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Code 1 starts an ACTION_PICK intent; its result is again delivered to the chat by hand,
        // with the file's URI.
        ImStore.post(new ImageEvent(1));
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent pick = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Waits until the receiver's newest message is an image, meaning the picked file was sent.
        waitFor(() -> latest("bob", "Alice Wang").getContentType() == ContentType.image);
        chat.finish();
    }

    @Test
    public void buildingCustomerServiceOpensTheBuildingsGroupWithTheRoomCard() throws Exception {
        alice();
        // The page is opened in the app's web view so that its JavaScript bridge is registered.
        NavigationController.goToWebView(home, "http://127.0.0.1:8089/web/spaces?building=101");
        DetailActivityNoCollapsing page = next(DetailActivityNoCollapsing.class);
        // a room without its building asks nothing
        customerService(page, "{\"name\":\"Desk 12\"}");
        assertNull(shadowOf(app()).peekNextStartedActivity());
        // With the building id and the customer tag, the bridge opens the building's
        // customer-service chat showing the room.
        customerService(page, "{\"buildingId\":\"101\",\"tag\":\"customer\",\"name\":\"Meeting room A\",\"price\":\"100/hour\"}");
        ChatActivityNoCollapsing chat = next(ChatActivityNoCollapsing.class);
        waitFor(() -> visibleTexts(chat).contains("Jing'an Hub") && String.join("\n", visibleTexts(chat)).contains("Meeting room A"));
        // the tip sends the room to the building's customer service
        ListView messages = chat.findViewById(R.id.lv_chat);
        // getChildCount covers only laid-out rows; each row whose sent text mentions the room gets
        // its content clicked.
        for (int i = 0; i < messages.getChildCount(); i++) {
            TextView content = messages.getChildAt(i).findViewById(R.id.tv_content_send);
            if (content != null && content.getText().toString().contains("Meeting room A")) {
                messages.getChildAt(i).findViewById(R.id.ll_content_send).performClick();
            }
        }
        // The service user's conversation is titled by building name and tag joined with @; the
        // null check comes before the content is cast to CustomContent.
        waitFor(() -> latest("service", "Jing'an Hub@customer") != null
                && "room_product".equals(((CustomContent) latest("service", "Jing'an Hub@customer").getContent()).getStringValue("service")));
        chat.finish();

        // the list shows the building's name; its row opens the chat, whose menu opens the building
        ListView list = home.findViewById(R.id.lv_conversation_list);
        waitFor(() -> row(list, "Jing'an Hub") >= 0);
        int row = row(list, "Jing'an Hub");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        ChatActivityNoCollapsing again = next(ChatActivityNoCollapsing.class);
        // The building item is waited for because it may not be in the menu at first.
        waitFor(() -> again.getToolbar().getMenu().findItem(R.id.building) != null);
        again.getToolbar().getMenu().performIdentifierAction(R.id.building, 0);
        DetailActivityNoCollapsing building = next(DetailActivityNoCollapsing.class);
        // the building's customer-service button opens the same group, with the room sent before
        waitFor(() -> building.findViewById(R.id.civ_customer_service).isShown());
        building.findViewById(R.id.civ_customer_service).performClick();
        ChatActivityNoCollapsing service = next(ChatActivityNoCollapsing.class);
        // The same group opens from the building's button, showing the room that was sent earlier.
        waitFor(() -> visibleTexts(service).contains("Jing'an Hub") && String.join("\n", visibleTexts(service)).contains("Meeting room A"));
    }

    /** What the page's script calls: window.sandboxObject.openCustomerService(json). */
    private static void customerService(DetailActivityNoCollapsing page, String json) throws Exception {
        WebView web = page.findViewById(R.id.wb_main);
        // The bridge object is read back from the shadowed WebView under the name that the page
        // script uses.
        Object handler = shadowOf(web).getJavascriptInterface("sandboxObject");
        Method m = handler.getClass().getMethod("openCustomerService", String.class);
        // Reflection is needed because the handler's type is unknown here; setAccessible lets the
        // call go through even if its class is not public.
        m.setAccessible(true);
        m.invoke(handler, json);
    }

    /** Customer service exists only for the buildings that have it, and for a logged-in user. */
    @Test
    public void customerServiceIsRefusedWithoutALoginOrForABuildingWithoutIt() throws Exception {
        // No phone means no Authorization header at all; the other two calls use one account with
        // different buildings.
        assertEquals(401, customerService(null, 101));
        assertEquals(404, customerService("13800000001", 201));
        assertEquals(200, customerService("13800000001", 102));
    }

    private static int customerService(String phone, int building) throws Exception {
        Store store = server().getStore();
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:8089/api/client/customerservice"))
                .POST(HttpRequest.BodyPublishers.ofString("{\"building_id\":" + building + ",\"tag\":\"customer\"}"));
        if (phone != null) {
            Store.User user = store.findByPhone("", phone);
            // A session is opened directly in the server's store, and token:clientId,
            // Base64-encoded, forms the Basic credential.
            String pair = store.openSession(user).token + ":" + user.clientId;
            request.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8)));
        }
        // Only the status code is returned; the body is read as a string and dropped.
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).statusCode();
    }
}
