/*
 * Caches phone codes in a local SQLite table keyed by id and language, so one id can hold a
 * different name per language. Writes replace any row with the same id and language, reads return
 * one language sorted by name, and clear deletes one language. Each overload without a language
 * fills in the current language from LanguageController, so rows stored under an explicit language
 * are only seen by those overloads when that string equals the current language.
 */
package com.tordabex.sandbox.modules.selectors.phoneCode.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.tordabex.sandbox.modules.selectors.phoneCode.models.PhoneCode;
import com.tordabex.sandbox.network.networkUtils.LanguageController;
import com.tordabex.sandbox.storage.SandboxDB;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PhoneCodeDB extends SandboxDB
		implements PhoneCodeStorage {

	private static final String DB_SANDBOX = "Sandbox-Phone-Codes.db";
	private static final String DB_PHONE_CODES_TABLE = "sandbox_phone_codes";

	private static final String PROPERTY_ID = "id";
	private static final String PROPERTY_NAME = "name";
	private static final String PROPERTY_CODE = "code";
	private static final String PROPERTY_LANGUAGE = "language";

	private static String TAG = PhoneCodeDB.class.getSimpleName();
	private Context context;

	public PhoneCodeDB(final Context context) {

		super(context, DB_SANDBOX, null);

		this.context = context;
	}

	private String getDefaultLanguage() {
		return LanguageController.getStrLanguage(this.context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// UNIQUE (id, language) lets an id appear once per language; with CONFLICT_REPLACE in
		// insertItem, storing id 5 for language en twice keeps only the second row.
		String sql = "CREATE TABLE IF NOT EXISTS " + DB_PHONE_CODES_TABLE + " ("
				+ PROPERTY_ID + " INTEGER, "
				+ PROPERTY_NAME + " VARCHAR(64), "
				+ PROPERTY_CODE + " VARCHAR(8), "
				+ PROPERTY_LANGUAGE + " VARCHAR(8), "
				+ "UNIQUE (id, language))";

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// This drops DB_PHONE_CODES_TABLE; onCreate
		// then runs CREATE TABLE IF NOT EXISTS.
		String sql = "DROP TABLE IF EXISTS " + DB_PHONE_CODES_TABLE;

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, sql);
		}

		// Dropping and then recreating means any version change empties the cache for all
		// languages.
		onCreate(db);
	}

	public int getCount() {

		// Counts rows of every language, not only the current one.
		return (int) DatabaseUtils.queryNumEntries(
				this.getReadableDatabase(),
				DB_PHONE_CODES_TABLE
		);
	}

	@Override
	public boolean insertItemArray(List<PhoneCode> phoneCodeArray) {

		String defaultLanguage = getDefaultLanguage();
		return insertItemArray(phoneCodeArray, defaultLanguage);
	}

	@Override
	public boolean insertItemArray(List<PhoneCode> phoneCodeArray, String language) {

		// An empty list returns false without touching the database.
		if (CollectionUtils.isEmpty(phoneCodeArray)) {
			return false;
		}

		boolean allInserted = true;

		// A failed item does not stop the loop; the remaining items are still inserted, and the
		// result is false if any insert reported failure.
		for (int i = 0; i < phoneCodeArray.size(); i++) {

			PhoneCode phoneCode = phoneCodeArray.get(i);
			if (!this.insertItem(phoneCode, language)) {
				allInserted = false;
			}
		}

		return allInserted;
	}

	@Override
	public boolean insertItem(PhoneCode phoneCode, String language) {

		// Returns false only for a null item; otherwise true once the insert call returns.
		if (phoneCode == null) {
			return false;
		}

		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		// Column values come straight from the model; the language is the caller's, not one stored
		// on PhoneCode.
		contentValues.put(PROPERTY_ID, phoneCode.getId());
		contentValues.put(PROPERTY_NAME, phoneCode.getName());
		contentValues.put(PROPERTY_CODE, phoneCode.getCode());
		contentValues.put(PROPERTY_LANGUAGE, language);

		if (!(db instanceof SQLiteDatabase)) {
			db.insertWithOnConflict(DB_PHONE_CODES_TABLE, null, contentValues,
					SQLiteDatabase.CONFLICT_REPLACE);
		} else {
			NBSSQLiteInstrumentation.insertWithOnConflict(db, DB_PHONE_CODES_TABLE, null, contentValues,
					SQLiteDatabase.CONFLICT_REPLACE);
		}

		return true;
	}

	@Override
	public List<PhoneCode> queryItems() {

		String defaultLanguage = getDefaultLanguage();
		return queryItems(defaultLanguage);
	}

	@Override
	public List<PhoneCode> queryItems(String language) {

		List<PhoneCode> itemList = new ArrayList<>();

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor res;

		String selection = PROPERTY_LANGUAGE + "=?";
		String[] selectionArgs = { language };
		String order = PROPERTY_NAME;

		try {
			if (!(db instanceof SQLiteDatabase)) {
				res = db.query(DB_PHONE_CODES_TABLE, null, selection,
						selectionArgs, null, null, order);
			} else {
				res = NBSSQLiteInstrumentation.query(db, DB_PHONE_CODES_TABLE, null, selection,
						selectionArgs, null, null, order);
			}

		} catch (Exception e) {
			// If the query throws, an empty list is returned, the same as when no rows match.
			return itemList;
		}

		// Walks the cursor from the first row until past the last; on an empty result the cursor
		// already reports isAfterLast, so the loop body never runs.
		res.moveToFirst();

		while (!res.isAfterLast()) {

			// The language column is not read back, so the returned PhoneCode objects carry only
			// id, name and code.
			int id = res.getInt(res.getColumnIndex(PROPERTY_ID));
			String name = res.getString(res.getColumnIndex(PROPERTY_NAME));
			String code = res.getString(res.getColumnIndex(PROPERTY_CODE));

			PhoneCode phoneCode = new PhoneCode();
			phoneCode.setId(id);
			phoneCode.setName(name);
			phoneCode.setCode(code);

			itemList.add(phoneCode);
			res.moveToNext();
		}

		res.close();
		return itemList;
	}

	@Override
	public int clear() {
		String defaultLanguage = getDefaultLanguage();
		return clear(defaultLanguage);
	}

	@Override
	public int clear(String language) {

		SQLiteDatabase db = this.getWritableDatabase();

		String whereClause = PROPERTY_LANGUAGE + "=?";
		String[] whereArgs = new String[1];
		whereArgs[0] = language;

		// If delete throws, the exception is discarded and this starting value is returned instead
		// of a row count.
		int ret = 3;

		try {

			// Otherwise the result is the number of rows deleted for that language, or 0 when none
			// matched.
			ret = !(db instanceof SQLiteDatabase)
					? db.delete(DB_PHONE_CODES_TABLE, whereClause, whereArgs)
					: NBSSQLiteInstrumentation.delete(db, DB_PHONE_CODES_TABLE, whereClause, whereArgs);

		} catch (Exception e) {

		}

		return ret;
	}
}
