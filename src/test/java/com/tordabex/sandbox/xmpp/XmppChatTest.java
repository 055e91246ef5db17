/*
 * Drives the app as alice while a separate jaxmpp client logs in as bob on the same XMPP server,
 * so each side's view of a conversation can be checked. Bob writes first; the test follows his
 * message from the raised notification into a chat, then opens his chat again from the chat list,
 * sends an empty message and a real one, and checks that bob gets the answer and a receipt. The
 * helpers connect, waitForText and text are static so that the other XMPP tests reuse them.
 */
package com.tordabex.sandbox.xmpp;

import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.server;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.caltevan.akario.controller.contentdata.ContentDataController;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.common.CurrentSession;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.ui.activities.ChatActivityNoCollapsing;
import com.tordabex.sandbox.ui.activities.DetailActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.xmpp.modules.chat.MessageModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;
import tigase.jaxmpp.j2se.Jaxmpp;

/** Chat over XMPP (prosody): alice in the app, bob as a second client of the same server. */
@RunWith(RobolectricTestRunner.class)
public class XmppChatTest {

    /** bob's own client, logged in as the app logs in (password mmd5 of the client id). */
    static Jaxmpp connect(String phone) throws Exception {
        // Looks the phone number up among the users in the test server's store; the first user
        // with that phone is the one logged in.
        for (Store.User u : server().getStore().users()) {
            if (u.phone.equals(phone)) {
                Jaxmpp client = new Jaxmpp();
                client.getConnectionConfiguration().setUserJID(u.xmppUsername + "@127.0.0.1");
                // The password is Store.md5 of the client id written as decimal text, so a client
                // id of 7 gives the md5 of "7".
                client.getConnectionConfiguration().setUserPassword(Store.md5(String.valueOf(u.clientId)));
                client.getConnectionConfiguration().setServer("127.0.0.1");
                // login(true) connects synchronously, so the client that is returned can send at
                // once.
                client.login(true);
                return client;
            }
        }
        // Reached only when no stored user has the phone, so a wrong seed number fails here by
        // name.
        throw new AssertionError("no seed user " + phone);
    }

    /** Waits until the screen shows the text; the failure names what it shows instead. */
    static void waitForText(android.app.Activity activity, String text) throws Exception {
        // If waitFor gives up with an AssertionError, the error is rethrown with the texts on
        // screen at that moment, e.g. no "Hello Bob" in [...].
        try {
            waitFor(() -> visibleTexts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + visibleTexts(activity));
        }
    }

    /**
     * The remote user is the address the message goes to, and the body is made by the app's own
     * content-data encoding with a null second argument, so what bob sends is a message the app
     * can read.
     */
    static ChatMessage text(String to, String text) {
        ChatMessage m = new ChatMessage();
        m.setRemoteUser(JID.jidInstance(to));
        m.setContentData(ContentDataController.createMessageContentData(text, null));
        m.setTimeStamp(System.currentTimeMillis());
        return m;
    }

    /** H52: bob writes, alice finds him in the chat list, opens the chat and answers; bob gets it. */
    @Test
    public void aliceAndBobExchangeAMessage() throws Exception {
        NewMainActivity home = loginToHome("13800000001", "alice123");
        // Bob sends only after the app's own XMPP connection is up, so alice's phone is online to
        // receive the message.
        waitFor(() -> CurrentSession.getConnection() != null && CurrentSession.getConnection().isConnected());
        Jaxmpp bob = connect("13800000002");
        // A copy-on-write list, because the listener adds to it from the client's thread while the
        // test thread reads it in waitFor.
        List<Message> bobGot = new CopyOnWriteArrayList<>();
        bob.addListener(MessageModule.MessageReceived, e -> bobGot.add(((MessageModule.MessageEvent) e).getMessage()));
        bob.sendMessage(text("alice@127.0.0.1", "Hi Alice, Bob here"), null, null);

        // the message raises a notification; tapping it opens bob's chat
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The incoming message has to raise a notification before the test can go on.
        waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        // Sends the first notification's PendingIntent, as a tap on it would.
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        // The tap brings up the home first and then bob's chat, so the two screens are taken in
        // that order.
        next(NewMainActivity.class);
        ChatActivityNoCollapsing fromNotification = next(ChatActivityNoCollapsing.class);
        waitForText(fromNotification, "Hi Alice, Bob here");
        // Closed so that the chat list below is opened from the home and not from this chat.
        fromNotification.finish();

        NavigationController.goToFragmentInDetailActivityWithNoCollapsing(home, FragmentType.CHAT_LIST, null);
        DetailActivity list = next(DetailActivity.class);
        waitForText(list, "Hi Alice, Bob here");
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_chat_list);
        // Bob's conversation is the only one, so it is the first row.
        rows.getChildAt(0).findViewById(R.id.bcv_item).performClick();
        ChatActivityNoCollapsing chat = next(ChatActivityNoCollapsing.class);
        waitForText(chat, "Hi Alice, Bob here");

        // an empty message is refused before it is sent
        chat.findViewById(R.id.btn_chat_send).performClick();
        // Sending with an empty input gives only the empty-message toast.
        assertEquals(chat.getString(R.string.toast_message_empty_error), ShadowToast.getTextOfLatestToast());
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("Hello Bob");
        chat.findViewById(R.id.btn_chat_send).performClick();
        waitForText(chat, "Hello Bob");
        // Bob's received messages are matched as text, so the answer counts as soon as its body
        // shows up in any of them.
        waitFor(() -> bobGot.toString().contains("Hello Bob"));
        // alice's phone told bob that his message arrived (AckChatMessageTask, code 136)
        assertTrue(bobGot.toString(), bobGot.toString().contains("type=\"received\""));
        // Closes bob's connection so it does not outlast this test.
        bob.disconnect();
    }
}
