/* Stand-in for tigase jaxmpp 2.x: the received-message event. */
package tigase.jaxmpp.core.client.xmpp.modules.chat;

import tigase.jaxmpp.core.client.SessionObject;
import tigase.jaxmpp.core.client.observer.BaseEvent;
import tigase.jaxmpp.core.client.observer.EventType;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;

public class MessageModule {

	public static final EventType MessageReceived = new EventType("MessageModule.MessageReceived");

	public static class AbstractMessageEvent extends BaseEvent {

		private final Message message;

		public AbstractMessageEvent(EventType type, SessionObject sessionObject, Message message) {
			super(type, sessionObject);
			this.message = message;
		}

		public Message getMessage() {
			return message;
		}
	}

	public static class MessageEvent extends AbstractMessageEvent {

		public MessageEvent(EventType type, SessionObject sessionObject, Message message) {
			super(type, sessionObject, message);
		}
	}
}
