/* Stand-in for tigase jaxmpp 2.x: receives the events it was registered for. */
package tigase.jaxmpp.core.client.observer;

import tigase.jaxmpp.core.client.exceptions.JaxmppException;

public interface Listener<E extends BaseEvent> {

	void handleEvent(E be) throws JaxmppException;
}
