/*
 * Static facade that stores, reads and removes lists of strings keyed by a node id, delegating
 * each call to the ListService that DBController returns for the Context; a missing service turns
 * the calls into no-ops.
 */
package com.caltevan.akario.db.controller;

import android.content.Context;

import com.caltevan.akario.db.ListService;

import java.util.ArrayList;
import java.util.Collection;

public class ListDBController {

	public static void saveListToDB(Context context, String node_id, Collection<String> feedItems){
		ListService listService = DBController.getDbListModels(context);
		if(listService == null) return;
		listService.saveListToDB(node_id, feedItems);
	}
	
	/**
	 * Returns null when no service exists; otherwise it copies the service's result into a new
	 * ArrayList owned by the caller.
	 */
	public static Collection<String> loadListFromDB(Context context, String node_id){
		Collection<String> feedItems = null;
		ListService listService = DBController.getDbListModels(context);
		if(listService == null) return feedItems;
		feedItems = new ArrayList<String>();
		feedItems.addAll(listService.loadListFromDB(node_id));
		return feedItems;
	}
	
	public static boolean removeListFromDB(Context context, String node_id){
		ListService listService = DBController.getDbListModels(context);
		if(listService == null) return false;
		return listService.removeListFromDB(node_id);
	}
}
