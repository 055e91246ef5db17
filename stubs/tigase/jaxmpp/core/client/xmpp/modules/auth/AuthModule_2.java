/* Stand-in for tigase jaxmpp 2.x: SASL authentication events (the login itself is in Jaxmpp). */
package tigase.jaxmpp.core.client.xmpp.modules.auth;

import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.observer.BaseEvent;
import tigase.jaxmpp.core.client.observer.EventType;
import tigase.jaxmpp.core.client.observer.Listener;

public class AuthModule_2 {

	public static final EventType AuthFailed = new EventType("AuthModule.AuthFailed");

	public static class AuthEvent extends BaseEvent {

		private final String error;

		public AuthEvent(EventType type, SessionObject sessionObject, String error) {
			super(type, sessionObject);
			this.error = error;
		}

		/** The SASL failure condition, e.g. "not-authorized". */
		public String getError() {
			return error;
		}
	}

	/**
	 * Marks the session disabled ("CC:DISABLED") when its credentials are refused, so that a
	 * reconnect loop stops trying the same password.
	 */
	public static class AuthFailedListener implements Listener<BaseEvent> {

		private static final AuthFailedListener instance = new AuthFailedListener();

		public static AuthFailedListener getInstance() {
			return instance;
		}

		@Override
		public void handleEvent(BaseEvent be) {
			System.err.println("XMPP authentication failed for " + be.getSessionObject().getUserBareJid() + ": "
					+ ((AuthEvent) be).getError());
			be.getSessionObject().setProperty("CC:DISABLED", Boolean.TRUE);
		}
	}
}
