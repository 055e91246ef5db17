/*
 * Keeps feed notifications in a local SQLite database. Each notification is stored as its JSON
 * text in the object column of feeds_notifications, under an integer id. Rows are written raw by
 * insertFeedsNotification. getAllFeedsNotifications parses them back into FeedNotificationModel
 * objects. containsLikeFromSameUserOnSameFeed builds on that read to scan every stored
 * notification. clearDB empties the table.
 */
package com.caltevan.akario.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.caltevan.models.FeedNotificationModel;
import com.caltevan.network.parsers.NotificationsParser;
import com.caltevan.utils.MLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class FeedsNotificationDB extends SQLiteOpenHelper {

    private static String TAG = FeedsNotificationDB.class.getSimpleName();

    private static final String DB_FEEDS_NOTIFICATIONS = "SandboxFeedsNotification.db";
    private static final String DB_TABLE_FEEDS_NOTIFICATIONS = "feeds_notifications";
    private static final String DB_TABLE_FEEDS_NOTIFICATIONS_COLUMN_ITEM_NAME = "object";
    private static final String LIKE = "like";

    /**
     * Feedsservice constructor
     *
     * @param context
     */
    public FeedsNotificationDB(Context context) {
        // Schema version 1; raising this number makes onUpgrade drop and recreate the table, which
        // discards every stored notification.
        super(context, DB_FEEDS_NOTIFICATIONS, null, 1);
    }

    /**
     * Create new DB table for feeds
     *
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // The object column has no declared type, and id is an integer primary key, so SQLite
        // assigns it when an insert leaves it out.
        String createTableQuery = "create table " + DB_TABLE_FEEDS_NOTIFICATIONS + " (id integer primary key, " + DB_TABLE_FEEDS_NOTIFICATIONS_COLUMN_ITEM_NAME + ")";
        NBSSQLiteInstrumentation.execSQL(
                db, createTableQuery
        );
    }

    /**
     * Delete objects table
     *
     * @param db         - SQLite database object
     * @param oldVersion - previous version of db if exists
     * @param newVersion - new version of db
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops feeds_notifications; onCreate then runs a plain create
        // table for feeds_notifications.
        NBSSQLiteInstrumentation.execSQL(
                db, "DROP TABLE IF EXISTS " + DB_TABLE_FEEDS_NOTIFICATIONS
        );
        onCreate(db);
    }

    /**
     * Get count of items in DB
     *
     * @return items count
     */
    public int getCount() {
        // queryNumEntries counts every row in the table. The long result is narrowed to int.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), DB_TABLE_FEEDS_NOTIFICATIONS);
    }

    /**
     * Save feed object to DB
     *
     * @param feedNotification
     * @return
     */
    public boolean insertFeedsNotification(JSONObject feedNotification) {

        if (feedNotification == null) {
            return false;
        }

        SQLiteDatabase db = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        // The whole JSON object is kept as one string; no field is pulled out into its own column.
        contentValues.put(DB_TABLE_FEEDS_NOTIFICATIONS_COLUMN_ITEM_NAME, feedNotification.toString());

        NBSSQLiteInstrumentation.insert(
                db, DB_TABLE_FEEDS_NOTIFICATIONS, null, contentValues
        );
        // False is returned only for null input; otherwise true is returned without looking at the
        // row id the insert produced.
        return true;
    }

    public boolean containsLikeFromSameUserOnSameFeed(FeedNotificationModel feedNotificationModel) {

        if (feedNotificationModel == null) {
            return false;
        }

        String action = feedNotificationModel.getAction();
        if (TextUtils.isEmpty(action)) {
            return false;
        }

        // Author ids of zero or below are treated as missing and give false without reading the
        // database.
        int authorId = feedNotificationModel.getAuthorId();
        if (authorId <= 0) {
            return false;
        }

        // Every stored row is loaded and parsed for each call, so the cost grows linearly with
        // table size.
        List<FeedNotificationModel> feedNotificationModels = getAllFeedsNotifications();
        if (feedNotificationModels == null || feedNotificationModels.isEmpty()) {
            return false;
        }

        for (FeedNotificationModel model : feedNotificationModels) {
            String fmAction = model.getAction();
            int fmAuthorId = model.getAuthorId();
            // A match needs the same author id and an identical action string, and the action must
            // contain "like". For example, author 7 with action "like" matches a stored row with
            // author 7 and action "like", while action "comment" never matches.
            if (fmAuthorId == authorId &&
                fmAction.equals(action) &&
                action.contains(LIKE)) {

                return true;
            }
        }

        return false;
    }

    /**
     * Get all objects from DB table
     *
     * @return collection of objects
     */
    public List<FeedNotificationModel> getAllFeedsNotifications() {

        SQLiteDatabase db = getReadableDatabase();

        Cursor res = NBSSQLiteInstrumentation.rawQuery(
                db, "SELECT * FROM " + DB_TABLE_FEEDS_NOTIFICATIONS, null
        );

        List<FeedNotificationModel> feedNotificationModelList = new ArrayList<>();

        // On an empty table, moveToFirst leaves the cursor after the last row, so the while loop
        // never runs and an empty list is returned.
        res.moveToFirst();
        while (!res.isAfterLast()) {

            String feedString = res.getString(res.getColumnIndex(DB_TABLE_FEEDS_NOTIFICATIONS_COLUMN_ITEM_NAME));

            try {
                // A row whose text is not valid JSON raises JSONException; it is logged and
                // skipped, so the list can be shorter than getCount.
                feedNotificationModelList.add(NotificationsParser.parseFeedNotification(NBSJSONObjectInstrumentation.init(feedString)));
            } catch (JSONException e) {
                MLog.e(TAG, e);
            }

            res.moveToNext();
        }

        res.close();
        return feedNotificationModelList;
    }

    /**
     * Delete all rows
     */
    public int clearDB() {
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause deletes every row; the return value is the number of rows removed.
        return NBSSQLiteInstrumentation.delete(
                db, DB_TABLE_FEEDS_NOTIFICATIONS, null, null
        );
    }
}
