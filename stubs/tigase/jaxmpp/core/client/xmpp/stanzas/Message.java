/* Stand-in for tigase jaxmpp 2.x: a message stanza. */
package tigase.jaxmpp.core.client.xmpp.stanzas;

import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;

public class Message extends Stanza {

	public Message(Element element) throws XMLException {
		super(element);
	}

	public static Message create() throws XMLException {
		return new Message(new DefaultElement("message"));
	}

	public String getBody() throws XMLException {
		return getChildValue("body");
	}

	public String getSubject() throws XMLException {
		return getChildValue("subject");
	}

	/**
	 * Text of the plain event child (&lt;event&gt; in the message's own namespace) that carries the
	 * server's JSON notifications; null when there is none. Pubsub and MUC events are not it.
	 */
	public String getEvent() throws XMLException {
		String ns = getXMLNS();
		for (Element c : getChildren("event")) {
			String cns = c.getXMLNS();
			if (cns == null || cns.equals(ns)) {
				return c.getValue();
			}
		}
		return null;
	}
}
