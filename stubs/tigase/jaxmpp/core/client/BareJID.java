/* Stand-in for tigase jaxmpp 2.x: a bare JID (local@domain). */
package tigase.jaxmpp.core.client;

import java.io.Serializable;

public class BareJID implements Serializable {

	/** Domain used for ids given without one; set from the account that logs in. */
	public static volatile String defaultDomain;

	private final String localpart;
	private final String domain;

	protected BareJID(String localpart, String domain) {
		this.localpart = localpart == null || localpart.isEmpty() ? null : localpart;
		this.domain = domain == null ? "" : domain;
	}

	public static BareJID bareJIDInstance(String jid) {
		String s = jid == null ? "" : jid;
		int slash = s.indexOf('/');
		if (slash >= 0) {
			s = s.substring(0, slash);
		}
		int at = s.indexOf('@');
		return at >= 0 ? new BareJID(s.substring(0, at), s.substring(at + 1)) : new BareJID(null, s);
	}

	public static BareJID bareJIDInstance(String localpart, String domain) {
		return new BareJID(localpart, domain);
	}

	/** The user's bare JID on the logged-in account's domain ("42" becomes 42@domain). */
	public static BareJID bareJIDInstanceFromUserId(String userId) {
		if (userId != null && userId.indexOf('@') >= 0) {
			return bareJIDInstance(userId);
		}
		return new BareJID(userId, defaultDomain);
	}

	public String getLocalpart() {
		return localpart;
	}

	public String getDomain() {
		return domain;
	}

	@Override
	public String toString() {
		return localpart == null ? domain : localpart + "@" + domain;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BareJID && toString().equals(o.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}
