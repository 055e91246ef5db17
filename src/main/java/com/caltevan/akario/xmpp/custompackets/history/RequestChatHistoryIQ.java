/*
 * Builds an XMPP get IQ that asks the server's urn:xmpp:archive store for the conversation with
 * one contact, starting at a given point. The request carries a result-set limit so the server
 * returns at most a fixed number of items in one reply.
 */
package com.caltevan.akario.xmpp.custompackets.history;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

public class RequestChatHistoryIQ extends IQ {

	public RequestChatHistoryIQ(String start, BareJID with) throws XMLException {

		super(new DefaultElement("iq"));
		this.start = start;
		this.with = with;
		this.setType(StanzaType.get);
		// Runs after start and with are stored, since initChildElement reads both fields.
		initChildElement();
	}

	private void initChildElement() throws XMLException {

		Element retrieveElement = new DefaultElement("retrieve", null, "urn:xmpp:archive");

		retrieveElement.setAttribute("start", start);
		// with must not be null, because toString is called on it directly.
		retrieveElement.setAttribute("with", with.toString());

		Element setElement = new DefaultElement("set", null, "http://jabber.org/protocol/rsm");
		// The fixed RSM max of 30000 caps how many archived items one response may hold.
		Element maxElement = new DefaultElement("max", "30000", null);
		setElement.addChild(maxElement);

		retrieveElement.addChild(setElement);

		this.addChild(retrieveElement);
	}

	private String start;
	private BareJID with;
}
