/*
 * Parses an archive list response into a HistoryResult. Each chat child of the list element
 * becomes a HistoryModel built from its with and start attributes, added in document order. Other
 * children are skipped.
 */
package com.caltevan.akario.xmpp.providers;

import com.caltevan.akario.model.HistoryModel;
import com.caltevan.akario.model.HistoryResult;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;

public class ArchiveProvider {

	public static HistoryResult parseIQ(Stanza responseStanza) throws Exception {
		
		HistoryResult result = new HistoryResult();
		for (Element childElement : responseStanza.getFirstChild("list").getChildren()) {
			
			String tagName = childElement.getName();
			if ("chat".equals(tagName)) {
				HistoryModel historyModel = parseItem(childElement);
				result.addHistoryModel(historyModel);				
			}
		}
		return result;
	}

	private static HistoryModel parseItem(Element childElement) throws Exception {
		
		String withString = childElement.getAttribute("with");
		BareJID with = BareJID.bareJIDInstance(withString);		
		// The start attribute is passed on as raw text, and HistoryModel interprets it.
		return new HistoryModel(with, childElement.getAttribute("start"));
	}
}
