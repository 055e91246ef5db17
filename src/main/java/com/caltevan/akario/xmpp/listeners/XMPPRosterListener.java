/*
 * Maps roster item events to work. Additions and removals are handed to EntriesAddedTask and
 * EntriesDeletedTask. Updates are applied in place to the stored roster model or group chat name
 * and reported to the client, and an update whose item is missing from the current roster store is
 * also passed on as an addition.
 */
package com.caltevan.akario.xmpp.listeners;

import android.os.Message;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.asynctasks.roster.EntriesAddedTask;
import com.caltevan.akario.asynctasks.roster.EntriesDeletedTask;
import com.caltevan.akario.controller.AsyncTaskController;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.RosterModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.common.CurrentSessionController;
import com.caltevan.utils.StringUtil;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.observer.BaseEvent;
import tigase.jaxmpp.core.client.observer.EventType;
import tigase.jaxmpp.core.client.xmpp.modules.roster.RosterItem;
import tigase.jaxmpp.core.client.xmpp.modules.roster.RosterModule;
import tigase.jaxmpp.core.client.xmpp.modules.roster.RosterStore;

public class XMPPRosterListener extends XMPPServiceListener {

	private static XMPPRosterListener instance = null;

	public static XMPPRosterListener getInstance() {
		if (XMPPRosterListener.instance == null) {
			XMPPRosterListener.instance = new XMPPRosterListener();
		}
		return XMPPRosterListener.instance;
	}

	private XMPPRosterListener() {
	}

	@Override
	public void handleEvent(final BaseEvent be) throws JaxmppException {
		if (be instanceof RosterModule.RosterEvent) {
			final EventType eventType = be.getType();
			final RosterModule.RosterEvent rosterEvent =
					(RosterModule.RosterEvent)be;
			if (RosterModule.ItemAdded.equals(eventType)) {
				this.entriesAdded(rosterEvent);
			} else if (RosterModule.ItemRemoved.equals(eventType)) {
				this.entriesDeleted(rosterEvent);
			} else if (RosterModule.ItemUpdated.equals(eventType)) {
				this.entriesUpdated(rosterEvent);
			}
		}
	}

	public void entriesAdded(final RosterModule.RosterEvent rosterEvent) {
		AsyncTaskController.startTask(new EntriesAddedTask(this.getServiceMessenger(), rosterEvent));
	}

	public void entriesDeleted(final RosterModule.RosterEvent rosterEvent) {
		AsyncTaskController.startTask(new EntriesDeletedTask(this.getServiceMessenger(), rosterEvent));
	}

	/**
	 * Renames a known group chat and sends it to the client as message 350; the returned flag
	 * tells whether the jid was a group chat.
	 */
	private boolean updateGroupChatModel(final BareJID jid, final String name) {
		final GroupChatModel chat = CurrentSessionController.getGroupChatModel(jid);
		if (chat != null) {
			chat.setName(name);
			this.sendToServiceCurrentClient(Message.obtain(null, 350, chat));
			return true;
		}
		return false;
	}

	/**
	 * Looks up the event item's jid again in the current roster store; nothing happens when there
	 * is no roster store.
	 */
	public void entriesUpdated(final RosterModule.RosterEvent rosterEvent) {
		boolean isDuplicate = false;
		boolean isNotifyToClient = false;
		final RosterStore roster = CurrentSession.getRoster();
		if (roster != null) {
			final RosterItem oldItem = rosterEvent.getItem();
			final BareJID jid = oldItem.getJid();
			final RosterItem item = roster.get(jid);
			// A jid missing from the store is treated as a new entry and re-dispatched to
			// entriesAdded after the other steps.
			if (item == null) {
				XMPPServiceController.showLog("NEW ENTRY: " + jid);

				isDuplicate = true;
			}

			// Conference jids only update the group chat name and never lead to message 503.
			if (StringUtil.isConferenceJid(jid)) {
				if (item != null) {
					this.updateGroupChatModel(jid, item.getName());
				}
			} else {
				final RosterModel rosterModel = CurrentSession.getRosterModelByJidObject(this.getService(), new RosterModel(jid.toString()), null);
				if ((rosterModel != null) && (item != null)) {
					// a name other than the local part is a user-given display name
					final String changedName = item.getName();
					// The display name is set only when the roster name differs from the jid's
					// local part; a name equal to the local part leaves the old display name in
					// place.
					if (!changedName.equals(jid.getLocalpart())) {
						rosterModel.setDisplayName(changedName);
					}
					rosterModel.setJID(item.getJid());

					if (!isNotifyToClient) {
						isNotifyToClient = true;
					}

					// Storing the model back and sending message 503 both happen only when the
					// roster model and the store item exist.
					CurrentSession.putRosterModel(this.getService(), rosterModel);
				}
			}

			if (isNotifyToClient) {
				this.sendToServiceCurrentClient(Message.obtain(null, 503));
			}
			if (isDuplicate) {
				this.entriesAdded(rosterEvent);
			}
		}
	}
}
