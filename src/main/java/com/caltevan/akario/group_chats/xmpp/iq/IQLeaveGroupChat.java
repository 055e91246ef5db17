/*
 * Builds a quit request for a group chat. It is a BstIQ query in the groupchat:quit namespace that
 * names the room in a groupchat field's id attribute.
 */
package com.caltevan.akario.group_chats.xmpp.iq;

import com.caltevan.utils.StringUtil;
import com.caltevan.utils.xml.ElementUtils;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;

public class IQLeaveGroupChat extends IQGroupChat {

    public static final String queryQuitSpace = ":quit";

    private BareJID bareJID;

    public IQLeaveGroupChat(BareJID bareJID) throws XMLException {
        super();
        this.bareJID = bareJID;

        this.initQueryElement();
    }

    @Override
    protected String getQueryListNameSpace() {
        return this.getNameSpace() + queryQuitSpace;
    }

    @Override
    public Element initQueryElement() throws XMLException {
        Element queryElement = super.initQueryElement();
        // Unlike the join request, the groupchat field is left out entirely when the JID fails the
        // check, so the query then carries no groupchat field.
        if (StringUtil.notNull(bareJID)) {
            Element groupChatElement = ElementUtils.addField(queryElement, "groupchat", null);
            groupChatElement.setAttribute("id", bareJID.toString());
        }
        return queryElement;
    }

}
