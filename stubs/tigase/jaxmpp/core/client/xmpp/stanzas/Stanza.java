/* Stand-in for tigase jaxmpp 2.x: a top-level stanza (iq, message or presence) over an Element. */
package tigase.jaxmpp.core.client.xmpp.stanzas;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.XMPPException;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.ElementWrapper;
import tigase.jaxmpp.core.client.xml.XMLException;

public class Stanza extends ElementWrapper {

	public Stanza(Element element) {
		super(element);
	}

	public JID getFrom() throws XMLException {
		return JID.jidInstance(getAttribute("from"));
	}

	public void setFrom(JID jid) throws XMLException {
		setAttribute("from", jid == null ? null : jid.toString());
	}

	public JID getTo() throws XMLException {
		return JID.jidInstance(getAttribute("to"));
	}

	public void setTo(JID jid) throws XMLException {
		setAttribute("to", jid == null ? null : jid.toString());
	}

	public String getId() throws XMLException {
		return getAttribute("id");
	}

	public void setId(String id) throws XMLException {
		setAttribute("id", id);
	}

	/** The type attribute; null when absent or not a known type. */
	public StanzaType getType() throws XMLException {
		String t = getAttribute("type");
		if (t == null) {
			return null;
		}
		try {
			return StanzaType.valueOf(t);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public void setType(StanzaType type) throws XMLException {
		setAttribute("type", type == null ? null : type.name());
	}

	/** Condition of the error child of an error stanza, or null. */
	public XMPPException.ErrorCondition getErrorCondition() throws XMLException {
		Element error = getFirstChild("error");
		if (error == null) {
			return null;
		}
		for (Element c : error.getChildren()) {
			XMPPException.ErrorCondition cond = XMPPException.ErrorCondition.getByElementName(c.getName());
			if (cond != null) {
				return cond;
			}
		}
		return XMPPException.ErrorCondition.undefined_condition;
	}

	protected String getChildValue(String name) throws XMLException {
		Element c = getFirstChild(name);
		return c == null ? null : c.getValue();
	}
}
