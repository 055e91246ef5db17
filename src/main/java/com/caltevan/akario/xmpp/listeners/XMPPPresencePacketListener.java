/*
 * Receives presence events and routes them. Subscription presences show a notification, contact
 * presence changes start PresenceChangedTask, and subscribe or subscribed presences from the
 * service's own domain are forwarded to the client. A group-chat presence that removes the current
 * user triggers a removal notice. Until CurrentSession reports the roster received, packets are
 * parked in two static maps, and processUnProcessedPresences replays them once the roster is
 * available.
 */
package com.caltevan.akario.xmpp.listeners;

import android.os.Bundle;
import android.os.Message;

import com.caltevan.akario.XMPPService;
import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.asynctasks.roster.PresenceChangedTask;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.akario.group_chats.GroupChatXMPPServiceListener;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.RosterModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.common.CurrentSessionController;
import com.caltevan.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.observer.BaseEvent;
import tigase.jaxmpp.core.client.observer.EventType;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.presence.PresenceModule;
import tigase.jaxmpp.core.client.xmpp.modules.roster.RosterStore;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

public class XMPPPresencePacketListener extends XMPPServiceListener {

	private static XMPPPresencePacketListener instance = null;
	/**
	 * Presences held by processPacket until the roster arrives. Keys are the sender JID plus the
	 * current millisecond, so two packets from one sender in the same millisecond keep only the
	 * later one.
	 */
	private static final Map<String, Presence> unprocessedPresences = new HashMap<String, Presence>();
	/**
	 * Same buffering, for ContactChangedPresence events handled by presenceChanged.
	 */
	private static final Map<String, Presence> unProcessedPresenceChanges = new HashMap<String, Presence>();

	public static XMPPPresencePacketListener getInstance() {
		if (XMPPPresencePacketListener.instance == null) {
			XMPPPresencePacketListener.instance = new XMPPPresencePacketListener();
		}
		return XMPPPresencePacketListener.instance;
	}

	/**
	 * Replays parked packets through the normal handlers, then clears each map; HashMap iteration
	 * means packets are not replayed in arrival order.
	 */
	public void processUnProcessedPresences() throws XMLException {
		synchronized (unprocessedPresences) {
			for (Presence packet : unprocessedPresences.values()) {
				this.processPacket(packet);
			}
			unprocessedPresences.clear();
		}
		synchronized (unProcessedPresenceChanges) {
			for (Presence packet : unProcessedPresenceChanges.values()) {
				this.presenceChanged(packet);
			}
			unProcessedPresenceChanges.clear();
		}
	}

	private XMPPPresencePacketListener() {
	}

	@Override
	public void handleEvent(final BaseEvent be) throws JaxmppException {
		if (be instanceof PresenceModule.PresenceEvent) {
			final PresenceModule.PresenceEvent presenceEvent = (PresenceModule.PresenceEvent) be;
			final EventType eventType = presenceEvent.getType();
			final Presence packet = presenceEvent.getPresence();

			// Runs for every presence event, before routing and before any buffering, so
			// subscription notifications appear even while the roster is not loaded.
			this.showPresenceNotification(packet);

			if (PresenceModule.ContactChangedPresence.equals(eventType)) {
				this.presenceChanged(packet);
			} else {
				this.processPacket(packet);
			}
		}
	}

	/**
	 * The roster check and the buffering share the map lock; once the roster is in, the change is
	 * handed to PresenceChangedTask with the service messenger.
	 */
	private void presenceChanged(final Presence packet) throws XMLException {
		synchronized (unProcessedPresenceChanges) {
			if (!CurrentSession.isRosterPacketReceived()) {
				final String key = packet.getFrom().toString()
						+ System.currentTimeMillis();
				unProcessedPresenceChanges.put(key, packet);
				return;
			}
		}
		final PresenceChangedTask task = new PresenceChangedTask(this.getServiceMessenger(), packet);
		AsyncTaskController.startTask(task);
	}

	/**
	 * Notifies only for unsubscribe, unsubscribed, subscribe and subscribed packets with a usable
	 * sender; packets without a type return early. The roster model passed along can be null for
	 * an unknown sender.
	 */
	private void showPresenceNotification(final Presence packet)
			throws XMLException {
		XMPPService service = getService();
		if (service == null) {
			return;
		}

		if (packet != null) {
			final StanzaType type = packet.getType();
			if (type == null) {
				return;
			}

			final JID rawSenderJID = packet.getFrom();

			if (!StringUtil.isNull(rawSenderJID)) {
				final BareJID senderJID = rawSenderJID.getBareJid();
				if (!StringUtil.isNull(senderJID)) {

					final RosterModel currentRosterItemModel = CurrentSession
							.getRosterModelByJidObject(this.getService(), new RosterModel(rawSenderJID),
									null);

					if (StanzaType.unsubscribe.equals(type)
							|| StanzaType.unsubscribed.equals(type)
							|| StanzaType.subscribe.equals(type)
							|| StanzaType.subscribed.equals(type)) {

						service.showSubscribeNotification(packet,
								currentRosterItemModel);
					}
				}
			}
		}
	}

	/**
	 * Null packets, packets without a sender and the user's own presences are dropped before the
	 * buffering step, so they are never parked.
	 */
	private void processPacket(final Presence packet) throws XMLException {
		if (packet == null) {
			return;
		}
		final JID rawSenderJID = packet.getFrom();
		if (StringUtil.isNull(rawSenderJID)) {
			return;
		}
		BareJID senderJID = rawSenderJID.getBareJid();
		if (StringUtil.isNull(senderJID)) {
			return;
		}
		final BareJID currentUserBareJID = CurrentSession.getCurrentUserBareJID();
		if (senderJID.equals(currentUserBareJID)) {
			return;
		}

		StanzaType type = packet.getType();
		// A missing type is treated as normal, which leads to the final branch.
		type = type == null ? StanzaType.normal : type;

		synchronized (unprocessedPresences) {
			if (!CurrentSession.isRosterPacketReceived()) {
				final String key = packet.getFrom().toString()
						+ System.currentTimeMillis();
				unprocessedPresences.put(key, packet);
				return;
			}
		}

		XMPPServiceController.showLog("Presence Received From Sender: "
				+ rawSenderJID + ", Presence Type: " + type);

		// now find current model
		final RosterModel currentRosterItemModel = CurrentSession
				.getRosterModelByJidObject(this.getService(), new RosterModel(rawSenderJID), null);

		// A sender that is a known group chat takes the group-chat branch whatever its presence
		// type.
		final GroupChatModel chatRoomModel = CurrentSessionController.getGroupChatModel(senderJID);

		if (chatRoomModel != null) {
			final Element x = packet.getChildrenNS("x",
					"http://jabber.org/protocol/muc#user");
			if (x == null) {
				return;
			}
			List<Element> elements = x.getChildren("status");
			if ((elements == null) || (elements.size() == 0)) {
				return;
			}
			// Only the first status and the first item of the muc#user extension are read, and any
			// status code other than 321 is ignored.
			final String statusCode = elements.get(0).getAttribute("code");
			if (!"321".equalsIgnoreCase(statusCode)) {
				return;
			}

			elements = x.getChildren("item");
			if ((elements == null) || (elements.size() == 0)) {
				return;
			}
			final Element item = elements.get(0);
			String jid = item.getAttribute("jid");

			if (StringUtil.isNull(jid)) {
				return;
			}

			// The item jid is reduced to its bare form, so a jid with a resource still matches the
			// current user, compared case-insensitively.
			jid = BareJID.bareJIDInstance(jid).toString();
			if (jid.equalsIgnoreCase(CurrentSession
					.getCurrentUserBareJIDString())) {
				GroupChatXMPPServiceListener.notifyRemovedFromGroupChat(this.getService(), chatRoomModel);

				final RosterStore roster = CurrentSession.getRoster();
				if (roster != null) {
					try {
						// A failure removing the room from the roster is only logged; the removal
						// notice has already been sent.
						roster.remove(senderJID);
					} catch (final Exception e) {
						XMPPServiceController.printStackTrace(e);
					}
				}
			}

		} else if (type.equals(StanzaType.subscribe)
				|| type.equals(StanzaType.subscribed)) {

			String bareJidS = StringUtil.getJIDString(rawSenderJID);
			if (!bareJidS
					.contains("@" + XMPPServiceController.getDomainString())) {
				return;
			}

			// An unknown sender gets a roster model seeded with this presence before the client is
			// told.
			if (currentRosterItemModel == null) {
				final RosterModel subscribedRosterItemModel = new RosterModel(
						rawSenderJID);
				subscribedRosterItemModel.addPresence(packet);
				CurrentSession.putRosterModel(this.getService(),
						subscribedRosterItemModel);
			}

			// Message 900 carries the full sender JID and the presence type name under USERJID and
			// PRESENCE_TYPE.
			final Message msg = Message.obtain(null, 900);
			final Bundle bundle = new Bundle();
			bundle.putString("USERJID",
					rawSenderJID.toString());
			bundle.putString("PRESENCE_TYPE",
					type.toString());

			msg.setData(bundle);
			this.sendToServiceCurrentClient(msg);
		} else {
			// Other presences matter only for contacts that already have a roster model.
			if (currentRosterItemModel != null) {
				this.presenceChanged(packet);
			}
		}
	}
}
