/* Stand-in for tigase jaxmpp 2.x: error while building or reading XML. */
package tigase.jaxmpp.core.client.xml;

import tigase.jaxmpp.core.client.exceptions.JaxmppException;

public class XMLException extends JaxmppException {

	public XMLException(String message) {
		super(message);
	}
}
