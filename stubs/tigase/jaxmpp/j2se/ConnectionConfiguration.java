/* Stand-in for tigase jaxmpp 2.x: connection settings, kept as properties of the SessionObject. */
package tigase.jaxmpp.j2se;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.SessionObject;

public class ConnectionConfiguration {

	public enum ConnectionType {
		socket, bosh
	}

	static final String CONNECTION_TYPE = "CONNECTION_TYPE";
	static final String BOSH_SERVICE = "BOSH_SERVICE";
	static final String SERVER_HOST = "SERVER_HOST";
	static final String SERVER_PORT = "SERVER_PORT";

	private final SessionObject sessionObject;

	ConnectionConfiguration(SessionObject sessionObject) {
		this.sessionObject = sessionObject;
	}

	public void setConnectionType(ConnectionType type) {
		sessionObject.setProperty(CONNECTION_TYPE, type);
	}

	public void setBoshService(String url) {
		sessionObject.setProperty(BOSH_SERVICE, url);
	}

	/** Host to open the socket to; the JID's domain when not set. */
	public void setServer(String host) {
		sessionObject.setProperty(SERVER_HOST, host);
	}

	public void setPort(int port) {
		sessionObject.setProperty(SERVER_PORT, port);
	}

	public void setUserJID(String jid) {
		sessionObject.setProperty(SessionObject.USER_BARE_JID, BareJID.bareJIDInstance(jid));
	}

	public void setUserPassword(String password) {
		sessionObject.setProperty(SessionObject.PASSWORD, password);
	}
}
