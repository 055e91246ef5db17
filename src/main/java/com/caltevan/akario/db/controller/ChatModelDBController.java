/*
 * Thin static wrappers that fetch the ChatModelService for a context from DBController and forward
 * chat-model loads, saves and removals to it. A null context makes the loads return null and the
 * saves and removals do nothing.
 */
package com.caltevan.akario.db.controller;

import android.content.Context;

import com.caltevan.akario.db.ChatModelService;
import com.caltevan.akario.model.ChatModel;
import com.caltevan.akario.model.RosterModel;

import java.util.ArrayList;
import java.util.Collection;

public class ChatModelDBController {

	public static Collection<ChatModel> loadChatModelsFromDBOp(Context context, String bareJID) {
		ChatModelService service = DBController.getChatModels(context);
		if (service == null)
			return null;

		// Copying into a new ArrayList gives the caller a list it can change without touching the
		// collection the service returned.
		Collection<ChatModel> models = new ArrayList<>();
		Collection<ChatModel> collection = service.loadChatModelsFromDBOp(bareJID);
		models.addAll(collection);
		return models;
	}

	public static Collection<ChatModel> loadChatModelsFromDB(Context context) {
		ChatModelService service = DBController.getChatModels(context);
		if (service == null)
			return null;

		Collection<ChatModel> models = new ArrayList<>();
		Collection<ChatModel> collection = service.loadChatModelsFromDB();
		models.addAll(collection);
		return models;
	}

	public static void saveChatModelToDB(Context context, ChatModel chatModel) {
		ChatModelService service = DBController.getChatModels(context);
		if (service != null)
			service.saveChatModelToDB(chatModel);
	}

	public static void removeChatModelFromDB(Context context, RosterModel rosterModel) {
		// rosterModel must be non-null; only its bare JID string is used.
		removeChatModelFromDB(context, rosterModel.getBareJIDString());
	}

	public static void removeChatModelFromDB(Context context, String JID) {
		ChatModelService service = DBController.getChatModels(context);
		if (service != null)
			service.removeGroupModelFromDB(JID);
	}

}
