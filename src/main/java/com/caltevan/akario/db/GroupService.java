/*
 * Saves, removes and loads group chats in the group_core_data table, with each row scoped to the
 * signed-in account by the user_bare_jid column. Each operation is wrapped in a TableOperator and
 * passed to the GroupDB instance's writeOperator or readOperator while that instance is locked.
 * Saving writes the JID, display name, optional avatar, room id, title and avatar URL. Loading
 * reads those fields back into GroupChatModel objects keyed by bare JID.
 */
package com.caltevan.akario.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.db.models.GroupDB;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.Collection;
import java.util.HashMap;

import tigase.jaxmpp.core.client.JID;

public class GroupService {

    private static final String getSavedRosterModelsQuery = "SELECT * FROM group_core_data WHERE user_bare_jid = ? ";
    private static final String whereClauseRemove = "jid = ? AND user_bare_jid = ?";
    private static final String clearClauseRemove = "user_bare_jid = ?";
    /**
     * A single ContentValues shared by every instance; insertGroupModel clears it first so values
     * from a previous group cannot carry into the next row.
     */
    private static final ContentValues contentValues = new ContentValues();

    /**
     * Singleton
     */
    private GroupDB mGroupDB;

    /**
     * Save group model to DB
     * @param groupChatModel
     */
    public boolean saveGroupChatModelToDB(GroupChatModel groupChatModel) {
        return insertGroupModel(groupChatModel);
    }

    /**
     * Remove group from DB
     * @param JID
     */
    public boolean removeGroupModelFromDB(String JID) {
        return removeGroupModel(JID);
    }

    /**
     * Load group models from DB
     * @return
     */
    public Collection<GroupChatModel> loadGroupModelsFromDB() {
        XMPPServiceController.showLog("LOADING GROUP MODELS FROM DB");
        return getSavedRosterModels();
    }

    /**
     * Constructor
     * @param ctx
     */
    public GroupService(Context ctx) {

        this.mGroupDB = GroupDB.getInstance(ctx);
    }

    /**
     * Insert GroupChatModel to DB
     * @param groupChatModel
     */
    private boolean insertGroupModel(final GroupChatModel groupChatModel) {

        // Locking on the GroupDB instance serialises this class's operations, which matters
        // because they share the static contentValues.
        synchronized (mGroupDB) {

            TableOperator insertOperator = new TableOperator() {

                @Override
                public void doWork(SQLiteDatabase liteDatabase) {

                    String currentUserBareJID = CurrentSession.getCurrentUserBareJIDString();
                    // Clearing is required because avatar is only put conditionally; without it,
                    // the previous group's avatar would be written for a group that has none.
                    contentValues.clear();
                    contentValues.put("jid", groupChatModel.getBareJIDString());
                    contentValues.put("displayname", groupChatModel.getName());
                    String base64Avatar = groupChatModel.getBase64Avatar();
                    // When the avatar fails StringUtil.notNull, the column is left out of the
                    // insert, so the row gets the column's default.
                    if (StringUtil.notNull(base64Avatar)) {
                        contentValues.put("avatar", groupChatModel.getBase64Avatar());
                    }
                    // The room id is stored as text and read back through
                    // StringUtil.convertStringToInt, so the two conversions must stay paired.
                    contentValues.put("roomid", StringUtil.convertIntToString(groupChatModel.getRoomId()));
                    contentValues.put("title", groupChatModel.getTitle());
                    contentValues.put("user_bare_jid", currentUserBareJID);
                    contentValues.put("avatar_url", groupChatModel.getGroupAvatarUrl());

                    XMPPServiceController.showLog("SAVE TO DB: " + groupChatModel.getName());

                    // With CONFLICT_REPLACE, a row that breaks a uniqueness constraint of
                    // group_core_data replaces the existing row instead of failing the insert.
                    NBSSQLiteInstrumentation.insertWithOnConflict(
                            liteDatabase, "group_core_data", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                }
            };
            XMPPServiceController.showLog("Insert Group Model");
            return mGroupDB.writeOperator(insertOperator);
        }
    }

    /**
     * Remove GroupModel from DB
     * @param JID
     */
    private boolean removeGroupModel(final String JID) {

        synchronized (mGroupDB) {

            // A JID that StringUtil.isNull rejects returns false before any database work.
            if (StringUtil.isNull(JID)) {
                return false;
            }

            TableOperator insertOperator = new TableOperator() {

                @Override
                public void doWork(SQLiteDatabase liteDatabase) {

                    String currentUserBareJID = CurrentSession.getCurrentUserBareJIDString();
                    // The arguments bind in the order of whereClauseRemove, JID then account, so
                    // only the current account's row for that group is deleted.
                    String[] whereArguments = new String[]{JID, currentUserBareJID};

                    NBSSQLiteInstrumentation.delete(
                            liteDatabase, "group_core_data", whereClauseRemove, whereArguments);
                }
            };
            XMPPServiceController.showLog("Remove Group Model");
            return mGroupDB.writeOperator(insertOperator);
        }
    }

    /**
     * Clear groups
     */
    public boolean clearGroupModels() {

        synchronized (mGroupDB) {

            TableOperator insertOperator = new TableOperator() {

                @Override
                public void doWork(SQLiteDatabase liteDatabase) {

                    String currentUserBareJID = CurrentSession.getCurrentUserBareJIDString();
                    // Only rows tagged with the current account's bare JID are deleted; other
                    // accounts' groups on the device stay.
                    String[] whereArguments = new String[]{currentUserBareJID};

                    NBSSQLiteInstrumentation.delete(
                            liteDatabase, "group_core_data", clearClauseRemove, whereArguments);
                }
            };
            XMPPServiceController.showLog("Clear Group Models");
            return mGroupDB.writeOperator(insertOperator);
        }
    }

    /**
     * Get and return rosterModels collection from DB
     * @return RosterModels
     */
    private Collection<GroupChatModel> getSavedRosterModels() {

        synchronized (mGroupDB) {

            // Keying by bare JID string collapses rows that share a bare JID, and the later row
            // replaces the earlier one.
            final HashMap<String, GroupChatModel> rosterModels = new HashMap<>();
            TableOperator readOperator = new TableOperator() {

                @Override
                public void doWork(SQLiteDatabase liteDatabase) {

                    String currentUserBareJID = CurrentSession.getCurrentUserBareJIDString();

                    String[] whereArguments = new String[]{currentUserBareJID};
                    Cursor cursor = NBSSQLiteInstrumentation.rawQuery(
                            liteDatabase, getSavedRosterModelsQuery, whereArguments);

                    // With no rows for this account, moveToFirst is false and an empty collection
                    // is returned.
                    if (cursor.moveToFirst()) {
                        do {
                            // The try block covers one row, so a row whose jid fails to parse, or
                            // whose columns fail to read, is logged and skipped without stopping
                            // the loop.
                            try {
                                GroupChatModel groupChatModel = new GroupChatModel();

                                String fullJID = cursor.getString(cursor.getColumnIndex("jid"));
                                JID jid = JID.jidInstance(fullJID);

                                groupChatModel.setJID(jid);
                                groupChatModel.setName(cursor.getString(cursor.getColumnIndex("displayname")));
                                groupChatModel.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                                groupChatModel.setBase64Avatar(cursor.getString(cursor.getColumnIndex("avatar")));
                                // The roomid text saved by insertGroupModel is turned back into an
                                // int here.
                                groupChatModel.setRoomId(StringUtil.convertStringToInt(cursor.getString(cursor.getColumnIndex("roomid"))));
                                groupChatModel.setGroupAvatarUrl(cursor.getString(cursor.getColumnIndex("avatar_url")));

                                XMPPServiceController.showLog("LOADED FROM DB: " + groupChatModel.getName());

                                rosterModels.put(groupChatModel.getBareJIDString(), groupChatModel);
                            }
                            catch (Exception ex) {
                                XMPPServiceController.printStackTrace(ex);
                            }
                        }
                        while (cursor.moveToNext());
                    }

                    cursor.close();

                }
            };
            mGroupDB.readOperator(readOperator);
            // This returns the map's values view as filled by doWork when readOperator ran it: one
            // GroupChatModel per distinct bare JID.
            return rosterModels.values();
        }
    }
}
