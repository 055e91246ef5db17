package com.caltevan.akario.xmpp.custompackets;

import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

/**
 * Base of the custom bst IQs: &lt;iq&gt;&lt;bst xmlns=getNameSpace()&gt;&lt;query
 * xmlns=getQueryListNameSpace()/&gt;&lt;/bst&gt;&lt;/iq&gt;. Subclasses set their fields and then call
 * initQueryElement, which adds their attributes to the query element.
 */
public abstract class BstIQ extends IQ {

	public static final String BST_TAG = "bst";
	public static final String QUERY_TAG = "query";

	public BstIQ() throws XMLException {
		// An iq element in the jabber:client namespace. It starts as a get, and initQueryElement
		// sets the final type.
		super(new DefaultElement("iq", null, "jabber:client"));
		setType(StanzaType.get);
	}

	protected abstract String getNameSpace();

	/** Namespace of the query element; subclasses append their operation, such as ":list". */
	protected String getQueryListNameSpace() {
		return getNameSpace();
	}

	/**
	 * Adds the bst and query elements and returns the query element. A list request is a get, any
	 * other operation (create, join, quit) a set.
	 */
	public Element initQueryElement() throws XMLException {
		String queryNameSpace = getQueryListNameSpace();
		// For example, a namespace ending in ":list" gives get and one ending in ":create" gives
		// set. A null namespace also gives set.
		setType(queryNameSpace != null && queryNameSpace.endsWith(":list") ? StanzaType.get : StanzaType.set);
		Element bstElement = new DefaultElement(BST_TAG, null, getNameSpace());
		// The query carries its own namespace, which differs from bst's when a subclass overrides
		// getQueryListNameSpace.
		Element queryElement = new DefaultElement(QUERY_TAG, null, queryNameSpace);
		bstElement.addChild(queryElement);
		// Every call appends another bst element, so this should be called once per IQ.
		addChild(bstElement);
		return queryElement;
	}
}
