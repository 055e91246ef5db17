/* Stand-in for tigase jaxmpp 2.x: base exception of the client. */
package tigase.jaxmpp.core.client.exceptions;

public class JaxmppException extends Exception {

	public JaxmppException(String message) {
		super(message);
	}

	public JaxmppException(String message, Throwable cause) {
		super(message, cause);
	}

	public JaxmppException(Throwable cause) {
		super(cause);
	}
}
