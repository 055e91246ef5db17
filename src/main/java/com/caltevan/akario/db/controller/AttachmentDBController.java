/*
 * Static facade over attachment storage keyed by an Integer fid: each method fetches the
 * AttachmentService for the Context from DBController and forwards one call. A missing service
 * makes the save methods return false and the lookups return null, without touching storage.
 */
package com.caltevan.akario.db.controller;

import android.content.Context;

import com.caltevan.akario.db.AttachmentService;
import com.caltevan.akario.model.AttachmentItem;

import java.util.Collection;
import java.util.Map;

public class AttachmentDBController {
	
	/**
	 * Map variant of the save; fid is applied to the whole batch, and the service's boolean is
	 * passed back unchanged.
	 */
	public static boolean saveAttachmentsItemToDB(Context context, Map<String, AttachmentItem> attchments, Integer fid){
		boolean result = false;
		AttachmentService attachmentService = DBController.getAttachmentServices(context);
		if(attachmentService == null) return result;
		
		result = attachmentService.saveAttachmentsItemToDB(attchments, fid);
		return result;
	}
	
	public static boolean saveAttachmentsItemToDB(Context context, Collection<AttachmentItem> attchments, Integer fid){
		boolean result = false;
		AttachmentService attachmentService = DBController.getAttachmentServices(context);
		if(attachmentService == null) return result;
		
		result = attachmentService.saveAttachmentsItemToDB(attchments, fid);
		return result;
	}
	
	public static Collection<String> getAttachmentIdsByFid(Context context, Integer fid){
		Collection<String> result = null;
		AttachmentService attachmentService = DBController.getAttachmentServices(context);
		if(attachmentService == null) return result;
		
		result = attachmentService.getAttachmentIds(fid);
		return result;
	}
	
	/**
	 * Shares its name with the fid overload but takes a String attachment id and returns a single
	 * item, so Java picks the overload by argument type.
	 */
	public static AttachmentItem getAttachmentIdsByFid(Context context, String attachmentId){
		AttachmentItem result = null;
		AttachmentService attachmentService = DBController.getAttachmentServices(context);
		if(attachmentService == null) return result;
		
		result = attachmentService.getItemModelsByAttachmentId(attachmentId);
		return result;
	}

}
