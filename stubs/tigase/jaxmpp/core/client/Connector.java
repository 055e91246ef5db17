/* Stand-in for tigase jaxmpp 2.x: connection states and the state-change event. */
package tigase.jaxmpp.core.client;

import tigase.jaxmpp.core.client.observer.BaseEvent;
import tigase.jaxmpp.core.client.observer.EventType;

public interface Connector {

	/** Session property holding the current State. */
	String CONNECTOR_STAGE_KEY = "CONNECTOR#STAGE_KEY";

	EventType StateChanged = new EventType("Connector.StateChanged");

	enum State {
		connecting, connected, disconnecting, disconnected
	}

	class ConnectorEvent extends BaseEvent {

		private final State state;

		public ConnectorEvent(EventType type, SessionObject sessionObject, State state) {
			super(type, sessionObject);
			this.state = state;
		}

		public State getState() {
			return state;
		}
	}
}
