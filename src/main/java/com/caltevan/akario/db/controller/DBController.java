/*
 * Hands out one service object per database area, caching each in a static map keyed by the
 * application context of whatever Context the caller passes. Every getter follows the same
 * pattern: it returns null for a null context, and otherwise looks up the cached service, creating
 * and storing one on first use. The *DBController classes rely on that null to skip work, and the
 * cached objects stay in the maps for as long as the class is loaded.
 */
package com.caltevan.akario.db.controller;

import android.content.Context;

import com.caltevan.akario.db.AccountService;
import com.caltevan.akario.db.AttachmentService;
import com.caltevan.akario.db.ChatModelService;
import com.caltevan.akario.db.CommentService;
import com.caltevan.akario.db.CompanyMemberService;
import com.caltevan.akario.db.GroupService;
import com.caltevan.akario.db.HistoryrecordlabelService;
import com.caltevan.akario.db.ItemService;
import com.caltevan.akario.db.ListService;
import com.caltevan.akario.db.MessageService;

import java.util.HashMap;
import java.util.Map;

public class DBController {
	/**
	 * Keys are always application contexts, so an Activity and a Service of the same app map to
	 * the same entry instead of each getting its own service.
	 */
	private static Map<Context, ItemService> dbItemModels = new HashMap<>();
	private static Map<Context, MessageService> dbMessageModels = new HashMap<>();
	private static Map<Context, GroupService> dbGroupModels = new HashMap<>();
	private static Map<Context, HistoryrecordlabelService> dbHistoryRecordLabelModels = new HashMap<>();
	private static Map<Context, ChatModelService> chatModels = new HashMap<>();

	public static ItemService getDbItemModels(Context context) {
		if (context == null)
			return null;

		// Resolving to the application context keeps short-lived contexts such as activities out
		// of the static map; for example, calls from two different activities return the same
		// ItemService.
		Context ctx = context.getApplicationContext();
		ItemService dbItemService = dbItemModels.get(ctx);

		// A service is built only on the first request for a given context, and later calls reuse
		// it, so the database lookup in its constructor runs once per context.
		if (dbItemService == null) {
			dbItemService = new ItemService(ctx);
			dbItemModels.put(ctx, dbItemService);
		}
		return dbItemService;
	}

	public static MessageService getDbMessageModels(Context context) {
		if (context == null)
			return null;

		Context ctx = context.getApplicationContext();
		MessageService dbMessageService = dbMessageModels.get(ctx);

		if (dbMessageService == null) {
			dbMessageService = new MessageService(ctx);
			dbMessageModels.put(ctx, dbMessageService);
		}
		return dbMessageService;
	}

	public static GroupService getDbGroupModels(Context context) {
		if (context == null)
			return null;

		Context ctx = context.getApplicationContext();
		GroupService dbGroupService = dbGroupModels.get(ctx);

		if (dbGroupService == null) {
			dbGroupService = new GroupService(ctx);
			dbGroupModels.put(ctx, dbGroupService);
		}
		return dbGroupService;
	}

	public static HistoryrecordlabelService getDbHistoryRecordLabels(Context context) {
		// Same lookup-or-create pattern as getDbItemModels, applied to history record labels.
		if (context == null)
			return null;

		Context ctx = context.getApplicationContext();
		HistoryrecordlabelService historyrecoradService = dbHistoryRecordLabelModels.get(ctx);

		if (historyrecoradService == null) {
			historyrecoradService = new HistoryrecordlabelService(ctx);
			dbHistoryRecordLabelModels.put(ctx, historyrecoradService);
		}
		return historyrecoradService;
	}

	public static ChatModelService getChatModels(Context context) {
		if (context == null)
			return null;

		Context ctx = context.getApplicationContext();
		ChatModelService chatModelService = chatModels.get(ctx);

		if (chatModelService == null) {
			chatModelService = new ChatModelService(ctx);
			chatModels.put(ctx, chatModelService);
		}
		return chatModelService;
	}

	/**
	 * Declared next to its getter, but initialised like the other maps when the class loads.
	 */
	private static Map<Context, AccountService> accountModels = new HashMap<>();

	public static AccountService getAccountModels(Context context) {
		if (context == null)
			return null;
		Context ctx = context.getApplicationContext();
		AccountService service = accountModels.get(ctx);
		if (service == null) {
			service = new AccountService(ctx);
			accountModels.put(ctx, service);
		}
		return service;
	}

	private static Map<Context, AttachmentService> attachmentServices = new HashMap<>();

	/**
	 * Same pattern; a new AttachmentService is created only when none is cached for the
	 * application context.
	 */
	public static AttachmentService getAttachmentServices(Context context) {
		if (context == null)
			return null;
		Context ctx = context.getApplicationContext();
		AttachmentService service = attachmentServices.get(ctx);
		if (service == null) {
			service = new AttachmentService(ctx);
			attachmentServices.put(ctx, service);
		}
		return service;
	}

	private static Map<Context, CommentService> commentServices = new HashMap<>();

	public static CommentService getCommentServices(Context context) {
		if (context == null)
			return null;
		Context ctx = context.getApplicationContext();
		CommentService service = commentServices.get(ctx);
		if (service == null) {
			service = new CommentService(ctx);
			commentServices.put(ctx, service);
		}
		return service;
	}

	private static Map<Context, CompanyMemberService> companyMemberModels = new HashMap<>();

	public static CompanyMemberService getCompanyMemberModels(Context context) {
		if (context == null)
			return null;
		Context ctx = context.getApplicationContext();
		CompanyMemberService service = companyMemberModels.get(ctx);
		if (service == null) {
			service = new CompanyMemberService(ctx);
			companyMemberModels.put(ctx, service);
		}
		return service;
	}

	private static Map<Context, ListService> dbListModels = new HashMap<>();

	/**
	 * Like the getters above, this returns null only for a null context.
	 */
	public static ListService getDbListModels(Context context) {
		if (context == null)
			return null;
		Context ctx = context.getApplicationContext();
		ListService service = dbListModels.get(ctx);
		if (service == null) {
			service = new ListService(ctx);
			dbListModels.put(ctx, service);
		}
		return service;
	}
}
