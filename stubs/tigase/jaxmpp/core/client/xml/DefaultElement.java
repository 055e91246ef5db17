/* Stand-in for tigase jaxmpp 2.x: plain in-memory Element that serializes itself as XML. */
package tigase.jaxmpp.core.client.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DefaultElement implements Element {

	private final String name;
	private String xmlns;
	private String value;
	private Element parent;
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();
	private final List<Element> children = new ArrayList<Element>();

	public DefaultElement(String name) {
		this(name, null, null);
	}

	public DefaultElement(String name, String value, String xmlns) {
		this.name = name;
		this.value = value;
		this.xmlns = xmlns;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getXMLNS() throws XMLException {
		if (xmlns == null && parent != null) {
			return parent.getXMLNS();
		}
		return xmlns;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String getAttribute(String name) {
		if ("xmlns".equals(name)) {
			return xmlns;
		}
		return attributes.get(name);
	}

	@Override
	public void setAttribute(String name, String value) {
		if ("xmlns".equals(name)) {
			xmlns = value;
		} else if (value == null) {
			attributes.remove(name);
		} else {
			attributes.put(name, value);
		}
	}

	@Override
	public Element addChild(Element child) throws XMLException {
		children.add(child);
		child.setParent(this);
		return child;
	}

	@Override
	public List<Element> getChildren() {
		return new ArrayList<Element>(children);
	}

	@Override
	public List<Element> getChildren(String name) throws XMLException {
		List<Element> out = new ArrayList<Element>();
		for (Element c : children) {
			if (name.equals(c.getName())) {
				out.add(c);
			}
		}
		return out;
	}

	@Override
	public Element getChildrenNS(String name, String xmlns) throws XMLException {
		for (Element c : children) {
			if (name.equals(c.getName()) && (xmlns == null || xmlns.equals(c.getXMLNS()))) {
				return c;
			}
		}
		return null;
	}

	@Override
	public Element getFirstChild() {
		return children.isEmpty() ? null : children.get(0);
	}

	@Override
	public Element getFirstChild(String name) throws XMLException {
		List<Element> l = getChildren(name);
		return l.isEmpty() ? null : l.get(0);
	}

	@Override
	public Element getParent() {
		return parent;
	}

	@Override
	public void setParent(Element parent) {
		this.parent = parent;
	}

	@Override
	public String getAsString() throws XMLException {
		StringBuilder sb = new StringBuilder();
		sb.append('<').append(name);
		if (xmlns != null && (parent == null || !xmlns.equals(parent.getXMLNS()))) {
			sb.append(" xmlns=\"").append(escape(xmlns)).append('"');
		}
		for (Map.Entry<String, String> a : attributes.entrySet()) {
			sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
		}
		if (value == null && children.isEmpty()) {
			return sb.append("/>").toString();
		}
		sb.append('>');
		if (value != null) {
			sb.append(escape(value));
		}
		for (Element c : children) {
			sb.append(c.getAsString());
		}
		return sb.append("</").append(name).append('>').toString();
	}

	public static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			switch (ch) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(ch);
			}
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		try {
			return getAsString();
		} catch (XMLException e) {
			return "<" + name + "/>";
		}
	}
}
