/*
 * Builds a ready-to-send XMPP iq of type set, addressed to a multi-user chat room, that asks for
 * the room to be destroyed. The stanza carries a muc#owner query with a destroy element naming the
 * same room and an empty reason.
 */
package com.caltevan.akario.group_chats.xmpp.iq;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

public class IQDestroyRoom extends IQ {

    public IQDestroyRoom(BareJID bareJID) throws XMLException {
        super(new DefaultElement("iq", null, "jabber:client"));
        super.setType(StanzaType.set);
        Element groupChatElement = new DefaultElement("query", null, "http://jabber.org/protocol/muc#owner");
        Element destroy = new DefaultElement("destroy");
        // A null bareJID throws here, before the stanza is finished.
        destroy.setAttribute("jid", bareJID.toString());
        destroy.addChild(new DefaultElement("reason", "", null));
        groupChatElement.addChild(destroy);
        super.addChild(groupChatElement);
        super.setTo(JID.jidInstance(bareJID));
    }
}
