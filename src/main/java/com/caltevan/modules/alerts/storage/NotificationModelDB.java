/*
 * Keeps notification records in a local SQLite table with one row per notification id, each tagged
 * with the username it was saved under. The operations that take a username use it directly. The
 * overloads without one read the current session's username at call time, so reads, deletes and
 * clears stay scoped to one user, while getCount and the id primary key span all users. Table
 * setup, inserts, deletes and queryItems run through the instrumentation wrapper whenever db is a
 * SQLiteDatabase. Models are written from NotificationModel getters and rebuilt through the
 * matching setters.
 */
package com.caltevan.modules.alerts.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caltevan.common.CurrentSession;
import com.caltevan.models.NotificationModel;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("All")
@NBSInstrumented
public class NotificationModelDB extends SQLiteOpenHelper implements NotificationModelStorage {

    private static String TAG = NotificationModelDB.class.getSimpleName();

    private static final String DB_SANDBOX = "SandboxNotificationService.db";
    // Tables
    private static final String TABLE_NOTIFICATION_MODELS = "sandbox_notification_models";
    // Table Notification Object properties
    private static final String PROPERTY_ID = "id";
    private static final String PROPERTY_USERNAME = "username";
    private static final String PROPERTY_TYPE = "type";
    private static final String PROPERTY_TAG = "tag";
    private static final String PROPERTY_NAME = "name";
    private static final String PROPERTY_ORDER_NUMBER = "order_number";
    private static final String PROPERTY_ACTION = "action";
    private static final String PROPERTY_TIMESTAMP = "timestamp";
    private static final String PROPERTY_AUTHOR_ID = "author_id";
    private static final String PROPERTY_AUTHOR_XMPP_USERNAME = "author_xmpp_username";
    private static final String PROPERTY_NOTIFICATION_TYPE = "notification_type";
    private static final String PROPERTY_ALERT_EN = "alert_en";
    private static final String PROPERTY_ALERT_ZH = "alert_zh";

    private Context context;

    public NotificationModelDB(Context context) {
        // Schema version 3: a new file goes through onCreate, and a file with a lower version goes
        // through onUpgrade on first open. Opening happens lazily in the get*Database calls, not
        // here.
        super(context, DB_SANDBOX, null, 3);
        this.context = context;
    }

    /**
     * Looked up on every call, so the no-username overloads follow whichever user the session
     * holds at that moment.
     */
    private String getDefaultUsername() {
        return CurrentSession.getCurrentUserUsername();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id alone is the primary key, so ids are unique across all usernames. SQLite does not
        // enforce the VARCHAR(64) lengths, so longer strings are kept whole. timestamp and
        // order_number are stored as text.
        String TABLE_CREATE_NOTIFICATION_MODELS = "CREATE TABLE IF NOT EXISTS " + TABLE_NOTIFICATION_MODELS + " (" +
                PROPERTY_ID + " INTEGER PRIMARY KEY NOT NULL, " +
                PROPERTY_USERNAME + " VARCHAR(64), " +
                PROPERTY_TYPE + " INTEGER, " +
                PROPERTY_TAG + " VARCHAR(64), " +
                PROPERTY_NAME + " VARCHAR(64), " +
                PROPERTY_ORDER_NUMBER + " VARCHAR(64), " +
                PROPERTY_ACTION + " VARCHAR(64), " +
                PROPERTY_TIMESTAMP + " VARCHAR(64), " +
                PROPERTY_AUTHOR_ID + " INTEGER, " +
                PROPERTY_AUTHOR_XMPP_USERNAME + " VARCHAR(64), " +
                PROPERTY_NOTIFICATION_TYPE + " VARCHAR(64) NOT NULL, " +
                PROPERTY_ALERT_EN + " VARCHAR(64), " +
                PROPERTY_ALERT_ZH + " VARCHAR(64))";
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, TABLE_CREATE_NOTIFICATION_MODELS);
        } else {
            db.execSQL(TABLE_CREATE_NOTIFICATION_MODELS);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops every stored notification for all users, then recreates the table empty
        // through onCreate, so no rows survive a version change.
        String dropTable = "DROP TABLE IF EXISTS " + TABLE_NOTIFICATION_MODELS;
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, dropTable);
        } else {
            db.execSQL(dropTable);
        }
        onCreate(db);
    }

    public int getCount() {
        // Counts rows for every username, unlike queryItemByNotificationCount, which keeps to the
        // current user.
        return (int) DatabaseUtils.queryNumEntries(this.getReadableDatabase(), TABLE_NOTIFICATION_MODELS);
    }

    @Override
    public boolean insertItem(NotificationModel item) {
        return insertItem(item, getDefaultUsername());
    }

    @Override
    public boolean insertItem(NotificationModel item, String username) {
        // A null item is rejected before the database is opened.
        if (item == null) return false;

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PROPERTY_ID, item.getId());
        // The owner comes from the caller, not the model, and is the key later matched by
        // queryItems, removeItem and clear.
        values.put(PROPERTY_USERNAME, username);
        values.put(PROPERTY_TYPE, item.getType());
        values.put(PROPERTY_TAG, item.getTag());
        values.put(PROPERTY_NAME, item.getName());
        values.put(PROPERTY_ORDER_NUMBER, item.getOrder_number());
        values.put(PROPERTY_ACTION, item.getActionName());
        values.put(PROPERTY_TIMESTAMP, item.getTimestamp());
        values.put(PROPERTY_AUTHOR_ID, item.getAuthor_id());
        values.put(PROPERTY_AUTHOR_XMPP_USERNAME, item.getAuthor_xmpp_username());
        values.put(PROPERTY_NOTIFICATION_TYPE, item.getNotification_type());
        values.put(PROPERTY_ALERT_EN, item.getAlert_en());
        values.put(PROPERTY_ALERT_ZH, item.getAlert_zh());
        if (db instanceof SQLiteDatabase) {
            // CONFLICT_REPLACE turns a repeated id into an overwrite: if user a already has id 7
            // and id 7 is inserted for user b, a's row is removed and b's is stored.
            NBSSQLiteInstrumentation.insertWithOnConflict(db, TABLE_NOTIFICATION_MODELS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            db.insertWithOnConflict(TABLE_NOTIFICATION_MODELS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        // The insert's returned row id is not read, so true only tells the caller that item was
        // non-null.
        return true;
    }

    @Override
    public List<NotificationModel> queryItems() {
        return queryItems(getDefaultUsername());
    }

    private NotificationModel parseCursorToItem(Cursor res) {
        // Columns are found by name, so their order in the query does not matter. The username
        // column is not read, so the returned models carry no owner.
        int id = res.getInt(res.getColumnIndex(PROPERTY_ID));
        int type = res.getInt(res.getColumnIndex(PROPERTY_TYPE));
        String tag = res.getString(res.getColumnIndex(PROPERTY_TAG));
        String name = res.getString(res.getColumnIndex(PROPERTY_NAME));
        String order_number = res.getString(res.getColumnIndex(PROPERTY_ORDER_NUMBER));
        String action = res.getString(res.getColumnIndex(PROPERTY_ACTION));
        String timestamp = res.getString(res.getColumnIndex(PROPERTY_TIMESTAMP));
        int author_id = res.getInt(res.getColumnIndex(PROPERTY_AUTHOR_ID));
        String author_xmpp_username = res.getString(res.getColumnIndex(PROPERTY_AUTHOR_XMPP_USERNAME));
        String notification_type = res.getString(res.getColumnIndex(PROPERTY_NOTIFICATION_TYPE));
        String alert_en = res.getString(res.getColumnIndex(PROPERTY_ALERT_EN));
        String alert_zh = res.getString(res.getColumnIndex(PROPERTY_ALERT_ZH));

        NotificationModel item = new NotificationModel();
        item.setId(id);
        item.setType(type);
        item.setTag(tag);
        item.setName(name);
        item.setOrder_number(order_number);
        // action is stored as the name from getActionName and restored by name here, so the stored
        // text has to be one setActionByName understands.
        item.setActionByName(action);
        item.setTimestamp(timestamp);
        item.setAuthor_id(author_id);
        item.setAuthor_xmpp_username(author_xmpp_username);
        item.setNotification_type(notification_type);
        item.setAlert_en(alert_en);
        item.setAlert_zh(alert_zh);
        return item;
    }

    @Override
    public List<NotificationModel> queryItems(String username) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res;
        // Filters to one username through a bound argument and sorts by the name column as text,
        // ascending.
        String selection = PROPERTY_USERNAME + "=?";
        String orderBy = PROPERTY_NAME;
        String[] selectionArgs = {username};
        if (db instanceof SQLiteDatabase) {
            res = NBSSQLiteInstrumentation.query(db, TABLE_NOTIFICATION_MODELS, null, selection, selectionArgs, null, null, orderBy);
        } else {
            res = db.query(TABLE_NOTIFICATION_MODELS, null, selection, selectionArgs, null, null, orderBy);
        }

        List<NotificationModel> items = new ArrayList<>();
        // On an empty result moveToFirst leaves the cursor past the end, so the loop body never
        // runs and an empty list is returned.
        res.moveToFirst();
        while (!res.isAfterLast()) {
            NotificationModel item = parseCursorToItem(res);
            items.add(item);
            res.moveToNext();
        }

        // close cursor
        res.close();
        return items;
    }

    public long queryItemByNotificationCount(String notificationType){
        SQLiteDatabase db = this.getReadableDatabase();
        String username = getDefaultUsername();
        // Counts only the current session user's rows whose notification_type equals the given
        // value. It goes through DatabaseUtils directly rather than through the instrumentation
        // wrapper.
        String selection = PROPERTY_USERNAME + "=? and " + PROPERTY_NOTIFICATION_TYPE + " =?";
        String[] selectionArgs = {username,notificationType};
        long count = DatabaseUtils.queryNumEntries(db, TABLE_NOTIFICATION_MODELS, selection, selectionArgs);

        return count;
    }

    @Override
    public int removeItem(int id) {
        return removeItem(id, getDefaultUsername());
    }

    @Override
    public int removeItem(int id, String username) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Both id and username must match, so a row with this id stored under another user is left
        // alone. Since id is the primary key, the result is 0 or 1.
        String whereClause = PROPERTY_ID + "=? AND " + PROPERTY_USERNAME + "=?";
        String[] whereArgs = {String.valueOf(id), username};
        int rowsAffected;
        if (db instanceof SQLiteDatabase) {
            rowsAffected = NBSSQLiteInstrumentation.delete(db, TABLE_NOTIFICATION_MODELS, whereClause, whereArgs);
        } else {
            rowsAffected = db.delete(TABLE_NOTIFICATION_MODELS, whereClause, whereArgs);
        }

        return rowsAffected;
    }

    @Override
    public int clear() {
        return clear(getDefaultUsername());
    }

    @Override
    public int clear(String username) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row of this username and leaves other users' rows. Returns the number
        // removed, which is 0 when the user had none.
        String whereClause = PROPERTY_USERNAME + "=?";
        String[] whereArgs = {username};
        int rowsAffected;
        if (db instanceof SQLiteDatabase) {
            rowsAffected = NBSSQLiteInstrumentation.delete(db, TABLE_NOTIFICATION_MODELS, whereClause, whereArgs);
        } else {
            rowsAffected = db.delete(TABLE_NOTIFICATION_MODELS, whereClause, whereArgs);
        }

        return rowsAffected;
    }
}
