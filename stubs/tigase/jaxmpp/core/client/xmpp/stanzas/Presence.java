/* Stand-in for tigase jaxmpp 2.x: a presence stanza. */
package tigase.jaxmpp.core.client.xmpp.stanzas;

import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;

public class Presence extends Stanza {

	public Presence(Element element) throws XMLException {
		super(element);
	}

	public static Presence create() throws XMLException {
		return new Presence(new DefaultElement("presence"));
	}

	/** True for an available presence (one without a type attribute). */
	public boolean isAvailable() {
		try {
			return getAttribute("type") == null;
		} catch (XMLException e) {
			return false;
		}
	}
}
