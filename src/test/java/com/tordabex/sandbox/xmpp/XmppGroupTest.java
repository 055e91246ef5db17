/*
 * Tests group chats, with alice in the app and a jaxmpp client logged in as bob; callAs calls to
 * the back end check what was stored. login fills the home and bob fields, which every test uses,
 * and the @After method closes both, so each test calls login first. The first test has alice
 * create a group from the chat list, both sides talk in its room, and then alice removes bob from
 * the detail grid and adds him again. The second has bob own a group and checks that alice's
 * rename is not stored and that her leaving removes only her.
 */
package com.tordabex.sandbox.xmpp;

import static com.tordabex.sandbox.SandboxTestSupport.callAs;
import static com.tordabex.sandbox.SandboxTestSupport.clickText;
import static com.tordabex.sandbox.SandboxTestSupport.find;
import static com.tordabex.sandbox.SandboxTestSupport.logOut;
import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.server;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static com.tordabex.sandbox.xmpp.XmppChatTest.connect;
import static com.tordabex.sandbox.xmpp.XmppChatTest.text;
import static com.tordabex.sandbox.xmpp.XmppChatTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.common.CurrentSession;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.ui.activities.ChatActivityNoCollapsing;
import com.tordabex.sandbox.ui.activities.DetailActivity;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.views.EditableInfoView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Room;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;
import tigase.jaxmpp.j2se.Jaxmpp;

/** H54 group chats over XMPP: the chat group on the REST stand-in, its room on prosody; bob is a second client. */
@RunWith(RobolectricTestRunner.class)
public class XmppGroupTest {

    private NewMainActivity home;
    private Jaxmpp bob;

    /**
     * Brings alice to the home, waits until her XMPP connection is up, and then connects bob, so
     * bob's client only starts once the app is online.
     */
    private void login() throws Exception {
        home = loginToHome("13800000001", "alice123");
        waitFor(() -> CurrentSession.getConnection() != null && CurrentSession.getConnection().isConnected());
        bob = connect("13800000002");
    }

    /**
     * Opens the chat list from the stored home each time, so it can be called again after other
     * screens have opened.
     */
    private DetailActivity chatList() throws Exception {
        NavigationController.goToFragmentInDetailActivityWithNoCollapsing(home, FragmentType.CHAT_LIST, null);
        return next(DetailActivity.class);
    }

    /** Bob's phone enters the room of chat group id and keeps the room messages it gets. */
    private Room bobJoins(int id, List<Message> got) throws Exception {
        // The listener is added before joining, so no room message that comes in after the join is
        // missed.
        bob.addListener(MucModule.MucMessageReceived, e -> got.add(((MucModule.MucEvent) e).getMessage()));
        return bob.getModule(MucModule.class).join(String.valueOf(id), "conference.127.0.0.1", "bob");
    }

    @After
    public void loggedOut() throws Exception {
        // Both checks let a test that failed before or inside login still reach the end of the
        // cleanup.
        if (bob != null) {
            bob.disconnect();
        }
        if (home != null) {
            logOut(home);
        }
    }

    /** H54: alice makes a group with bob from the chat list's add button; they talk in its room; its detail lists bob. */
    @Test
    public void aliceMakesAGroupWithBobAndTheyTalkInIt() throws Exception {
        login();
        // The add button of the chat list opens the screen for creating a group.
        chatList().findViewById(R.id.linear_add).performClick();
        DetailActivityNoCollapsing create = next(DetailActivityNoCollapsing.class);
        waitForText(create, "Bob Li");
        RecyclerView picked = create.findViewById(R.id.rv_contacts);
        ((CheckBox) picked.getChildAt(0).findViewById(R.id.cb_check)).setChecked(true);
        ((EditText) create.findViewById(R.id.et_group_name)).setText("Team");
        // The first contact row is the one checked; "Bob Li" is waited for above, so the list is
        // filled before the tap.
        create.findViewById(R.id.btn_create).performClick();
        // the built screen goes on to the group's JMessage chat; back in the chat list the group is a row
        next(ChatActivityNoCollapsing.class).finish();
        // Keeps the last session group named "Team"; if there is none, team stays null and the
        // next line fails with a NullPointerException.
        GroupChatModel team = null;
        for (GroupChatModel g : CurrentSession.getGroupChatModels()) {
            team = "Team".equals(g.getName()) ? g : team;
        }
        assertEquals(team.getRoomId() + "@conference.127.0.0.1", team.getRoomJID());
        List<Message> bobGot = new CopyOnWriteArrayList<>();
        // Bob joins before alice writes, so her message reaches him through the room.
        Room room = bobJoins(team.getRoomId(), bobGot);

        DetailActivity list = chatList();
        waitForText(list, "Team");
        clickText(list, "Team");
        ChatActivityNoCollapsing chat = next(ChatActivityNoCollapsing.class);
        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("Hello team");
        chat.findViewById(R.id.btn_chat_send).performClick();
        // Alice's message counts once its text shows up among the room messages bob got.
        waitFor(() -> bobGot.toString().contains("Hello team"));
        // Bob writes to the room JID, so alice's open chat should show it.
        room.sendMessage(text(team.getRoomJID(), "Hi Alice, Bob in the group"), null, null);
        waitForText(chat, "Hi Alice, Bob in the group");

        // the chat's menu opens the group's detail; alice owns the group: she takes bob out and adds him again
        chat.getToolbar().getMenu().performIdentifierAction(R.id.profile, 0);
        // The detail has loaded once the member grid exists and the header reads "2 members" for
        // alice and bob.
        waitFor(() -> chat.findViewById(R.id.emgv_members) != null && visibleTexts(chat).contains("2 members"));
        // The back end's member list for this group, e.g. "chatgroups/4/members".
        String members = "chatgroups/" + team.getRoomId() + "/members";
        // find returns the view with bob's name; its parent is bob's cell, and the cell's parent
        // is the grid that holds the add cell.
        View bobCell = (View) find(chat.findViewById(R.id.emgv_members), "Bob Li").getParent();
        GridView grid = (GridView) bobCell.getParent();
        bobCell.findViewById(R.id.iv_delete).performClick();
        // callAs returns an array whose entry 1 is the response body; the removal has gone through
        // once the member list has shrunk to one entry, alice.
        waitFor(() -> new JSONArray(callAs("13800000001", "GET", members, null)[1]).length() == 1);
        visibleTexts(chat); // lays the grid out again: its last cell adds members
        // The add cell is taken after that new layout, so the grid's last child is the add cell.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.civ_item).performClick();
        DetailActivity add = next(DetailActivity.class);
        waitForText(add, "Bob Li");
        ((CheckBox) ((RecyclerView) add.findViewById(R.id.rv_contacts)).getChildAt(0).findViewById(R.id.cb_check)).setChecked(true);
        add.findViewById(R.id.btn_create).performClick();
        // The add screen closes itself once the change is made, so the member count is checked
        // without waiting.
        waitFor(add::isFinishing);
        assertEquals(2, new JSONArray(callAs("13800000001", "GET", members, null)[1]).length());
    }

    /** Rules: in bob's group alice can't rename it, and leaving it only takes her out; the group stays bob's. */
    @Test
    public void aMemberCanNotRenameTheGroupAndLeavingKeepsItForTheOwner() throws Exception {
        login();
        // Bob creates the group through the back end with member_ids [1], so bob owns it; the id
        // is read from the response body.
        int id = new JSONObject(callAs("13800000002", "POST", "chatgroups", "{\"member_ids\":[1],\"name\":\"Bob's group\"}")[1]).getInt("id");
        // the back end tells alice's phone of the new group (here bob's client sends it as the server would)
        Message notice = Message.create();
        notice.setTo(JID.jidInstance("alice@127.0.0.1"));
        // A muc#user event whose one item carries the room JID, name, subscription and group id
        // that the phone is given about a new group.
        Element event = new DefaultElement("event", null, "http://jabber.org/protocol/muc#user");
        Element item = new DefaultElement("item");
        item.setAttribute("jid", id + "@conference.127.0.0.1");
        item.setAttribute("name", "Bob's group");
        item.setAttribute("subscription", "subscribed");
        item.setAttribute("id", String.valueOf(id));
        event.addChild(item);
        notice.addChild(event);
        bob.send(notice);
        BareJID roomJid = BareJID.bareJIDInstance(id + "@conference.127.0.0.1");
        // The phone has taken the notice once it holds a group model for that room JID.
        waitFor(() -> CurrentSession.getGroupChatModelByRoomJID(roomJid) != null);

        DetailActivity list = chatList();
        waitForText(list, "Bob's group");
        clickText(list, "Bob's group");
        ChatActivityNoCollapsing chat = next(ChatActivityNoCollapsing.class);
        chat.getToolbar().getMenu().performIdentifierAction(R.id.profile, 0);
        // The detail has loaded once the name field exists and both members are counted.
        waitFor(() -> chat.findViewById(R.id.biv_name) != null && visibleTexts(chat).contains("2 members"));
        ((EditableInfoView) chat.findViewById(R.id.biv_name)).setValue("Alice's group");
        chat.onBackPressed(); // sends the new name
        // A refused rename leaves nothing to wait on, so the test waits a fixed 1.5 seconds before
        // checking the name.
        long answered = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > answered);
        // Read as bob, the owner: the name is still the one he gave the group.
        assertEquals("Bob's group", new JSONObject(callAs("13800000002", "GET", "chatgroups/" + id, null)[1]).getString("name"));

        // The quit control of the detail takes alice out of the group.
        chat.findViewById(R.id.sv_quit).performClick();
        // Leaving has gone through once the group has one member left, bob.
        waitFor(() -> new JSONObject(callAs("13800000002", "GET", "chatgroups/" + id, null)[1]).getJSONArray("members").length() == 1);
        assertEquals("Bob's group", new JSONObject(callAs("13800000002", "GET", "chatgroups/" + id, null)[1]).getString("name"));
        // The chat closes after leaving, and the phone no longer holds a model for the room.
        waitFor(() -> chat.isFinishing());
        assertNull(CurrentSession.getGroupChatModelByRoomJID(roomJid));
    }
}
