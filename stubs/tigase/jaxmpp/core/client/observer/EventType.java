/* Stand-in for tigase jaxmpp 2.x: the kind of an event listeners register for. */
package tigase.jaxmpp.core.client.observer;

public class EventType {

	private final String name;

	public EventType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
