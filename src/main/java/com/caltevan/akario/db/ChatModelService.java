/*
 * Stores and reads chat entries in the sing_chat_core_data table, one row per contact JID, each
 * scoped to the signed-in account through the user_bare_jid column. The public methods are thin
 * wrappers over private helpers. Each helper wraps its SQL in a TableOperator and hands it to the
 * ChatModelDB instance's writeOperator or readOperator. Every helper locks that ChatModelDB
 * instance while it builds and submits its work. Reads rebuild ChatModel objects from the jid
 * column alone, so only the JID survives a save and load.
 */
package com.caltevan.akario.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.db.models.ChatModelDB;
import com.caltevan.akario.model.ChatModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.Collection;
import java.util.HashMap;

import tigase.jaxmpp.core.client.JID;

public class ChatModelService {

    private static final String getSavedRosterModelsQuery = "SELECT * FROM sing_chat_core_data WHERE user_bare_jid=?";
    private static final String getSavedRosterModelsQueryBySingle = "SELECT * FROM sing_chat_core_data WHERE user_bare_jid=? and jid=? ";
    private static final String whereClauseRemove = "jid = ? AND user_bare_jid = ?";
    /**
     * Shared by every instance of this class; insertChatModel clears it before filling it, so keys
     * from an earlier insert never leak into a later row.
     */
    private static final ContentValues contentValues = new ContentValues();

    /**
     * Singleton
     */
    private ChatModelDB mChatModelDB;

    /**
     * Save chatModel to DB
     *
     * @param chatModel
     */
    public boolean saveChatModelToDB(ChatModel chatModel) {
        return insertChatModel(chatModel);
    }

    /**
     * Remove chat model from DB
     *
     * @param JID
     */
    public boolean removeGroupModelFromDB(String JID) {
        return removeChatModel(JID);
    }

    /**
     * Load chat models from DB
     *
     * @return
     */
    public Collection<ChatModel> loadChatModelsFromDB() {
        XMPPServiceController.showLog("LOADING CHAT MODELS FROM DB");
        return getSavedChatModels();
    }

    /**
     * Load chat models from DB by single jabber ID
     *
     * @param opJId
     * @return
     */
    public Collection<ChatModel> loadChatModelsFromDBOp(String opJId) {
        return getSavedChatModelsSingleOpsite(opJId);
    }

    /**
     * Constructor
     *
     * @param ctx
     */
    public ChatModelService(Context ctx) {

        this.mChatModelDB = ChatModelDB.getInstance(ctx);
    }

    /**
     * Insert instance of ChatModel to DB
     *
     * @param chatModel
     */
    private boolean insertChatModel(final ChatModel chatModel) {

        // Locking on the ChatModelDB instance serialises this insert with the other helpers in
        // this class, which matters because they share the static contentValues.
        synchronized (mChatModelDB) {

            TableOperator insertOperator = new TableOperator() {

                @Override
                public void doWork(SQLiteDatabase liteDatabase) {

                    // The current account's bare JID is read when doWork runs, not when this
                    // method is called, so the row is tagged with whichever account is current at
                    // that moment.
                    String currentUserBareJID = CurrentSession.getCurrentUserBareJIDString();
                    contentValues.clear();
                    contentValues.put("jid", chatModel.getBareJIDString());
                    contentValues.put("user_bare_jid", currentUserBareJID);

                    XMPPServiceController.showLog("SAVE TO DB: " + chatModel.getName());

                    // CONFLICT_REPLACE makes a row that breaks a uniqueness constraint of
                    // sing_chat_core_data replace the old row instead of failing; only jid and
                    // user_bare_jid are written.
                    NBSSQLiteInstrumentation.insertWithOnConflict(
                            liteDatabase, "sing_chat_core_data", null, contentValues,
                            SQLiteDatabase.CONFLICT_REPLACE);
                }
            };
            XMPPServiceController.showLog("Insert Chat Model");
            // The boolean result is whatever writeOperator reports; this method adds no check of
            // its own.
            return mChatModelDB.writeOperator(insertOperator);
        }
    }

    /**
     * Remove ChatModel from DB
     *
     * @param JID
     */
    private boolean removeChatModel(final String JID) {

        synchronized (mChatModelDB) {

            // An input that StringUtil.isNull rejects returns false before any database work, so
            // no delete with a missing JID is ever issued.
            if (StringUtil.isNull(JID)) {
                return false;
            }

            TableOperator insertOperator = new TableOperator() {

                @Override
                public void doWork(SQLiteDatabase liteDatabase) {

                    String currentUserBareJID = CurrentSession.getCurrentUserBareJIDString();
                    // The order of the arguments must match whereClauseRemove: the contact JID
                    // binds to jid first, then the account JID binds to user_bare_jid. Only the
                    // current account's row for that contact is deleted.
                    String[] whereArguments = new String[]{JID, currentUserBareJID};

                    NBSSQLiteInstrumentation.delete(
                            liteDatabase, "sing_chat_core_data", whereClauseRemove, whereArguments);
                }
            };
            XMPPServiceController.showLog("Remove Group Model");
            return mChatModelDB.writeOperator(insertOperator);
        }
    }

    /**
     * Get and return chatModels collection from DB
     *
     * @return ChatModels
     */
    private Collection<ChatModel> getSavedChatModels() {

        synchronized (mChatModelDB) {

            // Declared final so the anonymous TableOperator can fill it. Keying by bare JID string
            // means rows that share a bare JID collapse into one entry, and the later row wins.
            final HashMap<String, ChatModel> chatModels = new HashMap<>();
            TableOperator readOperator = new TableOperator() {

                @Override
                public void doWork(SQLiteDatabase liteDatabase) {

                    String currentUserBareJID = CurrentSession.getCurrentUserBareJIDString();

                    String[] whereArguments = new String[]{currentUserBareJID};
                    Cursor cursor = NBSSQLiteInstrumentation.rawQuery(
                            liteDatabase, getSavedRosterModelsQuery, whereArguments);

                    // When the query returns no rows, moveToFirst is false, the loop is skipped,
                    // and an empty collection is returned.
                    if (cursor.moveToFirst()) {
                        do {
                            // The try block covers one row at a time, so a jid that fails to parse
                            // is logged and skipped while the rest still load.
                            try {
                                ChatModel chatModel = new ChatModel();

                                String fullJID = cursor.getString(cursor.getColumnIndex("jid"));
                                JID jid = JID.jidInstance(fullJID);
                                chatModel.setJID(jid);
                                XMPPServiceController.showLog("LOADED FROM DB: " + chatModel.getName());

                                chatModels.put(chatModel.getBareJIDString(), chatModel);
                            } catch (Exception ex) {
                                XMPPServiceController.printStackTrace(ex);
                            }
                        }
                        while (cursor.moveToNext());
                    }

                    // The cursor is closed once the loop ends; the ChatModel objects keep no
                    // reference to it.
                    cursor.close();

                }
            };
            mChatModelDB.readOperator(readOperator);
            // This returns the map's live values view, filled by doWork when readOperator runs it;
            // callers see one ChatModel per distinct bare JID.
            return chatModels.values();
        }
    }

    /**
     * Get and return chatModels collection from DB by contact's jid
     *
     * @return ChatModel
     */
    private Collection<ChatModel> getSavedChatModelsSingleOpsite(final String singleJIDString) {

        synchronized (mChatModelDB) {

            // Built the same way as getSavedChatModels, with the query narrowed to one contact, so
            // the result holds at most one entry per bare JID.
            final HashMap<String, ChatModel> chatModels = new HashMap<>();
            TableOperator readOperator = new TableOperator() {

                @Override
                public void doWork(SQLiteDatabase liteDatabase) {

                    String currentUserBareJID = CurrentSession.getCurrentUserBareJIDString();

                    // The order of the arguments follows getSavedRosterModelsQueryBySingle:
                    // account JID first for user_bare_jid, then the contact JID for jid.
                    String[] whereArguments = new String[]{currentUserBareJID, singleJIDString};
                    Cursor cursor = NBSSQLiteInstrumentation.rawQuery(
                            liteDatabase, getSavedRosterModelsQueryBySingle, whereArguments);

                    if (cursor.moveToFirst()) {
                        do {
                            try {
                                ChatModel chatModel = new ChatModel();

                                String fullJID = cursor.getString(cursor.getColumnIndex("jid"));
                                JID jid = JID.jidInstance(fullJID);
                                chatModel.setJID(jid);

                                XMPPServiceController.showLog("LOADED FROM DB: " + chatModel.getName());

                                chatModels.put(chatModel.getBareJIDString(), chatModel);
                            } catch (Exception ex) {
                                XMPPServiceController.printStackTrace(ex);
                            }
                        }
                        while (cursor.moveToNext());
                    }

                    cursor.close();

                }
            };
            mChatModelDB.readOperator(readOperator);
            return chatModels.values();
        }
    }
}
