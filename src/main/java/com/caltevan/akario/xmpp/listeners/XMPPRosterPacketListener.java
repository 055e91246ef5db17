/*
 * Watches for RosterPacketReceived events and passes them to processPacket. Its body is empty, so
 * received roster packets cause no action here unless a subclass overrides it.
 */
package com.caltevan.akario.xmpp.listeners;

import tigase.jaxmpp.core.client.observer.BaseEvent;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.modules.roster.RosterModule;

public class XMPPRosterPacketListener extends XMPPServiceListener {

	private static XMPPRosterPacketListener instance = null;

    public static XMPPRosterPacketListener getInstance() {
		if (XMPPRosterPacketListener.instance == null) {
			XMPPRosterPacketListener.instance = new XMPPRosterPacketListener();
		}
		return XMPPRosterPacketListener.instance;
	}
	
	@Override
    public void handleEvent(final BaseEvent event) throws XMLException {
		// Null events, and events of any other type, are ignored.
		if (event == null) {
			return;
		}

		if (RosterModule.RosterPacketReceived.equals(event.getType())) {
			final RosterModule.RosterReceivedEvent rosterEvent = (RosterModule.RosterReceivedEvent) event;
			this.processPacket(rosterEvent);
		}
	}

	public void processPacket(final RosterModule.RosterReceivedEvent event) throws XMLException {
    }
}
