/* Stand-in for tigase jaxmpp 2.x: one contact of the roster. */
package tigase.jaxmpp.core.client.xmpp.modules.roster;

import tigase.jaxmpp.core.client.BareJID;

public class RosterItem {

	private final BareJID jid;
	private String name;
	/**
	 * A raw string here; the library uses a Subscription enum.
	 */
	private String subscription;

	public RosterItem(BareJID jid) {
		this.jid = jid;
	}

	public BareJID getJid() {
		return jid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubscription() {
		return subscription;
	}

	public void setSubscription(String subscription) {
		this.subscription = subscription;
	}
}
