/*
 * Parses an archive retrieve response into a HistoryRetrieveResult. processResponse finds the
 * first chat element, builds a HistoryModel from its with and start attributes, and turns each to
 * child (sent by the current user) and from child (sent by the partner) into a ChatMessage, in
 * document order. Each message time is the history start time plus the item's secs offset in
 * milliseconds. The id defaults to that time joined to the partner JID unless a messageid child is
 * present. Messages whose body contains "@" plus the service domain are dropped, and children
 * other than to and from are ignored.
 */
package com.caltevan.akario.xmpp.providers;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.FileModel;
import com.caltevan.akario.model.HistoryModel;
import com.caltevan.akario.model.HistoryRetrieveResult;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.StringUtil;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;
import tigase.jaxmpp.core.client.xmpp.stanzas.Stanza;

public class ArchiveMessagesRetrieveProvider {
	
	private static final String STATUS = "status";
	private static final String BODY = "body";
	private static final String MESSAGEID = "messageid";


	public static HistoryRetrieveResult processResponse(Stanza responseStanza) throws Exception {
		
		// When no chat element exists, this returns null, and parseHistoryInfo then fails with a
		// NullPointerException on getAttribute.
		Element chatElement = getChatElement(responseStanza);		
		HistoryRetrieveResult result = new HistoryRetrieveResult();
		HistoryModel historyModel = parseHistoryInfo(chatElement);
		result.setHistory(historyModel);
		
		for (Element childElement : chatElement.getChildren()) {
			
			String tagName = childElement.getName();
			if ("to".equals(tagName)) {
				
				ChatMessage one = parseToItem(childElement, result.getHistoryModel());
				if (one != null) {
					result.addMessage(one);
				}
			} else if ("from".equals(tagName)) {
				ChatMessage one = parseFromItem(childElement, result.getHistoryModel());	
				if (one != null) {
					result.addMessage(one);
				}
			}
		}
		return result;
	}

	/**
	 * Depth-first, pre-order search that matches the tag name regardless of case; it returns the
	 * first match found, or null when the subtree has none.
	 */
	private static Element getChatElement(Element responseStanza)
			throws XMLException {

		for (Element childElement : responseStanza.getChildren()) {

			String tagName = childElement.getName();
			if ("chat".equalsIgnoreCase(tagName)) {
				return childElement;
			} else {
				childElement = getChatElement(childElement);
				if (childElement != null) {
					return childElement;
				}
			}
		}

		return null;
	}

	private static HistoryModel parseHistoryInfo(Element chatElement) throws Exception {
		
		BareJID with = BareJID.bareJIDInstance(chatElement.getAttribute("with"));
		String start = chatElement.getAttribute("start");
		HistoryModel result = new HistoryModel(with, start);
		return result;
	}

	private static ChatMessage parseFromItem(Element childElement, HistoryModel historyModel) throws Exception {
		
		String secs = childElement.getAttribute("secs");
		String jid = childElement.getAttribute("jid");
		String body = "";
		// secs becomes milliseconds before it is added; for example, secs "90" adds 90000 to the
		// start time. A non-numeric or missing secs value makes Long.parseLong throw.
		Long remoteTime = Long.parseLong(secs)*1000 + historyModel.getStartTime();
		// Default id used when no messageid child is present; for example, time 5000 with partner
		// a@b gives "5000a@b".
		String msgId = remoteTime + historyModel.getWith().toString();
		String status = "past";
		// A from item with no jid attribute is credited to the conversation partner.
		if (StringUtil.isNull(jid)) {
			jid = historyModel.getWith().toString();
		}
		
		for (Element childElement2 : childElement.getChildren()) {
			
			String tagName = childElement2.getName();
			if (MESSAGEID.equals(tagName)) {
				msgId = childElement2.getValue();
			} else if (STATUS.equals(tagName)) {
				status = childElement2.getValue();
			} else if (BODY.equals(tagName)) {
				body = childElement2.getValue();	
			}
		}
		
		XMPPServiceController.showLog("Incoming history message: " + body + ", Delay: " + secs);
		ChatMessage result = null;
		// A kept message whose sender passes StringUtil.isConferenceJid gets "@" plus the domain
		// as its sender instead.
		if (!body.contains("@" + XMPPServiceController.getDomainString())) {
			JID fullJID = JID.jidInstance(jid);
			if (StringUtil.isConferenceJid(fullJID)) {
				jid = "@" + XMPPServiceController.getDomainString();
			}
			result = createMessageForHistory(jid, body, msgId, status, remoteTime, false, historyModel);
		}
		
		return result;
	}

	private static ChatMessage parseToItem(Element childElement, HistoryModel historyModel) throws Exception {
		
		String secs = childElement.getAttribute("secs");
		// A to item never reads a jid attribute, so jid always ends up as the partner. The sender
		// is the current user, since isSelf is true below.
		String jid = null;
		String body = "";
		Long remoteTime = Long.parseLong(secs)*1000 + historyModel.getStartTime();
		String msgId = remoteTime + historyModel.getWith().toString();
		String status = "past";
		if (StringUtil.isNull(jid)) {
			jid = historyModel.getWith().toString();
		}
		
		for (Element childElement2 : childElement.getChildren()) {
			
			String tagName = childElement2.getName();
			if (MESSAGEID.equals(tagName)) {
				msgId = childElement2.getValue();
			} else if (STATUS.equals(tagName)) {
				status = childElement2.getValue();
			} else if (BODY.equals(tagName)) {
				body = childElement2.getValue();	
			}
		}
		
		XMPPServiceController.showLog("Incoming history message: " + body + ", Delay: " + secs);
		ChatMessage result = null;
		if (!body.contains("@" + XMPPServiceController.getDomainString())) {
			result = createMessageForHistory(jid, body, msgId, status, remoteTime, true, historyModel);
		}
		
		return result;
	}
	
	private static ChatMessage createMessageForHistory(final String remoteUser, final String body, final String messageID, final String stanzaStatus, final Long remoteTime, final boolean isSelf, HistoryModel historyModel) {
		
		int downloadState = 0;
		JID fromJID;

		if(isSelf){
			fromJID = CurrentSession.getCurrentUser().getJID();
		} else {
			fromJID = JID.jidInstance(remoteUser);
		}
			
		// Map the archived status to the local message state
		int messageState = 4;
			
		if(stanzaStatus.equals("past"))						messageState = 4;
		else if(stanzaStatus.equals("message"))				messageState = 1; 
		else if(stanzaStatus.equals("sent"))				messageState = 1;
		else if(stanzaStatus.equals("received"))			messageState = 5; 
		else if(stanzaStatus.equals("read"))				messageState = 6;
				
		// The owner is the current user, the conversation is the history partner, and the sender
		// is fromJID. The message has download state 0 and an empty FileModel.
		ChatMessage message = new ChatMessage(CurrentSession.getCurrentUser().getJID(), historyModel.getWithJID(), fromJID, body, messageState, downloadState, remoteTime.longValue(), messageID, new FileModel(), null);
		return message;
	}
}
