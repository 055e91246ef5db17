/*
 * Supplies the jabber:iq:bst:groupchat namespace to BstIQ; the join and quit requests append their
 * own suffixes to it.
 */
package com.caltevan.akario.group_chats.xmpp.iq;

import com.caltevan.akario.xmpp.custompackets.BstIQ;

import tigase.jaxmpp.core.client.xml.XMLException;

public class IQGroupChat extends BstIQ {

    public static final String nameSpace = "jabber:iq:bst:groupchat";

    @Override
    protected String getNameSpace() {
        return nameSpace;
    }

    public IQGroupChat() throws XMLException {
        super();
    }

}
