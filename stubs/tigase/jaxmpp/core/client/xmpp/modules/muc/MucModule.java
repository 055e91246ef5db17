/* Stand-in for tigase jaxmpp 2.x: multi-user chat (XEP-0045): join, leave, room messages, occupants, invitations. */
package tigase.jaxmpp.core.client.xmpp.modules.muc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.observer.BaseEvent;
import tigase.jaxmpp.core.client.observer.EventType;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.chat.MessageModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;
import tigase.jaxmpp.j2se.Jaxmpp;

public class MucModule {

	public static final String XMLNS_MUC = "http://jabber.org/protocol/muc";
	public static final String XMLNS_MUC_USER = "http://jabber.org/protocol/muc#user";

	public static final EventType MucMessageReceived = new EventType("MucModule.MucMessageReceived");
	public static final EventType OccupantComes = new EventType("MucModule.OccupantComes");
	public static final EventType OccupantLeaved = new EventType("MucModule.OccupantLeaved");
	public static final EventType OccupantChangedPresence = new EventType("MucModule.OccupantChangedPresence");
	public static final EventType InvitationReceived = new EventType("MucModule.InvitationReceived");

	/** A room event: the message (room messages) or the presence and nickname (occupant events). */
	public static class MucEvent extends MessageModule.AbstractMessageEvent {

		private final Room room;
		private final Presence presence;
		private final String nickname;

		public MucEvent(EventType type, SessionObject sessionObject, Room room, Message message, Presence presence,
				String nickname) {
			super(type, sessionObject, message);
			this.room = room;
			this.presence = presence;
			this.nickname = nickname;
		}

		public Room getRoom() {
			return room;
		}

		public Presence getPresence() {
			return presence;
		}

		public String getNickname() {
			return nickname;
		}
	}

	public static class InvitationReceivedEvent extends BaseEvent {

		private final Message message;
		private final BareJID roomJID;
		private final JID inviterJID;
		private final String reason;
		private final String password;

		public InvitationReceivedEvent(SessionObject sessionObject, Message message, BareJID roomJID, JID inviterJID,
				String reason, String password) {
			super(InvitationReceived, sessionObject);
			this.message = message;
			this.roomJID = roomJID;
			this.inviterJID = inviterJID;
			this.reason = reason;
			this.password = password;
		}

		public Message getMessage() {
			return message;
		}

		public BareJID getRoomJID() {
			return roomJID;
		}

		public JID getInviterJID() {
			return inviterJID;
		}

		public String getReason() {
			return reason;
		}

		public String getPassword() {
			return password;
		}
	}

	private final Jaxmpp jaxmpp;
	private final Map<BareJID, Room> rooms = new ConcurrentHashMap<BareJID, Room>();

	public MucModule(Jaxmpp jaxmpp) {
		this.jaxmpp = jaxmpp;
	}

	/** Enters room roomName@mucServer under the nickname; the Room is returned at once. */
	public Room join(String roomName, String mucServer, String nickname) throws JaxmppException {
		BareJID roomJid = BareJID.bareJIDInstance(roomName, mucServer);
		Room room = new Room(jaxmpp, roomJid, nickname);
		rooms.put(roomJid, room);
		Presence presence = Presence.create();
		presence.setTo(JID.jidInstance(roomJid, nickname));
		presence.addChild(new DefaultElement("x", null, XMLNS_MUC));
		jaxmpp.send(presence);
		return room;
	}

	/** Leaves the room; it is forgotten when the room confirms (our own unavailable presence). */
	public void leave(Room room) throws JaxmppException {
		Presence presence = Presence.create();
		presence.setType(StanzaType.unavailable);
		presence.setTo(JID.jidInstance(room.getRoomJid(), room.getNickname()));
		jaxmpp.send(presence);
	}

	/** Handles a presence from a joined room; false when it is not a room presence. */
	public boolean process(Presence presence) throws XMLException {
		JID from = presence.getFrom();
		Room room = from == null ? null : rooms.get(from.getBareJid());
		if (room == null) {
			return false;
		}
		String nick = from.getResource();
		EventType event;
		if (presence.getType() == StanzaType.error) {
			rooms.remove(room.getRoomJid());
			return true;
		} else if (presence.getType() == StanzaType.unavailable) {
			room.occupants.remove(nick);
			if (nick != null && nick.equals(room.getNickname())) {
				rooms.remove(room.getRoomJid());
			}
			event = OccupantLeaved;
		} else {
			event = room.occupants.add(nick) ? OccupantComes : OccupantChangedPresence;
		}
		jaxmpp.fireEvent(new MucEvent(event, jaxmpp.getSessionObject(), room, null, presence, nick));
		return true;
	}

	/** Handles room messages and invitations; false for any other message. */
	public boolean process(Message message) throws XMLException {
		Element x = message.getChildrenNS("x", XMLNS_MUC_USER);
		Element invite = x == null ? null : x.getFirstChild("invite");
		JID from = message.getFrom();
		if (invite != null && from != null) {
			Element reason = invite.getFirstChild("reason");
			Element password = x.getFirstChild("password");
			jaxmpp.fireEvent(new InvitationReceivedEvent(jaxmpp.getSessionObject(), message, from.getBareJid(),
					JID.jidInstance(invite.getAttribute("from")), reason == null ? null : reason.getValue(),
					password == null ? null : password.getValue()));
			return true;
		}
		Room room = from == null ? null : rooms.get(from.getBareJid());
		if (room == null && message.getType() != StanzaType.groupchat) {
			return false;
		}
		jaxmpp.fireEvent(new MucEvent(MucMessageReceived, jaxmpp.getSessionObject(), room, message, null,
				from == null ? null : from.getResource()));
		return true;
	}

	public void clear() {
		rooms.clear();
	}
}
