/* Stand-in for tigase jaxmpp 2.x: the roster items kept from the server's roster (jabber:iq:roster). */
package tigase.jaxmpp.core.client.xmpp.modules.roster;

import java.util.concurrent.ConcurrentHashMap;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;
import tigase.jaxmpp.j2se.Jaxmpp;

public class RosterStore {

	final ConcurrentHashMap<BareJID, RosterItem> items = new ConcurrentHashMap<BareJID, RosterItem>();
	private Jaxmpp jaxmpp;

	public void setJaxmpp(Jaxmpp jaxmpp) {
		this.jaxmpp = jaxmpp;
	}

	public RosterItem get(BareJID jid) {
		return jid == null ? null : items.get(jid);
	}

	/** Asks the server to remove the contact; the item goes when the server's roster push arrives. */
	public void remove(BareJID jid) throws JaxmppException {
		IQ iq = IQ.create();
		iq.setType(StanzaType.set);
		Element query = new DefaultElement("query", null, RosterModule.XMLNS);
		Element item = new DefaultElement("item");
		item.setAttribute("jid", jid.toString());
		item.setAttribute("subscription", "remove");
		query.addChild(item);
		iq.addChild(query);
		jaxmpp.send(iq);
	}
}
