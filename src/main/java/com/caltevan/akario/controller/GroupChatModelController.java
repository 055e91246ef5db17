package com.caltevan.akario.controller;

import com.caltevan.akario.model.ChatMessage;

import java.util.Collections;
import java.util.List;

/**
 * The Class GroupChatModelController.
 */
public class GroupChatModelController extends ChatModelController {
	
	
	/**
	 * Sort messages by remote time.
	 *
	 * @param messages the messages
	 */
	public static void sortMessagesByRemoteTime(List<ChatMessage> messages) {
		// Unlike the parent class, this does not check for null, so a null list throws.
		Collections.sort(messages, ChatMessageAgeComparator.getInstance());
	}
}
