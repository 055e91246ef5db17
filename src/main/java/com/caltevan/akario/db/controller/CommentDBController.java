/*
 * Static facade over comment storage: every method resolves the CommentService for the Context
 * through DBController and forwards a single call. Comments are grouped by an Integer fid for
 * batch save, load and removal, and can also be removed by commentId. If no service is available,
 * writes and removals return false and the load returns null.
 */
package com.caltevan.akario.db.controller;

import android.content.Context;

import com.caltevan.akario.db.CommentService;
import com.caltevan.akario.model.FeedCommentItem;

import java.util.Collection;

public class CommentDBController {

	/**
	 * Saves a whole collection under one fid in a single service call, whereas saveCommentToDB
	 * below passes one item.
	 */
	public static boolean saveCommentsToDB(Context context, Collection<FeedCommentItem> comments, Integer fid){
		boolean result = false;
		CommentService commentService = DBController.getCommentServices(context);
		if(commentService == null) return result;
		
		result = commentService.saveFeedCommentItemsToDB(comments, fid);
		return result;
	}
	
	
	public static boolean saveCommentToDB(Context context, FeedCommentItem comment, Integer fid){
		boolean result = false;
		CommentService commentService = DBController.getCommentServices(context);
		if(commentService == null) return result;
		
		result = commentService.saveComment(comment, fid);
		return result;
	}
	
	public static Collection<FeedCommentItem> getCommentsByFid(Context context, Integer fid){
		Collection<FeedCommentItem> result = null;
		CommentService commentService = DBController.getCommentServices(context);
		if(commentService == null) return result;
		
		result = commentService.loadItemsFromDB(fid);
		return result;
	}
	
	public static boolean removeCommentsByFid(Context context, Integer fid){
		boolean result = false;
		CommentService commentService = DBController.getCommentServices(context);
		if(commentService == null) return result;
		
		result = commentService.removeCommentsByFid(fid);
		return result;
	}
	
	/**
	 * Targets a comment by its own id rather than by the fid grouping used by the other methods.
	 */
	public static boolean removeCommentsByCommentId(Context context, Integer commentId){
		boolean result = false;
		CommentService commentService = DBController.getCommentServices(context);
		if(commentService == null) return result;
		
		result = commentService.removeCommentsByCommentId(commentId);
		return result;
	}
}
