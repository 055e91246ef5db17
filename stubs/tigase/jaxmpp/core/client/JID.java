/* Stand-in for tigase jaxmpp 2.x: a full JID (bare JID plus optional resource). */
package tigase.jaxmpp.core.client;

import java.io.Serializable;

public class JID implements Serializable {

	private final BareJID bareJid;
	private final String resource;

	protected JID(BareJID bareJid, String resource) {
		this.bareJid = bareJid;
		this.resource = resource == null || resource.isEmpty() ? null : resource;
	}

	public static JID jidInstance(String jid) {
		if (jid == null) {
			return null;
		}
		int slash = jid.indexOf('/');
		return new JID(BareJID.bareJIDInstance(jid), slash >= 0 ? jid.substring(slash + 1) : null);
	}

	public static JID jidInstance(BareJID bareJid) {
		return new JID(bareJid, null);
	}

	public static JID jidInstance(BareJID bareJid, String resource) {
		return new JID(bareJid, resource);
	}

	/** The user's JID on the logged-in account's domain. */
	public static JID jidInstanceFromUserId(String userId) {
		return new JID(BareJID.bareJIDInstanceFromUserId(userId), null);
	}

	public BareJID getBareJid() {
		return bareJid;
	}

	public String getResource() {
		return resource;
	}

	public String getLocalpart() {
		return bareJid.getLocalpart();
	}

	public String getDomain() {
		return bareJid.getDomain();
	}

	@Override
	public String toString() {
		return resource == null ? bareJid.toString() : bareJid + "/" + resource;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof JID && toString().equals(o.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}
