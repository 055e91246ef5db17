/*
 * Builds a feed list request under "jabber:iq:bst:feeds:list". The feed kind is sent as the type
 * attribute, with optional id and lastnode attributes added only when present. FEED_TYPE maps each
 * kind to its wire text.
 */
package com.caltevan.akario.xmpp.custompackets.feed;

import com.caltevan.utils.StringUtil;

import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;

public class IQRequestFeedList extends FeedIQ {
	private static final String ENUM_USER="user";
	private static final String ENUM_COMPANY="company";
	private static final String ENUM_GROUP="group";
	private static final String ENUM_ALL="all";
	private static final String queryListSpace = ":list";
	/**
	 * The constructor always overwrites this default, so passing a null type omits the type
	 * attribute entirely.
	 */
	private FEED_TYPE feedType = FEED_TYPE.FEED_TYPE_ALL;
	private String id = null;
	private String lastNode = null;

	protected String getQueryListNameSpace() {
		return getNameSpace() + queryListSpace;
	}

	public IQRequestFeedList(FEED_TYPE type, String id, String lastNode) throws XMLException {
		this.feedType = type;
		this.id = id;
		this.lastNode = lastNode;
		initQueryElement();
	}

	public IQRequestFeedList(FEED_TYPE type, String id) throws XMLException {
		this(type, id, null);
	}

	public IQRequestFeedList(FEED_TYPE type) throws XMLException {
		this(type, null, null);
	}

	@Override
	public Element initQueryElement() throws XMLException {
		Element queryElement = super.initQueryElement();
		
		if (feedType != null)  queryElement.setAttribute("type", feedType.toString());
		if (StringUtil.notNull(lastNode))  queryElement.setAttribute("lastnode", lastNode);
		if (StringUtil.notNull(id))  queryElement.setAttribute("id", id);
		
		return queryElement;
	}

	/**
	 * The company kind goes out as "company", even though the constant is spelled
	 * FEED_TYPE_COMPANIE.
	 */
	public static enum FEED_TYPE{
		FEED_TYPE_ALL(ENUM_ALL),
		FEED_TYPE_USER(ENUM_USER),
		FEED_TYPE_GROUP(ENUM_GROUP),
		FEED_TYPE_COMPANIE(ENUM_COMPANY);
		
		private final String text;

	    private FEED_TYPE(String text) {
	        this.text = text;
	    }
	    
	    /**
	     * Matching is exact and case-sensitive. For example, "group" gives FEED_TYPE_GROUP, but
	     * "Group" gives null.
	     */
	    public static FEED_TYPE getType(String type) {
	    	if (FEED_TYPE_ALL.equals(type)) {
	            return FEED_TYPE_ALL;
	        } else if (FEED_TYPE_COMPANIE.equals(type)) {
	            return FEED_TYPE_COMPANIE;
	        } else if (FEED_TYPE_USER.equals(type)) {
	            return FEED_TYPE_USER;
	        } else if (FEED_TYPE_GROUP.equals(type)) {
	            return FEED_TYPE_GROUP;
	        } else return null;
	    }
	    
	    /**
	     * This overloads equals for String and does not override Object.equals.
	     */
	    public boolean equals(String other) {
			return toString().equals(other);
		}
	    
	    @Override
	    public String toString() {
	    	// Each case returns the same text that the constant was built with, so the fallback to
	    	// text applies only to a constant without a case.
	    	switch(this) {
	    		case FEED_TYPE_USER:
	    			return ENUM_USER;
	    		case FEED_TYPE_ALL:
	    			return ENUM_ALL;
	    		case FEED_TYPE_GROUP:
	    			return ENUM_GROUP;
	    		case FEED_TYPE_COMPANIE:
	    			return ENUM_COMPANY;
	    		default:
	    			break;
	    	}
	    	return this.text;
	    }
	}
}
