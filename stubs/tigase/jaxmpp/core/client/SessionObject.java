/* Stand-in for tigase jaxmpp 2.x: the properties and roster of one account's session. */
package tigase.jaxmpp.core.client;

import java.util.concurrent.ConcurrentHashMap;

import tigase.jaxmpp.core.client.xmpp.modules.roster.RosterStore;

public class SessionObject {

	public static final String USER_BARE_JID = "userBareJid";
	public static final String PASSWORD = "password";
	public static final String RESOURCE = "resource";
	public static final String BOUND_JID = "BOUND_JID";

	private static final Object NULL = new Object();

	private final ConcurrentHashMap<String, Object> properties = new ConcurrentHashMap<String, Object>();
	private final RosterStore roster;

	public SessionObject(RosterStore roster) {
		this.roster = roster;
	}

	@SuppressWarnings("unchecked")
	public <T> T getProperty(String key) {
		Object v = properties.get(key);
		return v == NULL ? null : (T) v;
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value == null ? NULL : value);
	}

	public BareJID getUserBareJid() {
		return getProperty(USER_BARE_JID);
	}

	public RosterStore getRoster() {
		return roster;
	}
}
