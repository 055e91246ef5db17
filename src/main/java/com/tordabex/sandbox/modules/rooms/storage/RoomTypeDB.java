/*
 * Caches room type names and descriptions in a local SQLite table, one row per name and language,
 * and implements RoomTypeStorage on top of it. Every overload without a language argument looks
 * the language up through LanguageController for the stored context at call time, then delegates
 * to the overload that takes one. Writes replace any row with the same name and language. Reads
 * map rows back into RoomTypeModel objects without the language column, and clear removes the rows
 * of one language. Each method gets its database from the parent helper, so callers need no setup
 * beyond construction.
 */
package com.tordabex.sandbox.modules.rooms.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.tordabex.sandbox.modules.rooms.models.RoomTypeModel;
import com.tordabex.sandbox.network.networkUtils.LanguageController;
import com.tordabex.sandbox.storage.SandboxDB;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class RoomTypeDB extends SandboxDB implements RoomTypeStorage {
    private static String TAG = RoomTypeDB.class.getSimpleName();

    private static final String DB_SANDBOX = "SandboxRoomTypes.db";
    private static final String DB_ROOM_TYPES_TABLE = "sandbox_room_type";

    private static final String PROPERTY_ID = "id";
    private static final String PROPERTY_NAME = "name";
    private static final String PROPERTY_DESCRIPTION = "description";
    private static final String PROPERTY_LANGUAGE = "language";

    /**
     * Kept so the default language is resolved on each call rather than fixed at construction, so
     * a language switch takes effect on the next call.
     */
    private Context context;


    public RoomTypeDB(Context context) {
        super(context, DB_SANDBOX, null);
        this.context = context;
    }

    private String getDefaultLanguage() {
        return LanguageController.getStrLanguage(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE(name, language) lets one name appear once per language. Inserting "A" for two
        // languages keeps two rows, while inserting "A" twice for one language keeps one. The id
        // column has no constraint, so ids may repeat.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + DB_ROOM_TYPES_TABLE + " (" +
                        PROPERTY_ID + " INTEGER, " +
                        PROPERTY_NAME + " VARCHAR(64), " +
                        PROPERTY_DESCRIPTION + " VARCHAR(64), " +
                        PROPERTY_LANGUAGE + " VARCHAR(8), " +
                        "UNIQUE (" + PROPERTY_NAME + ", " + PROPERTY_LANGUAGE + ")" +
                        ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all cached room types; they come back only through a later
        // insert.
        db.execSQL("DROP TABLE IF EXISTS " + DB_ROOM_TYPES_TABLE);
        onCreate(db);
    }

    public int getCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts the rows of every language, not only the default one, and narrows the long result
        // to int.
        return (int)DatabaseUtils.queryNumEntries(db, DB_ROOM_TYPES_TABLE);
    }

    @Override
    public boolean insertItemArray(List<RoomTypeModel> list) {
        return insertItemArray(list, getDefaultLanguage());
    }

    @Override
    public boolean insertItemArray(List<RoomTypeModel> list, String language) {
        // A null or empty list returns false without writing anything.
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        boolean result = true;
        // Each item is written on its own, with no enclosing transaction, and a failing item does
        // not stop the loop. The result is false if any element was null and true otherwise.
        for (int i = 0; i < list.size(); i++) {
            RoomTypeModel item = list.get(i);
            if (!insertItem(item, language)) {
                result =false;
            }
        }
        return result;
    }

    @Override
    public boolean insertItem(RoomTypeModel item, String language) {
        if (item == null) return false;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(PROPERTY_ID, item.getId());
        contentValues.put(PROPERTY_NAME, item.getName());
        contentValues.put(PROPERTY_DESCRIPTION, item.getDescription());
        contentValues.put(PROPERTY_LANGUAGE, language);
        // CONFLICT_REPLACE removes an existing row with the same name and language before
        // inserting, so syncing a language again updates its rows in place.
        db.insertWithOnConflict(DB_ROOM_TYPES_TABLE, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        return true;
    }

    @Override
    public List<RoomTypeModel> queryItems() {
        return queryItems(getDefaultLanguage());
    }

    @Override
    public List<RoomTypeModel> queryItems(String language) {
        SQLiteDatabase db = this.getReadableDatabase();
        // No ORDER BY is given, so the rows come back in no stated order.
        Cursor res =  db.query(DB_ROOM_TYPES_TABLE, null,
                PROPERTY_LANGUAGE + "=?", new String[] { language }, null, null, null);
        List<RoomTypeModel> items = new ArrayList<>();
        // On an empty result the cursor is already past the last row, so the loop is skipped and
        // an empty list, never null, is returned.
        res.moveToFirst();
        while (!res.isAfterLast()) {
            int id = res.getInt(res.getColumnIndex(PROPERTY_ID));
            String name = res.getString(res.getColumnIndex(PROPERTY_NAME));
            String description = res.getString(res.getColumnIndex(PROPERTY_DESCRIPTION));
            RoomTypeModel item = new RoomTypeModel();
            item.setId(id);
            item.setName(name);
            item.setDescription(description);
            items.add(item);
            res.moveToNext();
        }
        res.close();
        return items;
    }

    @Override
    public RoomTypeModel queryItem(String name) {
        return queryItem(getDefaultLanguage(), name);
    }

    @Override
    public RoomTypeModel queryItem(String language, String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The selection arguments follow the placeholder order, language then name, which matches
        // this overload's parameters. The one-argument overload passes only the name.
        Cursor res =  db.query(DB_ROOM_TYPES_TABLE, null,
                PROPERTY_LANGUAGE + "=? AND " + PROPERTY_NAME + "=?", new String[] { language, name },
                null, null, null);
        // The unique name and language pair allows at most one matching row; the cursor is closed
        // on both return paths.
        res.moveToFirst();
        if (!res.isAfterLast()) {
            int itemID = res.getInt(res.getColumnIndex(PROPERTY_ID));
            String itemName = res.getString(res.getColumnIndex(PROPERTY_NAME));
            String itemDescription = res.getString(res.getColumnIndex(PROPERTY_DESCRIPTION));
            RoomTypeModel model = new RoomTypeModel();
            model.setId(itemID);
            model.setName(itemName);
            model.setDescription(itemDescription);
            res.close();
            return model;
        }
        res.close();
        return null;
    }

    @Override
    public int clear() {
        return clear(getDefaultLanguage());
    }

    @Override
    public int clear(String language) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of deleted rows, or zero when the language has none; rows of other
        // languages stay.
        return db.delete(DB_ROOM_TYPES_TABLE, PROPERTY_LANGUAGE + "=?", new String[] { language });
    }
}
