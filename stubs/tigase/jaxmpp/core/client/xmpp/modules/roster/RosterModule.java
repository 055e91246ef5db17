/* Stand-in for tigase jaxmpp 2.x: roster events; reads roster results and pushes into the RosterStore. */
package tigase.jaxmpp.core.client.xmpp.modules.roster;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.observer.BaseEvent;
import tigase.jaxmpp.core.client.observer.EventType;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.j2se.Jaxmpp;

public class RosterModule {

	public static final String XMLNS = "jabber:iq:roster";

	public static final EventType ItemAdded = new EventType("RosterModule.ItemAdded");
	public static final EventType ItemRemoved = new EventType("RosterModule.ItemRemoved");
	public static final EventType ItemUpdated = new EventType("RosterModule.ItemUpdated");
	public static final EventType RosterPacketReceived = new EventType("RosterModule.RosterPacketReceived");

	public static class RosterEvent extends BaseEvent {

		private final RosterItem item;

		public RosterEvent(EventType type, SessionObject sessionObject, RosterItem item) {
			super(type, sessionObject);
			this.item = item;
		}

		public RosterItem getItem() {
			return item;
		}
	}

	public static class RosterReceivedEvent extends BaseEvent {

		public RosterReceivedEvent(SessionObject sessionObject) {
			super(RosterPacketReceived, sessionObject);
		}
	}

	private final Jaxmpp jaxmpp;

	public RosterModule(Jaxmpp jaxmpp) {
		this.jaxmpp = jaxmpp;
	}

	/** The full roster (answer to the roster get): replaces the store, then one received event. */
	public void processRoster(Element query) throws XMLException {
		RosterStore store = jaxmpp.getRoster();
		store.items.clear();
		if (query != null) {
			for (Element item : query.getChildren("item")) {
				RosterItem ri = toItem(item);
				store.items.put(ri.getJid(), ri);
			}
		}
		jaxmpp.fireEvent(new RosterReceivedEvent(jaxmpp.getSessionObject()));
	}

	/** A roster push: adds, updates or removes items and fires one event per item. */
	public void processPush(Element query) throws XMLException {
		RosterStore store = jaxmpp.getRoster();
		for (Element item : query.getChildren("item")) {
			RosterItem ri = toItem(item);
			EventType type;
			if ("remove".equals(ri.getSubscription())) {
				RosterItem old = store.items.remove(ri.getJid());
				if (old == null) {
					continue;
				}
				type = ItemRemoved;
			} else {
				type = store.items.put(ri.getJid(), ri) == null ? ItemAdded : ItemUpdated;
			}
			jaxmpp.fireEvent(new RosterEvent(type, jaxmpp.getSessionObject(), ri));
		}
	}

	/**
	 * Copies only jid, name and subscription; the library's roster items also keep the ask
	 * attribute and the group children, which are dropped here.
	 */
	private static RosterItem toItem(Element item) throws XMLException {
		RosterItem ri = new RosterItem(BareJID.bareJIDInstance(item.getAttribute("jid")));
		ri.setName(item.getAttribute("name"));
		ri.setSubscription(item.getAttribute("subscription"));
		return ri;
	}
}
