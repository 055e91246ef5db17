/* Stand-in for the JMessage SDK internals: the tables of the on-device IM store. */
package cn.jpush.im.android.database.upgrade;

import android.database.sqlite.SQLiteDatabase;

import cn.jpush.im.android.utils.Logger;

public class TableSchema {
    public static final String USERS = "im_user";
    public static final String GROUPS = "im_group";
    public static final String GROUP_MEMBERS = "im_group_member";
    public static final String CONVERSATIONS = "im_conversation";
    public static final String MESSAGES = "im_message";

    public static final String[] TABLES = {USERS, GROUPS, GROUP_MEMBERS, CONVERSATIONS, MESSAGES};

    /** Creates the named table of the store; an unknown name creates nothing. */
    public static void createTable(SQLiteDatabase db, String table) {
        String sql;
        if (USERS.equals(table)) {
            sql = "CREATE TABLE IF NOT EXISTS " + USERS + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " username TEXT NOT NULL UNIQUE, password TEXT, nickname TEXT)";
        } else if (GROUPS.equals(table)) {
            sql = "CREATE TABLE IF NOT EXISTS " + GROUPS + " (id INTEGER PRIMARY KEY, name TEXT, description TEXT)";
        } else if (GROUP_MEMBERS.equals(table)) {
            sql = "CREATE TABLE IF NOT EXISTS " + GROUP_MEMBERS + " (group_id INTEGER NOT NULL, username TEXT NOT NULL,"
                    + " PRIMARY KEY (group_id, username))";
        } else if (CONVERSATIONS.equals(table)) {
            // owner: the user whose list holds it; target: peer user name or group id
            sql = "CREATE TABLE IF NOT EXISTS " + CONVERSATIONS + " (owner TEXT NOT NULL, type TEXT NOT NULL,"
                    + " target TEXT NOT NULL, unread INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (owner, type, target))";
        } else if (MESSAGES.equals(table)) {
            sql = "CREATE TABLE IF NOT EXISTS " + MESSAGES + " (id INTEGER PRIMARY KEY AUTOINCREMENT, owner TEXT NOT NULL,"
                    + " conv_type TEXT NOT NULL, target TEXT NOT NULL, from_user TEXT, direct TEXT, status TEXT,"
                    + " content_type TEXT, content TEXT, create_time INTEGER)";
        } else {
            Logger.error("TableSchema", "unknown table: " + table);
            return;
        }
        db.execSQL(sql);
    }
}
