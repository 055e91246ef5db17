/*
 * Builds a parameterless get IQ whose payload is an empty query in the jabber:iq:bst:session
 * namespace, wrapped in a bst element. Every instance carries the same payload.
 */
package com.caltevan.akario.xmpp.custompackets.session;

import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

public class RequestSessionIQ extends IQ {

	public RequestSessionIQ() throws XMLException {
		
		super(new DefaultElement("iq", null, "jabber:client"));
		this.setType(StanzaType.get);
		initQueryElement();
	}

	private void initQueryElement() throws XMLException {
		
		Element bstElement = new DefaultElement("bst", null, "jabber:iq:bst");
		Element queryElement = new DefaultElement("query", null, "jabber:iq:bst:session");
		bstElement.addChild(queryElement);
		this.addChild(bstElement);
	}
}
