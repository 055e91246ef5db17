/*
 * Handles a MUC invitation event in four steps: make sure the room has a GroupChatModel in the
 * current session, join the room over the live connection if no Room is held for it yet, post
 * message 216 to the service's current client, then show a notification naming the inviter. A
 * failed join is only logged, so the client message and the notification are still sent.
 */
package com.caltevan.akario.group_chats.xmpp.listeners;

import com.caltevan.akario.XMPPService;
import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.akario.xmpp.listeners.XMPPServiceListener;
import com.caltevan.common.CurrentSession;
import com.caltevan.common.CurrentSessionController;
import com.caltevan.utils.MLog;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.observer.BaseEvent;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import tigase.jaxmpp.core.client.xmpp.modules.muc.Room;
import tigase.jaxmpp.j2se.Jaxmpp;

/**
 * Accepts a group chat invitation: the room is added to the session, joined, and the user is
 * notified.
 */
public class XMPPGroupChatInvitationListener extends XMPPServiceListener {

	private static final String TAG = XMPPGroupChatInvitationListener.class.getSimpleName();

	private static XMPPGroupChatInvitationListener instance = null;

	public static XMPPGroupChatInvitationListener getInstance() {
		if (instance == null) {
			instance = new XMPPGroupChatInvitationListener();
		}
		return instance;
	}

	private XMPPGroupChatInvitationListener() {
	}

	@Override
	public void handleEvent(BaseEvent be) throws JaxmppException {
		// Any other event type returns at once, so this listener can be registered for events it
		// does not handle.
		if (!(be instanceof MucModule.InvitationReceivedEvent)) {
			return;
		}
		MucModule.InvitationReceivedEvent invitation = (MucModule.InvitationReceivedEvent) be;
		BareJID roomJID = invitation.getRoomJID();
		if (roomJID == null) {
			return;
		}
		XMPPServiceController.showLog("Group chat invitation: " + roomJID + " from " + invitation.getInviterJID());

		// An existing model is reused; a new one is built from the bare room JID and stored with
		// the service, so later lookups find it.
		GroupChatModel groupChatModel = CurrentSessionController.getGroupChatModel(roomJID);
		if (groupChatModel == null) {
			groupChatModel = new GroupChatModel(JID.jidInstance(roomJID));
			CurrentSessionController.putGroupChatModel(getService(), groupChatModel);
		}

		try {
			Jaxmpp connection = CurrentSession.getConnection();
			// Joins only when connected and no Room is recorded for this model, so a repeated
			// invitation to a room already joined does not join again.
			if (connection != null && connection.isConnected() && CurrentSession.getRoom(groupChatModel) == null) {
				MucModule mucModule = connection.getModule(MucModule.class);
				// The current user's XMPP username is used as the room nickname.
				Room room = mucModule.join(roomJID.getLocalpart(), roomJID.getDomain(),
						CurrentSession.getCurrentUserXMPPUsername());
				// Recording the Room here is what makes the null check above skip the join next
				// time.
				CurrentSession.addRoom(groupChatModel, room);
			}
		} catch (Exception e) {
			MLog.e(TAG, e);
		}

		// notify the UI that the group chat list changed
		sendToServiceCurrentClient(android.os.Message.obtain(null, 216));

		XMPPService service = getService();
		JID inviter = invitation.getInviterJID();
		// Without a service or an inviter JID no notification is shown; the inviter is wrapped
		// with a null name.
		if (service != null && inviter != null) {
			service.showInvitationRemoveToGroupChatNotification(new JIDObject(inviter, (String) null),
					roomJID.toString(), invitation.getReason(), true, false);
		}
	}
}
