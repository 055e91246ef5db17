/*
 * Builds a set IQ, addressed to the search domain, that submits a jabber:x:data form to
 * jabber:iq:search. The constructor stores the flags, the search key and an optional company list,
 * then initQueryElement turns them into form fields. Enabled flags each add a field valued "1",
 * then company ids may follow, and the search key always comes last.
 */
package com.caltevan.akario.xmpp.custompackets.search;

import com.caltevan.akario.model.Parent;
import com.caltevan.utils.xml.ElementUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.xml.DefaultElement;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;
import tigase.jaxmpp.core.client.xmpp.stanzas.StanzaType;

public class SearchUserIQ extends IQ {

	/**
	 * checkArray positions map to Username, Name, Email and Group in that order; a shorter array
	 * skips the missing positions, and entries past the fourth are ignored.
	 */
	public SearchUserIQ(boolean[] checkArray, 
			String searchKey, 
			String searchDomain, 
			Collection<Parent> parents) throws XMLException {
		
		super(new DefaultElement("iq", null, "jabber:client"));
		this.setType(StanzaType.set);
		this.setTo(JID.jidInstance(searchDomain));
		this.checkArray = checkArray;
		this.searchKey = searchKey;
		// Must run before initQueryElement, because addCompanyField reads the parents list.
		addParentList(parents);
		
		initQueryElement();
	}

	/**
	 * A null collection leaves the list empty. The parents are copied into this object's own list,
	 * so later changes to the caller's collection do not reach the form.
	 */
	private void addParentList(Collection<Parent> parents) {

		if (parents != null) {
			this.parents.addAll(parents);
		}
	}

	private void initQueryElement() throws XMLException {
		
		Element queryElement = new DefaultElement("query", null, "jabber:iq:search");
		Element xElement = new DefaultElement("x", null, "jabber:x:data");
		xElement.setAttribute("type", "submit");
		
		// Each length check guards the index; for example, the array {true, false} yields only the
		// Username field.
		if (checkArray.length >= 1 && checkArray[0]) {
			Element filed = new DefaultElement("field", null, null);
			filed.setAttribute("var", "Username");
			Element valueElement = new DefaultElement("value", "1", null);
			filed.addChild(valueElement);
			xElement.addChild(filed);	
		}
		
		if (checkArray.length >= 2 && checkArray[1]) {
			Element filed = new DefaultElement("field", null, null);
			filed.setAttribute("var", "Name");
			Element valueElement = new DefaultElement("value", "1", null);
			filed.addChild(valueElement);
			xElement.addChild(filed);
		}
		
		if (checkArray.length >= 3 && checkArray[2]) {
			Element filed = new DefaultElement("field", null, null);
			filed.setAttribute("var", "Email");
			Element valueElement = new DefaultElement("value", "1", null);
			filed.addChild(valueElement);
			xElement.addChild(filed);
		}

		if (checkArray.length >= 4 && checkArray[3]) {
			Element filed = new DefaultElement("field", null, null);
			filed.setAttribute("var", "Group");
			Element valueElement = new DefaultElement("value", "1", null);
			filed.addChild(valueElement);
			xElement.addChild(filed);
		}

		// Company ids go after the flag fields and before the search field, which fixes the field
		// order in the submitted form.
		addCompanyField(xElement);
		
		// The search field is always added, whatever the flags, and carries the key as the value.
		Element filedElement2 = new DefaultElement("field", null, null);
		filedElement2.setAttribute("var", "search");
		Element valueElement2 = new DefaultElement("value", searchKey, null);
		filedElement2.addChild(valueElement2);
		xElement.addChild(filedElement2);
		
		queryElement.addChild(xElement);
		
		this.addChild(queryElement);
	}

	private void addCompanyField(Element xElement) throws XMLException {
		// With no parents, no x-companyid field is added. Otherwise ElementUtils adds one field,
		// and each parent's id, turned into text by joining it to an empty string, is added as a
		// value under it in list order.
		if (parents != null && parents.size() > 0) {
			Element filedElement = ElementUtils.addField(xElement, "field", null);
			ElementUtils.addAttribute(filedElement, "var", "x-companyid");
			for (Parent parent : parents) {
				ElementUtils.addField(filedElement, "value", parent.getId() + "");
			}
		}
	}

	private boolean[] checkArray = null;
	private String searchKey = null;
	private List<Parent> parents = new ArrayList<Parent>();
}
