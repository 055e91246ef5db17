/*
 * Builds a request for the comment list of a feed node, under the namespace
 * "jabber:iq:bst:feeds:comments:list". Each of the node id, the type and the last item becomes a
 * query attribute only when it is present.
 */
package com.caltevan.akario.xmpp.custompackets.feed;

import com.caltevan.utils.StringUtil;

import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;

public class IQRequestFeedCommentList extends CommentsIQ{
    public static final String queryListSpace = ":list";
    protected static final String tag = "bst";
    private Integer nodeid = null;
    private String lastItem = null;
    private String type = null;
    
    protected String getQueryListNameSpace() {
        return getNameSpace()+queryListSpace;
    }
    
    /**
     * The fields are assigned before initQueryElement runs, because that method reads them.
     */
    public IQRequestFeedCommentList(Integer nodeid, String lastItem, String type) throws XMLException {
        this.type = type;
        this.nodeid = nodeid;
        this.lastItem = lastItem;
        initQueryElement();
    }
    
    public IQRequestFeedCommentList(Integer nodeid, String type) throws XMLException {
    	this(nodeid, null, type);
    }
    
    @Override
    public Element initQueryElement() throws XMLException {
    	Element queryElement = super.initQueryElement();
    	// The Integer node id is written as text. For example, 42 becomes the attribute
    	// nodeid="42".
    	if (StringUtil.notNull(nodeid)) queryElement.setAttribute("nodeid", StringUtil.convertIntToString(nodeid));
    	if (StringUtil.notNull(type)) queryElement.setAttribute("type", type);
    	if (StringUtil.notNull(lastItem)) queryElement.setAttribute("lastitem", lastItem);
    	
    	return queryElement;
    }

}
