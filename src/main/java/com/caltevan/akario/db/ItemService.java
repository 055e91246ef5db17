/*
 * Saves arbitrary model objects as JSON in the item_data table and loads them back, scoped to the
 * signed-in user and grouped by an item_type string. A save records the object's runtime class
 * name beside its JSON, so a load can rebuild the object with Class.forName and Gson without
 * knowing its type in advance. Public methods wrap the SQL in a TableOperator that the shared
 * ItemDB runs through writeOperator or readOperator while a lock is held on that ItemDB.
 */
package com.caltevan.akario.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.db.models.ItemDB;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.StringUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class ItemService {

	static final String getSavedItemModelsQuery = "SELECT * FROM item_data WHERE localuser_jid = ?  AND item_type = ?";
	static final String getSavedItemModelQuery = "SELECT * FROM item_data WHERE localuser_jid = ?  AND item_type = ? AND itemId = ?";
	private ItemDB mItemDB;
	/**
	 * Static, so every ItemService shares this one instance; saveItemModel clears it before
	 * filling it, and calls made through insertItemModel hold the mItemDB lock while doing so.
	 */
	private final static ContentValues contentValues = new ContentValues();

	public ItemService(Context ctx) {
		mItemDB = ItemDB.getInstance(ctx);
	}

	public boolean saveItemToDB(Object itemModel, String classType, String entryId) {
		return insertItemModel(itemModel, classType, entryId);
	}

	private boolean insertItemModel(final Object itemModel, final String classType, final String entryId) {
		synchronized (mItemDB) {
			TableOperator op = new TableOperator() {
				@Override
				public void doWork(SQLiteDatabase db) {
					saveItemModel(db, itemModel, entryId, classType);
				}
			};
			XMPPServiceController.showLog("Insert Item Model");
			// The boolean from writeOperator is what saveItemToDB returns; the true returned by
			// saveItemModel is discarded inside doWork.
			return mItemDB.writeOperator(op);
		}
	}

	public Object loadItemFromDB(String itemId, String classType) {
		XMPPServiceController.showLog("LOADING ITEM MODEL FROM DB");
		return getSavedItemModel(itemId, classType);
	}

	public Collection<Object> loadItemsFromDB(String classType) {
		XMPPServiceController.showLog("LOADING ITEM MODELS FROM DB");
		return getSavedItemModels(classType);
	}

	protected boolean saveItemModel(SQLiteDatabase db, Object itemModel, String entryId, String classType) {
		String local_user_jid = CurrentSession.getCurrentUserBareJIDString();
		// Clearing first matters because the values are reused: without it, saving a null model
		// would keep the class_name from the previous save.
		contentValues.clear();

		contentValues.put("localuser_jid", local_user_jid);
		contentValues.put("itemId", entryId);

		// A null model is still written: item_value becomes the empty string, and class_name is
		// left out of the values, so the column takes whatever default the table gives it.
		String itemModelJSON = "";
		if (itemModel != null) {
			Gson gson = new Gson();
			// Serialising with the runtime class keeps subclass fields, and storing its name lets
			// a load rebuild that exact type; if the class is renamed or moved, Class.forName
			// throws for older rows, and the loaders log and skip those rows.
			Class<?> unknownClass = itemModel.getClass();
			Object castModel = unknownClass.cast(itemModel);
			if (!(gson instanceof Gson))
				itemModelJSON = gson.toJson(castModel);
			else
				itemModelJSON = NBSGsonInstrumentation.toJson((Gson) gson, castModel);
			contentValues.put("class_name", unknownClass.getName());
		}
		contentValues.put("item_value", itemModelJSON);
		contentValues.put("item_type", classType);

		ContentValues contentValues2 = contentValues;

		if (!(db instanceof SQLiteDatabase))
			db.insertWithOnConflict("item_data", null, contentValues2, SQLiteDatabase.CONFLICT_REPLACE);
		else
			NBSSQLiteInstrumentation
					.insertWithOnConflict(db, "item_data", null, contentValues2, SQLiteDatabase.CONFLICT_REPLACE);

		return true;
	}

	private Collection<Object> getSavedItemModels(final String type) {
		synchronized (mItemDB) {
			// Keyed by itemId, so if two rows of the same type share an itemId, the row read later
			// replaces the earlier one; values() returns the map's view, in no set order.
			final HashMap<String, Object> itemsMap = new HashMap<String, Object>();

			TableOperator op = new TableOperator() {
				@Override
				public void doWork(SQLiteDatabase db) {
					String local_user_jid = CurrentSession.getCurrentUserBareJIDString();
					String[] a = {local_user_jid, type};
					Cursor cur;
					if (!(db instanceof SQLiteDatabase))
						cur = db.rawQuery(getSavedItemModelsQuery, a);
					else
						cur = NBSSQLiteInstrumentation.rawQuery(db, getSavedItemModelsQuery, a);

					if (cur.moveToFirst()) {
						do {
							Object saveModelObject = null;
							try {

								String modelObjectJSON = cur.getString(cur.getColumnIndex("item_value"));
								String className = cur.getString(cur.getColumnIndex("class_name"));
								String entryId = cur.getString(cur.getColumnIndex("itemId"));
								Gson gson = new Gson();

								// Rows with a null JSON value, or with a class name that fails
								// StringUtil.notNull, are left out of the result.
								if (modelObjectJSON != null && StringUtil.notNull(className)) {
									Class<?> clazz = Class.forName(className);
									if (clazz != null) {
										if (!(gson instanceof Gson))
											saveModelObject = gson.fromJson(modelObjectJSON, clazz);
										else
											saveModelObject = NBSGsonInstrumentation.fromJson((Gson) gson, modelObjectJSON, clazz);
									}
								}

								if (saveModelObject != null)
									itemsMap.put(entryId, saveModelObject);

							} catch (Exception e) {
								XMPPServiceController.printStackTrace(e);
							}
						} while (cur.moveToNext());
					}
					cur.close();
				}
			};
			mItemDB.readOperator(op);

			return itemsMap.values();
		}
	}

	private Object getSavedItemModel(final String itemId, final String type) {

		synchronized (mItemDB) {
			final List<Object> modelObjects = new ArrayList<Object>();

			TableOperator op = new TableOperator() {
				@Override
				public void doWork(SQLiteDatabase db) {
					Object saveModelObject = getSavedItem(db, type, itemId);
					if (saveModelObject != null)
						modelObjects.add(saveModelObject);
				}
			};
			mItemDB.readOperator(op);

			// getSavedItem yields one object or null, so the list holds at most one entry, and an
			// empty list means no row parsed for this user, type and id.
			Object ret = modelObjects.size() <= 0 ? null : modelObjects.get(0);
			return ret;
		}
	}

	private Object getSavedItem(SQLiteDatabase db, final String type, final String itemId) {
		String local_user_jid = CurrentSession.getCurrentUserBareJIDString();
		String[] a = {local_user_jid, type, itemId};

		Cursor cur;
		if (!(db instanceof SQLiteDatabase))
			cur = db.rawQuery(getSavedItemModelQuery, a);
		else
			cur = NBSSQLiteInstrumentation.rawQuery(db, getSavedItemModelQuery, a);

		// Keeps the value parsed from the last matching row
		Object saveModelObject = null;
		// A row that throws or lacks a class name leaves the value from an earlier row in place,
		// so a bad last row does not wipe out a good one.
		if (cur.moveToFirst()) {
			do {
				try {

					String modelObjectJSON = cur.getString(cur.getColumnIndex("item_value"));
					String className = cur.getString(cur.getColumnIndex("class_name"));
					Gson gson = new Gson();
					if (modelObjectJSON != null && StringUtil.notNull(className)) {
						Class<?> clazz = Class.forName(className);
						if (clazz != null) {
							if (!(gson instanceof Gson))
								saveModelObject = gson.fromJson(modelObjectJSON, clazz);
							else
								saveModelObject = NBSGsonInstrumentation.fromJson((Gson) gson, modelObjectJSON, clazz);
						}
					}

				} catch (Exception e) {
					XMPPServiceController.printStackTrace(e);
				}
			} while (cur.moveToNext());
		}
		cur.close();
		return saveModelObject;
	}
}
