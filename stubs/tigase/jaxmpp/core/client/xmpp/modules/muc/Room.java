/* Stand-in for tigase jaxmpp 2.x: a joined multi-user chat room. */
package tigase.jaxmpp.core.client.xmpp.modules.muc;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.caltevan.akario.model.ChatMessage;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;
import tigase.jaxmpp.j2se.Jaxmpp;

public class Room {

	private final Jaxmpp jaxmpp;
	private final BareJID roomJid;
	private final String nickname;
	final Set<String> occupants = ConcurrentHashMap.newKeySet();

	Room(Jaxmpp jaxmpp, BareJID roomJid, String nickname) {
		this.jaxmpp = jaxmpp;
		this.roomJid = roomJid;
		this.nickname = nickname;
	}

	public BareJID getRoomJid() {
		return roomJid;
	}

	public String getNickname() {
		return nickname;
	}

	/** Sends the chat message to the room as a groupchat message (body as in Jaxmpp.sendMessage). */
	public void sendMessage(ChatMessage chatMessage, String type, String originalBody) throws JaxmppException {
		Message msg = Jaxmpp.createMessage(chatMessage, type, originalBody);
		msg.setTo(JID.jidInstance(roomJid));
		msg.setType(StanzaType.groupchat);
		jaxmpp.send(msg);
	}
}
