/*
 * Turns a user-search result stanza into RosterModel contacts. parseResponse treats the first
 * child of query as the result form and walks each item. From its fields it reads a JID, a display
 * name and a comma-joined group list, then builds a contact. Contacts that CurrentSession does not
 * know yet are stored there. All contacts are returned in item order.
 */
package com.caltevan.akario.xmpp.custompackets.search;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.model.RosterModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;

public class SearchUserResultProvider {

	public static Collection<RosterModel> parseResponse(Stanza responseStanza) throws XMLException {
		
		Element queryElement = responseStanza.getFirstChild("query");
		Element xElement = queryElement.getFirstChild();
		List<Element> itemList = xElement.getChildren("item");
		// Sized from the item count, since each item yields exactly one contact.
		Collection<RosterModel> rosters = new ArrayList<RosterModel>(itemList.size());
		
		for (Element itemElement : xElement.getChildren("item")) {
		
			// The starting JID comes from the form element's jid attribute, not the item's.
			// Joining it to "" turns a missing attribute into the text "null". A jid field in the
			// item replaces this value.
			String contactJID = "" + xElement.getAttribute("jid");
			String name = "";
			Integer companyId = 0;
			StringBuilder groupBuilder = new StringBuilder();
			
			for (Element fieldElement : itemElement.getChildren("field")) {
				
				String var = fieldElement.getAttribute("var");
				
				// Field names jid, Name and Group match regardless of case; x-companyid must match
				// exactly.
				if ("jid".equalsIgnoreCase(var)) {
					contactJID = fieldElement.getFirstChild().getValue();
				} else if ("Name".equalsIgnoreCase(var)) {
					name = fieldElement.getFirstChild().getValue();
				} else if ("Group".equalsIgnoreCase(var)) {
					List<Element> groupElements = fieldElement.getChildren("value");
					// Values are joined with ", " only between entries; for example, "Sales" and
					// "HR" become "Sales, HR".
					for (Iterator<Element> iterator = groupElements.iterator(); iterator.hasNext();) {
						Element groupElement = iterator.next();
						String groupName = groupElement.getValue();
						groupBuilder.append(groupName);
						if (iterator.hasNext()) {
							groupBuilder.append(", ");
						}
					}
				} else if ("x-companyid".equals(var)) {
					for (Element e : fieldElement.getChildren("value")) {
						// When the field has several values, each one overwrites the last, so only
						// the final value remains.
						companyId = StringUtil.convertStringToInt(e.getValue());
					}
				}
			}
			
			RosterModel contact = new RosterModel();
			// When StringUtil.notNull rejects the name, the JID is shown as the display name
			// instead.
			if (StringUtil.notNull(name)) {
				contact.setDisplayName(name);
			} else {
				contact.setDisplayName(contactJID);
			}
			contact.setSelected(false);
			contact.setJID(contactJID);
			contact.setDepartment(groupBuilder.toString());

			RosterModel existContact = CurrentSession.getRosterModelByJidObject(
					XMPPServiceController.getService(),
					contact,
					null
			);

			// The collection always receives the newly built object, even when an existing contact
			// is found; only the session store is skipped in that case.
			if (existContact == null) {
				// Keep the contact in the session when it is not known yet
				CurrentSession.putRosterModel(
						XMPPServiceController.getService(),
						contact
				);
			}
			rosters.add(contact);
		}
		
		return rosters;
	}
}
