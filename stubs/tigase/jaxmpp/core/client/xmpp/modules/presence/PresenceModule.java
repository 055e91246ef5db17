/* Stand-in for tigase jaxmpp 2.x: contact presence events, fired from received presences. */
package tigase.jaxmpp.core.client.xmpp.modules.presence;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.observer.BaseEvent;
import tigase.jaxmpp.core.client.observer.EventType;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;
import tigase.jaxmpp.j2se.Jaxmpp;

public class PresenceModule {

	public static final EventType ContactAvailable = new EventType("PresenceModule.ContactAvailable");
	public static final EventType ContactChangedPresence = new EventType("PresenceModule.ContactChangedPresence");
	public static final EventType ContactUnavailable = new EventType("PresenceModule.ContactUnavailable");
	public static final EventType ContactUnsubscribed = new EventType("PresenceModule.ContactUnsubscribed");

	public static class PresenceEvent extends BaseEvent {

		private final Presence presence;

		public PresenceEvent(EventType type, SessionObject sessionObject, Presence presence) {
			super(type, sessionObject);
			this.presence = presence;
		}

		public Presence getPresence() {
			return presence;
		}
	}

	private final Jaxmpp jaxmpp;
	/** Last available presence of each full JID. */
	private final Map<JID, Presence> available = new ConcurrentHashMap<JID, Presence>();

	public PresenceModule(Jaxmpp jaxmpp) {
		this.jaxmpp = jaxmpp;
	}

	/**
	 * First available presence of a JID: ContactAvailable, later ones ContactChangedPresence;
	 * unavailable: ContactUnavailable; unsubscribe(d): ContactUnsubscribed. Subscription requests
	 * and grants (subscribe, subscribed) go out as ContactAvailable, where the app's presence
	 * listener looks for them.
	 */
	public void process(Presence presence) throws XMLException {
		StanzaType type = presence.getType();
		JID from = presence.getFrom();
		EventType event;
		if (type == null) {
			event = from != null && available.put(from, presence) != null ? ContactChangedPresence : ContactAvailable;
		} else if (type == StanzaType.unavailable) {
			if (from != null) {
				available.remove(from);
			}
			event = ContactUnavailable;
		} else if (type == StanzaType.unsubscribe || type == StanzaType.unsubscribed) {
			event = ContactUnsubscribed;
		} else if (type == StanzaType.subscribe || type == StanzaType.subscribed) {
			event = ContactAvailable;
		} else {
			return;
		}
		jaxmpp.fireEvent(new PresenceEvent(event, jaxmpp.getSessionObject(), presence));
	}

	public void clear() {
		available.clear();
	}
}
