/*
 * Builds a get IQ that asks for the broadcast list. Its payload nests a bst element in the
 * broadcast namespace, a query element in the list namespace, and a service element. The service
 * element's text value is "broadcast." followed by the current domain, so the domain "example.com"
 * gives "broadcast.example.com". The domain is read once, when the stanza is constructed.
 */
package com.caltevan.akario.xmpp.custompackets.broadcast;

import com.caltevan.akario.XMPPServiceController;

import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

public class IQBroadcastMessageHistory extends IQ{
    
    public static final String BST_TAG = "bst";
    public static final String BROADCAST_XMLNS = "jabber:iq:bst:broadcast";
    public static final String BROADCAST_LIST_XMLNS = "jabber:iq:bst:broadcast:list";
    public static final String QUERY_TAG = "query";
    public static final String SERVICE_ATTR = "service";
    
    public static final String BROADCAST_SERVICE = "broadcast.";
    
    public IQBroadcastMessageHistory() throws XMLException {
        // The stanza is built on a fresh iq element in the jabber:client namespace before its type
        // and children are added.
        super(new DefaultElement("iq", null, "jabber:client"));
        setType(StanzaType.get);
        
        initChildElement();
        
    }
    
    private void initChildElement() throws XMLException{
        Element bst = new DefaultElement(BST_TAG, null, BROADCAST_XMLNS);
        Element query = new DefaultElement(QUERY_TAG, null, BROADCAST_LIST_XMLNS);
        // The third argument of DefaultElement is the namespace, so the service address is the
        // element's namespace and SERVICE_ATTR is its tag name.
        Element serv = new DefaultElement(SERVICE_ATTR, null, BROADCAST_SERVICE + XMPPServiceController.getDomainString());
        query.addChild(serv);
        bst.addChild(query);
        addChild(bst);
    }

}
