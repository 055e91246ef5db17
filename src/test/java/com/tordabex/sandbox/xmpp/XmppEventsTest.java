package com.tordabex.sandbox.xmpp;

import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.openLeftMenu;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static com.tordabex.sandbox.xmpp.XmppChatTest.connect;
import static com.tordabex.sandbox.xmpp.XmppChatTest.waitForText;
import static org.junit.Assert.assertNull;

import com.caltevan.akario.group_chats.manager.MessageCountManager;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.common.CurrentSession;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;
import tigase.jaxmpp.j2se.Jaxmpp;

/** J62 and H56: events that the back end sends over XMPP (here bob's client sends them as the server would), and a presence request. */
@RunWith(RobolectricTestRunner.class)
public class XmppEventsTest {

    static void sendEvent(Jaxmpp from, String json) throws Exception {
        Message m = Message.create();
        m.setTo(JID.jidInstance("alice@127.0.0.1"));
        m.addChild(new DefaultElement("event", json, null));
        from.send(m);
    }

    @Test
    public void feedAndBuddyEventsReachThePhone() throws Exception {
        NewMainActivity home = loginToHome("13800000001", "alice123");
        waitFor(() -> CurrentSession.getConnection() != null && CurrentSession.getConnection().isConnected());
        Jaxmpp server = connect("13800000002");
        // the home's notification store is made before the first event, so the XMPP thread's own helper of the same
        // file does not create its table at the same moment
        home.getFeedsNotificationDB().getCount();

        // J62: bob commented on alice's post; the posts screen shows the banner, which opens the notifications
        sendEvent(server, "{\"type\":\"feed\",\"action\":\"comment\",\"timestamp\":\"1797125890614\","
                + "\"from\":{\"id\":2,\"xmpp_username\":\"bob\",\"name\":\"Bob Li\"},"
                + "\"feed\":{\"id\":1,\"content\":\"My first post\"},\"comment\":{\"id\":5,\"payload\":\"Nice post\"}}");
        waitFor(() -> home.getFeedsNotificationDB().getCount() == 1);
        openLeftMenu(home, "Posts");
        DetailActivityNoCollapsing posts = next(DetailActivityNoCollapsing.class);
        waitForText(posts, "1 new notification");
        posts.findViewById(R.id.tv_notification_banner).performClick();
        DetailActivityNoCollapsing notifications = next(DetailActivityNoCollapsing.class);
        waitForText(notifications, "Nice post");

        // H56: a buddy request event makes the phone count the user's open requests again (carol's, seed)
        sendEvent(server, "{\"type\":\"buddy\",\"action\":\"request\",\"from\":{\"id\":3,\"xmpp_username\":\"user3\"}}");
        waitFor(() -> MessageCountManager.getInstance().getFriendRequestCount() == 1);
        // H56: bob asks for alice's presence; the phone puts him in its roster
        JIDObject bob = new JIDObject();
        bob.setJID(JID.jidInstance("bob@127.0.0.1"));
        assertNull(CurrentSession.getRosterModelByJidObject(home, bob, null));
        Presence subscribe = Presence.create();
        subscribe.setTo(JID.jidInstance("alice@127.0.0.1"));
        subscribe.setType(StanzaType.subscribe);
        server.send(subscribe);
        waitFor(() -> CurrentSession.getRosterModelByJidObject(home, bob, null) != null);
        server.disconnect();

        // alice names bob in her roster from another device: the phone's contact takes the name
        Jaxmpp otherDevice = connect("13800000001");
        otherDevice.send(rosterItem("bob@127.0.0.1", "name", "Bob"));
        waitFor(() -> CurrentSession.getRoster() != null && CurrentSession.getRoster().get(BareJID.bareJIDInstance("bob@127.0.0.1")) != null);
        otherDevice.send(rosterItem("bob@127.0.0.1", "name", "Bobby"));
        waitFor(() -> "Bobby".equals(CurrentSession.getRosterModelByJidObject(home, bob, null).getDisplayName()));
        otherDevice.send(rosterItem("bob@127.0.0.1", "subscription", "remove"));
        waitFor(() -> CurrentSession.getRoster().get(BareJID.bareJIDInstance("bob@127.0.0.1")) == null);
        otherDevice.disconnect();
    }

    /** A roster set of one item with one attribute (its name, or its removal), as a client sends it. */
    private static IQ rosterItem(String jid, String attribute, String value) throws Exception {
        IQ iq = IQ.create();
        iq.setType(StanzaType.set);
        DefaultElement query = new DefaultElement("query", null, "jabber:iq:roster");
        DefaultElement item = new DefaultElement("item");
        item.setAttribute("jid", jid);
        item.setAttribute(attribute, value);
        query.addChild(item);
        iq.addChild(query);
        return iq;
    }
}
