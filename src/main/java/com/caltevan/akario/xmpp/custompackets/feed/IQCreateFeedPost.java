/*
 * Builds a feed post creation stanza under the namespace "jabber:iq:bst:feeds:create". When a
 * parent with an id is given, the query carries that node id and the parent's type. Otherwise the
 * query is marked public. The content data, when present, is attached as a "content" field holding
 * its string form.
 */
package com.caltevan.akario.xmpp.custompackets.feed;

import com.caltevan.akario.model.Parent;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.xml.ElementUtils;

import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;

public  class IQCreateFeedPost extends FeedIQ{
    public static final String queryListSpace = ":create";
    private ContentData contentData;
    private Parent parent;
    
    protected String getQueryListNameSpace() {
        return getNameSpace()+queryListSpace;
    }
    
    /**
     * The parent and content are stored before initQueryElement runs, because that method reads
     * both.
     */
    public IQCreateFeedPost(Parent parent, ContentData contentData) throws XMLException {
        this.parent = parent;
        this.contentData = contentData;
        
        initQueryElement();
    }
    
    public IQCreateFeedPost(ContentData contentData) throws XMLException {
    	this(null, contentData);
    }
    
    @Override
    public Element initQueryElement() throws XMLException {
    	Element queryElement = super.initQueryElement();
    	Integer nodeid = getNodeId();
		// A node id exists only when a parent is present, so addCompanyAttribute is reached only
		// with a non-null parent.
		if (StringUtil.notNull(nodeid)){
    		ElementUtils.addAttribute(queryElement, "nodeid", nodeid);
    		addCompanyAttribute(queryElement);
    	} else{
    		ElementUtils.addAttribute(queryElement, "type", "public");
    	}
    	
    	if(contentData != null) ElementUtils.addField(queryElement, "content", contentData.toString());
    	
    	return queryElement;
    }

	public Integer getNodeId() {
		if (parent == null) return null;
		
		return parent.getId();
	}
    
    /**
     * A parent whose type is null or empty is sent as "public".
     */
    private void addCompanyAttribute(Element queryElement) throws XMLException{
		String type = "";
    	if(parent != null) type = parent.getType();
		if(StringUtil.isNull(type)) type = "public";
		ElementUtils.addAttribute(queryElement, "type", type);
	}
}
