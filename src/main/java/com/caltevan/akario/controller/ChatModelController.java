package com.caltevan.akario.controller;

import com.caltevan.akario.model.ChatMessage;
import com.caltevan.utils.StringUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;

/**
 * The Class ChatModelController.
 */
public class ChatModelController {
	
	/**
	 * Checks if is room.
	 *
	 * @param jid the jid
	 * @return true, if is room
	 */
	public static boolean isRoom(BareJID jid){
		boolean isRoom = StringUtil.isConferenceJid(jid);
		return isRoom;
	}
	
	/**
	 * Checks if is room.
	 *
	 * @param jid the jid
	 * @return true, if is room
	 */
	public static boolean isRoom(JID jid){
		boolean isRoom = StringUtil.isConferenceJid(jid);
		return isRoom;
	}
	
	/**
	 * Sort messages by remote time.
	 *
	 * @param messages the messages
	 */
	public static void sortMessagesByRemoteTime(List<ChatMessage> messages) {
		// Null, empty and single-element lists are left untouched.
		if (messages == null || messages.size() <= 1)
			return;

		Collections.sort(messages, ChatMessageAgeComparator.getInstance());
		// After an ascending sort the first timestamp is never greater than the last, so this
		// reverse only fires if the comparator is not consistent with getTimeStampValue.
		if (messages.size() > 0) {
			ChatMessage chatMessageFirst = messages.get(0);
			ChatMessage chatMessageLast = messages.get(messages.size() - 1);
			Long rtf = 0l;
			Long rtl = 0l;
			rtf = chatMessageFirst.getTimeStampValue();
			rtl = chatMessageLast.getTimeStampValue();
			if (rtf > rtl) {
				Collections.reverse(messages);
			}
		}
	}
	
	/**
	 * The Class ChatMessageDescComparator.
	 */
	public static class ChatMessageDescComparator implements Comparator<ChatMessage> {
		
		/** The instance. */
		private static ChatMessageDescComparator instance = null;
		
		/**
		 * Gets the single instance of ChatMessageDescComparator.
		 *
		 * @return single instance of ChatMessageDescComparator
		 */
		public static ChatMessageDescComparator getInstance(){
			// The lazy initialization is unsynchronized; a race only produces an extra stateless
			// instance.
			if(instance == null)
				instance = new ChatMessageDescComparator();
			return instance;
		}
		
		
		/* (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(ChatMessage lhs, ChatMessage rhs) {
			Long l,r;
			if (lhs == null)
				lhs = new ChatMessage();
			if (rhs == null)
				rhs = new ChatMessage();
			try {
				l = lhs.getTimeStampValue();
			} catch (Exception e) {
				l = 0l;
			}
			try {
				r = rhs.getTimeStampValue();
			} catch (Exception e) {
				r = 0l;
			}
			return r.compareTo(l);
		}
		
	}

	
	/**
	 * The Class ChatMessageAgeComparator.
	 */
	public static class ChatMessageAgeComparator implements Comparator<ChatMessage> {
		
		/** The instance. */
		private static ChatMessageAgeComparator instance = null;
		
		/**
		 * Gets the single instance of ChatMessageAgeComparator.
		 *
		 * @return single instance of ChatMessageAgeComparator
		 */
		public static ChatMessageAgeComparator getInstance(){
			if(instance == null)
				instance = new ChatMessageAgeComparator();
			return instance;
		}
		
		
		/* (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(ChatMessage lhs, ChatMessage rhs) {
			Long l,r;
			if (lhs == null)
				lhs = new ChatMessage();
			if (rhs == null)
				rhs = new ChatMessage();
			try {
				l = lhs.getTimeStampValue();
			} catch (Exception e) {
				l = 0l;
			}
			try {
				r = rhs.getTimeStampValue();
			} catch (Exception e) {
				r = 0l;
			}
			return l.compareTo(r);
		}
		
	}
	
}
