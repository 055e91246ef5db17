/*
 * Fixes the base namespace for feed stanzas, which request and create subclasses extend.
 */
package com.caltevan.akario.xmpp.custompackets.feed;

import com.caltevan.akario.xmpp.custompackets.BstIQ;

import tigase.jaxmpp.core.client.xml.XMLException;

public class FeedIQ extends BstIQ{
		
		public static final String nameSpace = "jabber:iq:bst:feeds";
		
		protected String getNameSpace() {
			return nameSpace;
		}
		
		public FeedIQ() throws XMLException {
		}
	}
