/*
 * Identifies a chat history query by the peer's bare JID and a start timestamp string. It converts
 * the string to epoch milliseconds on demand and caches the result until the string is replaced.
 */
package com.caltevan.akario.model;

import java.text.ParseException;

import org.jivesoftware.smack.util.StringUtils;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;

/**
 * The data model for chat history
 */

public class HistoryModel {
    private BareJID with = null;
    private String start="";
	private Long startTime = null;
	
	public HistoryModel(BareJID with, String start) {
		setWith(with);
		setStart(start);
	}
	public BareJID getWith() {
		return with;
	}
	public void setWith(BareJID with) {
		this.with = with;
	}
	
	public String getStart() {
		return start;
	}
	/**
	 * The string is parsed once through Smack's StringUtils.parseDate. A ParseException leaves the
	 * cache null, so the next call tries again, and setStart clears the cache.
	 */
	public Long getStartTime() throws ParseException {
		if(startTime==null){
			startTime = StringUtils.parseDate(start).getTime();
		}
		return startTime;
	}
	public void setStart(String start) {
		this.start = start;
		startTime=null;
	}

    public JID getWithJID(){
        return with != null ? JID.jidInstance(with) : null;
    }

}
