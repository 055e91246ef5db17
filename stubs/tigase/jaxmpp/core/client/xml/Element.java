/* Stand-in for tigase jaxmpp 2.x: an XML element (stanzas and their children). */
package tigase.jaxmpp.core.client.xml;

import java.util.List;

public interface Element {

	String getName() throws XMLException;

	/** Own namespace, or the parent's when the element declares none. */
	String getXMLNS() throws XMLException;

	String getValue() throws XMLException;

	void setValue(String value) throws XMLException;

	String getAttribute(String name) throws XMLException;

	void setAttribute(String name, String value) throws XMLException;

	Element addChild(Element child) throws XMLException;

	List<Element> getChildren() throws XMLException;

	List<Element> getChildren(String name) throws XMLException;

	/** First child with this name and namespace, or null. */
	Element getChildrenNS(String name, String xmlns) throws XMLException;

	Element getFirstChild() throws XMLException;

	Element getFirstChild(String name) throws XMLException;

	Element getParent() throws XMLException;

	void setParent(Element parent) throws XMLException;

	String getAsString() throws XMLException;
}
