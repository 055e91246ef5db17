/*
 * Stores notification events as JSON text in a one-table SQLite database and reads them back as
 * NotificationModel objects. Callers add events with insertEvent, count them with getCount, read
 * them all with getAllEvents and empty the table with clearDB. Each method gets its database from
 * the SQLiteOpenHelper base class. getAllEvents closes the database when it finishes, so a later
 * call opens it again through getReadableDatabase or getWritableDatabase.
 */
package com.tordabex.sandbox.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caltevan.models.NotificationModel;
import com.caltevan.network.parsers.NotificationsParser;
import com.caltevan.utils.MLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented public class EventsNotificationDB extends SQLiteOpenHelper {
    private static String TAG = EventsNotificationDB.class.getSimpleName();
    private static final String DB_EVENTS_NOTIFICATIONS = "Sandbox_Events_Notification.db";
    private static final String DB_TABLE_EVENTS_NOTIFICATIONS = "Events_notifications";
    /**
     * This column holds each whole event as its JSON string. It is declared with no type, so
     * SQLite keeps the text exactly as inserted.
     */
    private static final String DB_TABLE_EVENTS_NOTIFICATIONS_COLUMN_ITEM_NAME = "object";

    public EventsNotificationDB(Context context) {
        // Schema version 1. If this number is raised, onUpgrade runs, which drops the table and
        // recreates it empty, so every stored event is lost.
        super(context, DB_EVENTS_NOTIFICATIONS, null, 1);
    }

    @Override public void onCreate(SQLiteDatabase db) {
        // For any non-null db the instanceof test is true, so the SQL runs through
        // NBSSQLiteInstrumentation. The same branch shape is used by every database call below.
        if (!(db instanceof SQLiteDatabase)) {
            // Declaring id as integer primary key makes it an alias for the rowid, so each insert
            // gets its own id without the caller supplying one.
            db.execSQL(
                    "CREATE TABLE " + DB_TABLE_EVENTS_NOTIFICATIONS + " (" + "id integer primary key, " + DB_TABLE_EVENTS_NOTIFICATIONS_COLUMN_ITEM_NAME + ")"
            );
        } else {
            NBSSQLiteInstrumentation.execSQL(db,
                    "CREATE TABLE " + DB_TABLE_EVENTS_NOTIFICATIONS + " (" + "id integer primary key, " + DB_TABLE_EVENTS_NOTIFICATIONS_COLUMN_ITEM_NAME + ")"
            );
        }
    }

    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_EVENTS_NOTIFICATIONS);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + DB_TABLE_EVENTS_NOTIFICATIONS);
        }
        // The table has to be recreated here. Without this call the dropped table would stay
        // missing and every later query and insert would fail.
        onCreate(db);
    }

    public int getCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long, and the cast narrows it to int.
        return (int) DatabaseUtils.queryNumEntries(db, DB_TABLE_EVENTS_NOTIFICATIONS);
    }

    public boolean insertEvent(JSONObject EVENT) {
        // A null event returns false before any database is opened.
        if (EVENT == null) return false;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The event is stored in serialized form, and getAllEvents parses it back. For a non-null
        // event the instanceof test holds, so the instrumented toString is used.
        contentValues.put(DB_TABLE_EVENTS_NOTIFICATIONS_COLUMN_ITEM_NAME, !(EVENT instanceof JSONObject) ? EVENT.toString() : NBSJSONObjectInstrumentation.toString(EVENT)); // JSONObject To JSON String
        if (!(db instanceof SQLiteDatabase)) {
            db.insert(DB_TABLE_EVENTS_NOTIFICATIONS, null, contentValues);
        } else {
            NBSSQLiteInstrumentation.insert(db, DB_TABLE_EVENTS_NOTIFICATIONS, null, contentValues);
        }
        // The row id returned by insert is not read, so true only reports that a non-null event
        // was passed to insert.
        return true;
    }

    public List<NotificationModel> getAllEvents() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = !(db instanceof SQLiteDatabase) ? db.rawQuery("SELECT * FROM " + DB_TABLE_EVENTS_NOTIFICATIONS, null)
                : NBSSQLiteInstrumentation.rawQuery(db, "SELECT * FROM " + DB_TABLE_EVENTS_NOTIFICATIONS, null);
        List<NotificationModel> NotificationModelList = new ArrayList<NotificationModel>();
        // If the table is empty, moveToFirst leaves the cursor after the last row. The loop then
        // never runs and an empty list is returned.
        res.moveToFirst();

        while (!res.isAfterLast()) {
            String EVENTString = res.getString(res.getColumnIndex(DB_TABLE_EVENTS_NOTIFICATIONS_COLUMN_ITEM_NAME));
            try {
                // A row whose text is not valid JSON is logged and skipped. The returned list can
                // therefore be shorter than getCount.
                NotificationModelList.add(NotificationsParser.parseEvents(NBSJSONObjectInstrumentation.init(EVENTString)));
            } catch (JSONException e) {
                MLog.e(TAG, e);
            }
            res.moveToNext();
        }
        res.close();
        db.close();
        return NotificationModelList;
    }

    public int clearDB() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row, and the method returns how many rows were
        // removed.
        return !(db instanceof SQLiteDatabase) ? db.delete(DB_TABLE_EVENTS_NOTIFICATIONS, null, null) : NBSSQLiteInstrumentation.delete(db,
                DB_TABLE_EVENTS_NOTIFICATIONS, null, null);
    }
}
