/*
 * Keeps each joined room's map of nickname to real JID in step with MUC presence events. A leaving
 * occupant is dropped from the map, and any other MUC event stores the jid attribute of the
 * muc#user item. When the occupant who left is the current user and a status code marks a forced
 * removal, GroupChatXMPPServiceListener is told. Rooms without a model in the session are ignored,
 * and errors are logged instead of thrown.
 */
package com.caltevan.akario.group_chats.xmpp.listeners;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.group_chats.GroupChatXMPPServiceListener;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.xmpp.listeners.XMPPServiceListener;
import com.caltevan.common.CurrentSession;
import com.caltevan.common.CurrentSessionController;
import com.caltevan.utils.MLog;
import com.caltevan.utils.StringUtil;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.observer.BaseEvent;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.muc.MucModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;

/**
 * Follows the occupants of the joined rooms: keeps each occupant's real JID on the room's
 * GroupChatModel, and drops the room when the current user was removed, kicked or banned.
 */
public class XMPPGroupPresenceListener extends XMPPServiceListener {

	private static final String TAG = XMPPGroupPresenceListener.class.getSimpleName();

	private static XMPPGroupPresenceListener instance = null;

	public static XMPPGroupPresenceListener getInstance() {
		if (instance == null) {
			instance = new XMPPGroupPresenceListener();
		}
		return instance;
	}

	private XMPPGroupPresenceListener() {
	}

	@Override
	public void handleEvent(BaseEvent be) throws JaxmppException {
		if (!(be instanceof MucModule.MucEvent)) {
			return;
		}
		try {
			MucModule.MucEvent mucEvent = (MucModule.MucEvent) be;
			Presence presence = mucEvent.getPresence();
			if (presence == null || presence.getFrom() == null) {
				return;
			}
			// Unlike the message listener, an unknown room is not created here.
			GroupChatModel groupChatModel = CurrentSessionController.getGroupChatModel(presence.getFrom());
			if (groupChatModel == null) {
				return;
			}
			String nickname = mucEvent.getNickname();
			Element item = getUserItem(presence);
			// Null when the presence has no muc#user item or the item has no jid attribute;
			// putOccupant then stores nothing.
			String realJID = item == null ? null : item.getAttribute("jid");

			// Every other MUC event type counts as fresh occupant data and overwrites the
			// nickname's entry.
			if (MucModule.OccupantLeaved.equals(be.getType())) {
				groupChatModel.removeOccupant(nickname);
				// Both checks are needed: an ordinary exit by the current user carries none of the
				// removal codes, so only forced removals are reported.
				if (isCurrentUser(realJID) && isRemoved(presence)) {
					XMPPServiceController.showLog("Removed from group chat: " + groupChatModel.getRoomJID());
					GroupChatXMPPServiceListener.notifyRemovedFromGroupChat(getService(), groupChatModel);
				}
			} else {
				groupChatModel.putOccupant(nickname, realJID);
			}
		} catch (Exception e) {
			MLog.e(TAG, e);
		}
	}

	private static Element getUserItem(Presence presence) throws XMLException {
		Element x = presence.getChildrenNS("x", MucModule.XMLNS_MUC_USER);
		return x == null ? null : x.getFirstChild("item");
	}

	private static boolean isCurrentUser(String realJID) {
		// Compares bare JIDs without regard to case, so a resource does not matter: u@d/r matches
		// a current user u@d.
		return StringUtil.notNull(realJID) && BareJID.bareJIDInstance(realJID).toString()
				.equalsIgnoreCase(CurrentSession.getCurrentUserBareJIDString());
	}

	/** Status 301 banned, 307 kicked, 321 removed because the affiliation changed. */
	private static boolean isRemoved(Presence presence) throws XMLException {
		Element x = presence.getChildrenNS("x", MucModule.XMLNS_MUC_USER);
		if (x == null) {
			return false;
		}
		// One matching status among several is enough.
		for (Element status : x.getChildren("status")) {
			String code = status.getAttribute("code");
			if ("301".equals(code) || "307".equals(code) || "321".equals(code)) {
				return true;
			}
		}
		return false;
	}
}
