/* Stand-in for tigase jaxmpp 2.x: an Element that hands every call to the element it wraps. */
package tigase.jaxmpp.core.client.xml;

import java.util.List;

public class ElementWrapper implements Element {

	private final Element element;

	public ElementWrapper(Element element) {
		this.element = element;
	}

	@Override
	public String getName() throws XMLException {
		return element.getName();
	}

	@Override
	public String getXMLNS() throws XMLException {
		return element.getXMLNS();
	}

	@Override
	public String getValue() throws XMLException {
		return element.getValue();
	}

	@Override
	public void setValue(String value) throws XMLException {
		element.setValue(value);
	}

	@Override
	public String getAttribute(String name) throws XMLException {
		return element.getAttribute(name);
	}

	@Override
	public void setAttribute(String name, String value) throws XMLException {
		element.setAttribute(name, value);
	}

	@Override
	public Element addChild(Element child) throws XMLException {
		return element.addChild(child);
	}

	@Override
	public List<Element> getChildren() throws XMLException {
		return element.getChildren();
	}

	@Override
	public List<Element> getChildren(String name) throws XMLException {
		return element.getChildren(name);
	}

	@Override
	public Element getChildrenNS(String name, String xmlns) throws XMLException {
		return element.getChildrenNS(name, xmlns);
	}

	@Override
	public Element getFirstChild() throws XMLException {
		return element.getFirstChild();
	}

	@Override
	public Element getFirstChild(String name) throws XMLException {
		return element.getFirstChild(name);
	}

	@Override
	public Element getParent() throws XMLException {
		return element.getParent();
	}

	@Override
	public void setParent(Element parent) throws XMLException {
		element.setParent(parent);
	}

	@Override
	public String getAsString() throws XMLException {
		return element.getAsString();
	}

	@Override
	public String toString() {
		return element.toString();
	}
}
