/* Stand-in for tigase jaxmpp 2.x: the Android flavour of the client, the same socket client as j2se. */
package tigase.jaxmpp.android;

public class Jaxmpp extends tigase.jaxmpp.j2se.Jaxmpp {
}
