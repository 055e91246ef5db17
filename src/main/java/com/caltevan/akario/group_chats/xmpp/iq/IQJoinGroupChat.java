/*
 * Builds a join request for a group chat. It is a BstIQ query in the groupchat:join namespace
 * holding a groupchat field whose id attribute is the room's bare JID.
 */
package com.caltevan.akario.group_chats.xmpp.iq;

import com.caltevan.utils.StringUtil;
import com.caltevan.utils.xml.ElementUtils;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;

public class IQJoinGroupChat extends IQGroupChat {

    public static final String queryListSpace = ":join";

    private BareJID bareJID;

    @Override
    protected String getQueryListNameSpace() {
        return this.getNameSpace() + queryListSpace;
    }

    public IQJoinGroupChat(BareJID bareJID) throws XMLException {
        super();
        this.bareJID = bareJID;
        // Runs only after bareJID is assigned; any code run inside super() would still see the
        // field as null, so the id attribute is added here.
        this.initQueryElement();
    }

    @Override
    public Element initQueryElement() throws XMLException {
        Element queryElement = super.initQueryElement();
        Element groupChatElement = ElementUtils.addField(queryElement, "groupchat", null);
        // The groupchat field is always added, but it gets an id only when the JID passes the
        // check.
        if(StringUtil.notNull(bareJID)){
            groupChatElement.setAttribute("id", bareJID.toString());
        }
        return queryElement;
    }
}
