/*
 * Fixes the namespace for feed comment stanzas, which subclasses extend with their own query
 * suffix.
 */
package com.caltevan.akario.xmpp.custompackets.feed;

import com.caltevan.akario.xmpp.custompackets.BstIQ;

import tigase.jaxmpp.core.client.xml.XMLException;

public  class CommentsIQ extends BstIQ{

        public static final String nameSpace = "jabber:iq:bst:feeds:comments";
        
        protected String getNameSpace() {
            return nameSpace;
        }
        
        public CommentsIQ() throws XMLException {
        }
    }
