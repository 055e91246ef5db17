/*
 * Static wrappers that look up the GroupService for a context through DBController and pass group
 * chat loads, saves, removals and clearing on to it. A null context makes the load return null and
 * the other calls do nothing.
 */
package com.caltevan.akario.db.controller;

import android.content.Context;

import com.caltevan.akario.db.GroupService;
import com.caltevan.akario.group_chats.model.GroupChatModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GroupDBController {

	public static List<GroupChatModel> loadRosterModelsFromDB(Context applicationContext) {
		GroupService dbGroupModels = DBController.getDbGroupModels(applicationContext);
		if (dbGroupModels == null)
			return null;

		// The group models are copied into a new ArrayList, so the caller gets a List it can
		// change without touching the service's collection.
		List<GroupChatModel> collecton2 = new ArrayList<>();
		Collection<GroupChatModel> collection = dbGroupModels.loadGroupModelsFromDB();
		collecton2.addAll(collection);
		return collecton2;
	}

	public static void saveGroupModelToDB(Context applicationContext, GroupChatModel model) {
		GroupService dbGroupModels = DBController.getDbGroupModels(applicationContext);
		if (dbGroupModels != null)
			dbGroupModels.saveGroupChatModelToDB(model);
	}

	public static void removeGroupModelFromDB(Context ctx, String JID) {
		GroupService dbGroupModels = DBController.getDbGroupModels(ctx);
		if (dbGroupModels != null)
			dbGroupModels.removeGroupModelFromDB(JID);
	}

	public static void clearGroupModelsFromDB(Context ctx) {
		GroupService dbGroupModels = DBController.getDbGroupModels(ctx);
		if (dbGroupModels != null)
			dbGroupModels.clearGroupModels();
	}

}
