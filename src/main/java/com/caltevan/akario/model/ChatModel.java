/*
 * Represents one conversation: its last ChatMessage and an unread count. The chat time and preview
 * text come from that last message, and are 0 and "" when none is set. A nested comparator orders
 * chats by last-message time, newest first.
 */
package com.caltevan.akario.model;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.utils.StringUtil;

import java.util.Comparator;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;

public class ChatModel extends JIDObject{
	private static final long serialVersionUID = -8261576817373775592L;

	protected ChatMessage lastChatMessage = null;
	protected Integer unreadMessageCount = 0;
	
    public ChatModel() {
		super();
	}

	public ChatModel(JID bareJID, String name, String base64Avatar) {
		super(bareJID, name, base64Avatar);
	}
	
	public ChatModel(JID bareJID, String name) {
		this(bareJID, name, null);
	}
	
	public ChatModel(BareJID bareJID, String name, String base64Avatar) {
		// Wraps the bare JID as a full JID with no resource.
		this(JID.jidInstance(bareJID), name, base64Avatar);
	}
	public ChatModel(BareJID bareJID, String name) {
		this(bareJID, name, null);
	}

	public ChatModel(String jid, String name, String base64Avatar) {
		this(JID.jidInstance(jid), name, base64Avatar);
	}
	
	public ChatModel(String jid, String name) {
		this(jid, name, null);
	}
	
	/**
	 * A plain ChatModel reports chat type 0.
	 */
	public int getChatType() {
		return 0;
	}
	
	/**
	 * True only when the JID string equals the service domain string; a null or empty JID per
	 * StringUtil gives false.
	 */
	public boolean isSystem() {
		String jid = getJIDString();

		return StringUtil.isNull(jid) ? false
				: jid.equals(XMPPServiceController.getDomainString());
	}
    public ChatMessage getLastChatMessage() {
		return lastChatMessage;
	}

	public void setLastChatMessage(ChatMessage lastChatMessage) {
		this.lastChatMessage = lastChatMessage;
	}
    public long getChatTimeValue(){
    	ChatMessage cmsg = this.getLastChatMessage();
    	return cmsg==null?0:cmsg.getTimeStampValue();
    }
    
    public void setUnreadMessageCount(Integer count){
    	this.unreadMessageCount = count;
    }
    
    public Integer getUnreadMessageCount(){
    	return this.unreadMessageCount;
    }
    public String getChatContentString(){
    	ChatMessage lastmsg = this.getLastChatMessage();
    	return lastmsg==null?"":lastmsg.getContentDataString();
    }
    
    @Override
	public String toString() {
    	return "ChatModel [chat_toname=" + getJID()
				+ ", chat_lastmessage=" + getChatContentString() + ", chat_time="
				+ getChatTimeValue() + "]";
	}

    public static class ChatComparatorByNewMessageCount implements Comparator<ChatModel> {

        /**
         * A null chat is treated as an empty chat with time 0, and any exception while reading a
         * time also counts as 0. Comparing time2 to time1 sorts in descending order, so chats with
         * times 100 and 200 put the 200 chat first.
         */
        public int compare(ChatModel c1, ChatModel c2) {
        	
        	if (c1 == null)
        		c1 = new ChatModel();
        	if (c2 == null)
        		c2 = new ChatModel();

            Long time1, time2;

            try {
                time1 = c1.getChatTimeValue();
            } catch (Exception e) {
                time1 = Long.valueOf(0);
            }

            try {
                time2 = c2.getChatTimeValue();
            } catch (Exception e) {
                time2 = Long.valueOf(0);
            }

           return  time2.compareTo(time1);
            
        }
    }

}
