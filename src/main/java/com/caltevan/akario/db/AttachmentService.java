/*
 * Saves and loads attachment items of a feed entry, keyed by fId and scoped to the signed-in
 * user's bare JID, in the attachments_data table. When an item is saved, its ContentData is turned
 * into JSON with Gson, and the concrete class name and content type are stored beside it. On load,
 * that JSON is rebuilt into the matching subclass. Each query runs as an anonymous TableOperator
 * passed to the AttachmentDB while the code holds a lock on that object. Reads fill a local
 * collection or map, which is returned once the operator has run.
 */
package com.caltevan.akario.db;

import android.content.ContentValues;
import android.content.Context;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.db.models.AttachmentDB;
import com.caltevan.akario.model.AttachmentItem;
import com.caltevan.akario.model.contentdata.ApprovalContentData;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.akario.model.contentdata.LocationContentData;
import com.caltevan.akario.model.contentdata.TaskContentData;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.StringUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class AttachmentService {

    /**
     * Every query filters on localuser_jid, so one user's attachments are never returned to
     * another user of the same database.
     */
    static final String getSavedAttachmentItemModelsQuery = "SELECT * FROM attachments_data WHERE localuser_jid = ?  AND fId = ?";
    /**
     * Only itemId is selected, which is why getSavedAttachmentIds reads column 0.
     */
    static final String getSavedAttachmentItemIdsQuery = "SELECT itemId FROM attachments_data WHERE localuser_jid = ?  AND fId = ?";
    static final String getSavedAttachmentItemModelsByAttachmentIdQuery = "SELECT * FROM attachments_data WHERE localuser_jid = ?  AND itemId = ?";

    private AttachmentDB mAttachmentDB;
    /**
     * One ContentValues object is shared by every instance and reused for each save. It is cleared
     * at the start of each save so that values from the previous item do not carry over.
     */
    private static final ContentValues contentValues= new ContentValues();

    public Collection<String> getAttachmentIds(Integer fId){
        return getSavedAttachmentIds(fId);
    }

    public AttachmentItem getItemModelsByAttachmentId(String attachmentId){
        return  getSavedItemModelsByAttachmentId(attachmentId);
    }

    public boolean saveAttachmentItemToDB(AttachmentItem attachmentItem,Integer fId){
        return insertItemModel(attachmentItem,fId);
    }

    /**
     * Returns true even when some single saves fail; false only when the map itself is null. Each
     * value is saved through the Collection overload.
     */
    public boolean saveAttachmentsItemToDB(Map<String,AttachmentItem> attachments,Integer fId){
        if(attachments==null){
            return false;
        }
        saveAttachmentsItemToDB(attachments.values(),fId);
        return true;
    }

    /**
     * Each item goes through its own insertItemModel call, so each item gets its own lock and
     * write rather than one batch. The per-item results are ignored.
     */
    public boolean saveAttachmentsItemToDB(Collection<AttachmentItem> attachments,Integer fId){
        if(attachments==null){
            return false;
        }
        for (AttachmentItem item:attachments) {
            saveAttachmentItemToDB(item,fId);
        }
        return true;
    }

    public Map<String,AttachmentItem> loadItemsFromDB(Integer fId){
        XMPPServiceController.showLog("LOADING ATTACHMENTS MODELS FROM DB");
        return getSavedItemModels(fId);
    }


    public AttachmentService(Context context){
        this.mAttachmentDB = AttachmentDB.getInstance(context);
    }

    /**
     * Holds the AttachmentDB lock, then runs saveAttachmentItemModel inside writeOperator and
     * returns its boolean.
     */
    private boolean insertItemModel(final AttachmentItem item,final Integer fId) {
        synchronized (mAttachmentDB) {
            TableOperator insertOperator = new TableOperator() {

                @Override
                public void doWork(SQLiteDatabase db) {
                  saveAttachmentItemModel(db,item,fId);
                }

            };
            XMPPServiceController.showLog("Insert Attachment Model");
            return mAttachmentDB.writeOperator(insertOperator);
        }
    }

    /**
     * Protected so that a caller already holding an open database can write a row directly. A null
     * item is skipped and returns false without touching the database.
     */
    protected boolean saveAttachmentItemModel(SQLiteDatabase db, AttachmentItem item, Integer fId) {
        if(item==null){
            return false;
        }
        // The row is tagged with whichever user is current at save time, so a current user must be
        // set before saving.
        String currentUserBareJID=CurrentSession.getCurrentUser().getBareJIDString();
        // Clearing matters when content is null. In that case content_class_name is not put, and
        // without the clear the class name from the last saved item would be written with this
        // row.
        contentValues.clear();
        contentValues.put("localuser_jid", currentUserBareJID);
        contentValues.put("itemId", item.getId());
        contentValues.put("fId", StringUtil.convertIntToString(fId));
        // These defaults are what a null ContentData saves: content_value becomes an empty string
        // and content_type becomes null.
        String serializedObject="";

        String contentType = null;
        ContentData contentObject = item.getContentData();
        if(contentObject != null) {
            Gson gson = new Gson();
            Class clazz = contentObject.getClass();
            // The runtime class is passed so that Gson writes the subclass's own fields rather
            // than only those of ContentData.
            serializedObject = gson.toJson(clazz.cast(contentObject));
            ContentData.ContentType type = contentObject.getContentType();
            if(type != null) {
                contentType = type.toString();
            }
            // The concrete class name is stored so the loader can rebuild the same subclass with
            // Class.forName.
            contentValues.put("content_class_name", clazz.getName());
        }
        contentValues.put("content_value", serializedObject);
        contentValues.put("content_type", contentType);
        // If the row breaks a uniqueness rule of attachments_data, CONFLICT_REPLACE swaps the old
        // row for this one, so saving an item again overwrites it.
        db.insertWithOnConflict("attachments_data", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        return true;
    }

    /**
     * Builds a map from itemId to AttachmentItem for one fId. If two rows have the same itemId,
     * the later row replaces the earlier one.
     */
    private Map<String,AttachmentItem> getSavedItemModels(final Integer fId) {
        synchronized (mAttachmentDB) {
            final Map<String,AttachmentItem> AttachmentModelMap = new HashMap<String,AttachmentItem>();
            TableOperator readOperator = new TableOperator() {

                @Override
                public void doWork(SQLiteDatabase db) {
                    String currentUserBareJID=CurrentSession.getCurrentUser().getBareJIDString();
                    // fId is converted with the same StringUtil call used when saving, so the
                    // bound value matches how it was stored.
                    Cursor c = db.rawQuery(getSavedAttachmentItemModelsQuery, new String[]{currentUserBareJID, StringUtil.convertIntToString(fId)});
                    if (c.moveToFirst()) {
                        do {
                            try {
                                String content_value = c.getString(c.getColumnIndex("content_value"));
                                String content_class_name = c.getString(c.getColumnIndex("content_class_name"));
                                String itemId = c.getString(c.getColumnIndex("itemId"));
                                String content_type = c.getString(c.getColumnIndex("content_type"));
                                Type type = null;
                                // The target type is chosen from the stored content_type:
                                // approval, task, file or location. Any other value, or null,
                                // leaves type null and falls back to the stored class.
                                if(ContentData.ContentType.TYPE_APPROVAL.toString().equals(content_type)){
                                    type = ApprovalContentData.class;
                                }
                                else if(ContentData.ContentType.TYPE_TASK.toString().equals(content_type)){
                                    type = TaskContentData.class;
                                }
                                else if(ContentData.ContentType.TYPE_FILE.toString().equals(content_type)){
                                    type = FileContentData.class;
                                }
                                else if(ContentData.ContentType.TYPE_LOCATION.toString().equals(content_type)){
                                    type = LocationContentData.class;
                                }
                                ContentData content = null;
                                Gson gson = new Gson();
                                // The stored class name must also be non-empty; a row saved with
                                // null content has no class name, so its content stays null.
                                if(content_value != null && StringUtil.notNull(content_class_name)) {
                                    // An unknown class name throws here; the catch below logs it
                                    // and the row is left out of the map.
                                    Class clazz = Class.forName(content_class_name);
                                    if (clazz != null) {
                                        // Gson deserializes into the type chosen from
                                        // content_type, or into the class loaded from
                                        // content_class_name when no type was chosen.
                                        content = gson.fromJson(content_value, type != null ? type : clazz);
                                    }
                                }
                                // The third constructor argument is always null when an item is
                                // rebuilt from the database.
                                AttachmentItem attachmentItem=new AttachmentItem(itemId,content,null);
                                AttachmentModelMap.put(itemId,attachmentItem);
                            } catch (Exception e) {
                                XMPPServiceController.printStackTrace(e);
                            }

                        } while (c.moveToNext());
                    }
                    c.close();
                }
            };
            mAttachmentDB.readOperator(readOperator);
            return AttachmentModelMap;
        }
    }

    /**
     * Looks up one attachment by itemId for the current user, decoding it the same way
     * getSavedItemModels does.
     */
    private AttachmentItem getSavedItemModelsByAttachmentId(final String attachmentId) {
        synchronized (mAttachmentDB) {
            final Collection<AttachmentItem> attachments = new ArrayList<>();
            TableOperator readOperator = new TableOperator() {

                @Override
                public void doWork(SQLiteDatabase db) {
                    String currentUserBareJID=CurrentSession.getCurrentUser().getBareJIDString();
                    Cursor c = db.rawQuery(getSavedAttachmentItemModelsByAttachmentIdQuery, new String[]{currentUserBareJID, attachmentId});
                    if (c.moveToFirst()) {
                        do {
                            try {
                                String content_value = c.getString(c.getColumnIndex("content_value"));
                                String content_class_name = c.getString(c.getColumnIndex("content_class_name"));
                                String itemId = c.getString(c.getColumnIndex("itemId"));
                                String content_type = c.getString(c.getColumnIndex("content_type"));

                                Type type = null;
                                if(ContentData.ContentType.TYPE_APPROVAL.toString().equals(content_type)){
                                    type = ApprovalContentData.class;
                                }
                                else if(ContentData.ContentType.TYPE_TASK.toString().equals(content_type)){
                                    type = TaskContentData.class;
                                }
                                else if(ContentData.ContentType.TYPE_FILE.toString().equals(content_type)){
                                    type = FileContentData.class;
                                }
                                else if(ContentData.ContentType.TYPE_LOCATION.toString().equals(content_type)){
                                    type = LocationContentData.class;
                                }
                                ContentData content = null;
                                Gson gson = new Gson();
                                if(content_value != null && StringUtil.notNull(content_class_name)) {
                                    Class clazz = Class.forName(content_class_name);
                                    if (clazz != null) {
                                        content = gson.fromJson(content_value, type != null ? type : clazz);
                                    }
                                }
                                attachments.add(new AttachmentItem(itemId,content,null));
                            } catch (Exception e) {
                                XMPPServiceController.printStackTrace(e);
                            }

                        } while (c.moveToNext());
                    }
                    c.close();
                }
            };
            mAttachmentDB.readOperator(readOperator);
            // Returns the first decoded row, or null when no row matched or every matching row
            // failed to decode.
            return attachments!=null&&attachments.size()>0?attachments.iterator().next():null;
        }
    }

    /**
     * Lists the itemIds stored for an fId for the current user. No content is read or decoded.
     */
    private Collection<String> getSavedAttachmentIds(final Integer fId) {
        synchronized (mAttachmentDB) {
            final Collection<String> AttachmentIds = new ArrayList<>();
            TableOperator readOperator = new TableOperator() {

                @Override
                public void doWork(SQLiteDatabase db) {
                    String currentUserBareJID=CurrentSession.getCurrentUser().getBareJIDString();
                    Cursor c = db.rawQuery(getSavedAttachmentItemIdsQuery, new String[]{currentUserBareJID, StringUtil.convertIntToString(fId)});
                    if (c.moveToFirst()) {
                        do {
                            try {
                                // Column 0 is itemId, the only column this query selects.
                                String attachmentId = c.getString(0);
                                AttachmentIds.add(attachmentId);
                            } catch (Exception e) {
                                XMPPServiceController.printStackTrace(e);
                            }
                        } while (c.moveToNext());
                    }
                    c.close();
                }
            };
            mAttachmentDB.readOperator(readOperator);
            return AttachmentIds;
        }
    }

}
