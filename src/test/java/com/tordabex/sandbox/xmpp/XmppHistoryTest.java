/*
 * Has bob write to alice while the app is not logged in, with only another of alice's clients
 * online, and then checks that the app's chat with bob shows that message once it asks the server
 * for its history. The message is stored only on the server before the app logs in, so the chat
 * can show it only through that request.
 */
package com.tordabex.sandbox.xmpp;

import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.server;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static com.tordabex.sandbox.xmpp.XmppChatTest.connect;
import static com.tordabex.sandbox.xmpp.XmppChatTest.text;
import static com.tordabex.sandbox.xmpp.XmppChatTest.waitForText;

import com.caltevan.common.CurrentSession;
import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.modules.chat.controllers.ChatController;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.ui.activities.ChatActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.FragmentChat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tigase.jaxmpp.core.client.xmpp.modules.chat.MessageModule;
import tigase.jaxmpp.j2se.Jaxmpp;

/** H53: a chat that the phone has not stored loads its history from prosody's archive (mam:0 through stubs/xmpp/mod_mam0.lua). */
@RunWith(RobolectricTestRunner.class)
public class XmppHistoryTest {

    @Test
    public void aChatOpensWithItsHistory() throws Exception {
        // Called only for its effect, before the first connect reads the server's store.
        server();
        // bob wrote to alice on another device of hers; this phone never saw it
        Jaxmpp aliceElsewhere = connect("13800000001");
        // The other client records that the message arrived, so the test knows it has gone through
        // the server.
        List<Object> got = new CopyOnWriteArrayList<>();
        aliceElsewhere.addListener(MessageModule.MessageReceived, e -> got.add(e));
        Jaxmpp bob = connect("13800000002");
        bob.sendMessage(text("alice@127.0.0.1", "Hi Alice, from the archive"), null, null);
        waitFor(() -> !got.isEmpty());
        // Both clients leave before the app logs in, so the message is not delivered to the app
        // live.
        bob.disconnect();
        aliceElsewhere.disconnect();

        NewMainActivity home = loginToHome("13800000001", "alice123");
        // The profile lookup below needs bob to be known as a friend, so the test waits for that
        // as well as for the connection.
        waitFor(() -> CurrentSession.getConnection() != null && CurrentSession.getConnection().isConnected()
                && CurrentSession.getFriendByJID("bob@127.0.0.1") != null);
        ChatController.openChat(home, SandboxPreferences.getInstance(home, CurrentSession.getCurrentUserUsername())
                .getUserProfileWithJid(home, "bob@127.0.0.1"));
        ChatActivityNoCollapsing chat = next(ChatActivityNoCollapsing.class);
        // the phone has none of it; the chat's history button (BaseChatMessageChatViewHolder) asks the server
        for (android.support.v4.app.Fragment f : chat.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentChat) {
                ((FragmentChat) f).requestRefresh(0, 0, null, null);
            }
        }
        // The archived message from bob has to appear in the chat.
        waitForText(chat, "Hi Alice, from the archive");
    }
}
