/*
 * Defines the SQLite schema for chat messages and hands out one shared helper for it. getInstance
 * builds the helper once from the fixed file name and version. onCreate creates message_data, and
 * onUpgrade drops it and calls onCreate again, so a version change discards stored rows. The
 * column names are public constants for code that reads and writes the table.
 */
package com.caltevan.akario.db.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class MessageDB extends DBModel {

    private static final String DBNAME = "message.db";
    /**
     * Schema version passed to the base constructor; onUpgrade below rebuilds the table from
     * scratch, so stored messages do not survive a change to this number.
     */
    private static final int VERSION = 10;
    public static final String TABLE_MESSAGE = "message_data";

    public static final String KEY_ID = "_id";
    public static final String KEY_LOCALUSER_JID = "localuser_jid";
    public static final String KEY_REMOTEUSER_JID = "remoteuser_jid";
    public static final String KEY_SENDERUSER_JID = "senderuser_jid";
    public static final String KEY_BODY = "body";
    public static final String KEY_DELIVERY_STATUS = "delivery_status";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_MESSAGE_ID = "messageid";
    public static final String KEY_FROM_ME = "fromme";
    public static final String KEY_IS_GEP = "isgep";
    public static final String KEY_MESSAGE_TYPE = "message_type";
    public static final String KEY_FILE_PATH = "file_path";

    /**
     * Shared instance, filled on the first getInstance call.
     */
    private static MessageDB mInstance;

    /**
     * Lazily builds the helper on the first call and returns that same object afterwards, so the
     * context given to any later call is ignored.
     */
    public static MessageDB getInstance(Context context) {
        if (mInstance == null)
            mInstance = new MessageDB(context);
        return mInstance;
    }

    private MessageDB(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    /**
     * Lets a caller pick the file name, cursor factory and version, producing a separate helper
     * outside the shared instance.
     */
    public MessageDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    protected String getReadLogKey() {
        return "MessageDB Read Operator:";
    }

    @Override
    protected String getWriteLogKey() {
        return "MessageDB Write Operator:";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A non-null db always passes the instanceof check, so the statement runs through
        // NBSSQLiteInstrumentation.execSQL. The unique constraint allows one row per
        // (localuser_jid, messageid) pair, so one message id can still be stored once for each
        // local user.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS message_data (_id integer primary key autoincrement, localuser_jid varchar(100), remoteuser_jid varchar(100), senderuser_jid varchar(100), body text, delivery_status varchar(100), timestamp varchar(100), messageid varchar(100),fromme varchar(100),isgep integer,message_type varchar(100),file_path varchar(100),CONSTRAINT uc_LocalMessageId UNIQUE (localuser_jid,messageid))");
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "CREATE TABLE IF NOT EXISTS message_data (_id integer primary key autoincrement, localuser_jid varchar(100), remoteuser_jid varchar(100), senderuser_jid varchar(100), body text, delivery_status varchar(100), timestamp varchar(100), messageid varchar(100),fromme varchar(100),isgep integer,message_type varchar(100),file_path varchar(100),CONSTRAINT uc_LocalMessageId UNIQUE (localuser_jid,messageid))");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGE);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS " + TABLE_MESSAGE);
        }


        // Recreating after the drop leaves an empty table with the current schema.
        onCreate(db);
    }

}
