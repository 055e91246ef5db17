/*
 * Persists feed comments per fId in the comments_data table, scoped to the current user's bare
 * JID. It stores the comment's id, owner JID and creation time, plus its ContentData as Gson JSON
 * with the class name and content type. Loading rebuilds FeedCommentItem objects, choosing the
 * ContentData subclass from the stored type. Deletions remove all comments of an fId, or one
 * comment by its id. Every database call is an anonymous TableOperator run by the CommentDB while
 * the code holds a lock on it.
 */
package com.caltevan.akario.db;

import android.content.ContentValues;
import android.content.Context;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.db.models.CommentDB;
import com.caltevan.akario.model.FeedCommentItem;
import com.caltevan.akario.model.contentdata.ApprovalContentData;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.akario.model.contentdata.LocationContentData;
import com.caltevan.akario.model.contentdata.PushToTalkContentData;
import com.caltevan.akario.model.contentdata.TaskContentData;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.StringUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import tigase.jaxmpp.core.client.JID;

public class CommentService {

    /**
     * Results are limited to rows of the current user, as is each statement below.
     */
    static final String getSavedCommentsByFidQuery = "SELECT * FROM comments_data WHERE localuser_jid = ?  AND fId = ?";
    static final String removeCommentsByFid = "DELETE FROM comments_data WHERE localuser_jid=? and fId=?";
    /**
     * itemId is the value saveComment takes from getSinceGrowthId, so removal by comment id has to
     * pass that same number.
     */
    static final String removeCommentsByCommentId = "DELETE FROM comments_data WHERE localuser_jid=? and itemId=?";

    private CommentDB mCommentDB;
    /**
     * One ContentValues object is shared and reused for each save. It is cleared before each
     * comment so that a comment with null content does not inherit the previous comment's
     * content_class_name.
     */
    private static final ContentValues contentValues= new ContentValues();

    public boolean saveComment(FeedCommentItem comment,Integer fid){
        return insertComment(comment,fid);
    }

    public boolean removeCommentsByFid(Integer fid){
        // Maps the -1 returned for a null fid to false. Any other case gives true, whatever the
        // write itself returned.
        return  removeSavedCommentFromFid(fid)==-1?false:true;
    }

    public boolean removeCommentsByCommentId(Integer id){
        return  removeSavedCommentFromItemid(id) == -1?false:true;
    }

    /**
     * Saves each comment in its own locked write; results are ignored, and the method returns
     * false only for a null collection.
     */
    public boolean saveFeedCommentItemsToDB(Collection<FeedCommentItem> comments, Integer fid){
        if(comments==null){
            return false;
        }
        for (FeedCommentItem commentItem:comments) {
            saveComment(commentItem,fid);
        }
        return true;
    }

    public Collection<FeedCommentItem> loadItemsFromDB(Integer fid){
        XMPPServiceController.showLog("LOADING COMMENTS MODELS FROM DB");
        // The fid is the key the comments were saved under; the private method reads every comment
        // of that fId for the current user.
        return getSavedItemModelsByAttachmentId(fid);
    }


    public CommentService(Context context){
        this.mCommentDB = CommentDB.getInstance(context);
    }

    /**
     * Holds the CommentDB lock, then runs the database-level saveComment overload inside
     * writeOperator and returns its boolean.
     */
    private boolean insertComment(final FeedCommentItem item,final Integer fid) {
        synchronized (mCommentDB) {
            TableOperator insertOperator = new TableOperator() {

                @Override
                public void doWork(SQLiteDatabase db) {
                  saveComment(db,item,fid);
                }

            };
            XMPPServiceController.showLog("Insert Comment Model");
            return mCommentDB.writeOperator(insertOperator);
        }
    }

    /**
     * Protected overload that writes straight to an open database; a null item returns false with
     * no write.
     */
    protected boolean saveComment(SQLiteDatabase db, FeedCommentItem item, Integer fId) {
        if(item==null){
            return false;
        }
        String currentUserBareJID=CurrentSession.getCurrentUser().getBareJIDString();
        contentValues.clear();
        contentValues.put("localuser_jid", currentUserBareJID);
        // The comment's getSinceGrowthId value is stored as itemId, and the loader reads it back
        // with getInt.
        contentValues.put("itemId", item.getSinceGrowthId());
        contentValues.put("fId", StringUtil.convertIntToString(fId));
        contentValues.put("ownerJId",item.getBareJIDString());
        // The creation time is stored as given and read back with getLong as milliseconds.
        contentValues.put("createtiondate",item.getCreateTime());
        String serializedObject="";

        String contentType = null;
        ContentData contentObject = item.getContent();
        if(contentObject != null) {
            Gson gson = new Gson();
            Class clazz = contentObject.getClass();
            // Serializing through the runtime class keeps the subclass's own fields in the JSON.
            serializedObject = gson.toJson(clazz.cast(contentObject));
            ContentData.ContentType type = contentObject.getContentType();
            if(type != null) {
                contentType = type.toString();
            }
            contentValues.put("content_class_name", clazz.getName());
        }
        contentValues.put("content_value", serializedObject);
        contentValues.put("content_type", contentType);
        // If the row breaks a uniqueness rule of comments_data, CONFLICT_REPLACE overwrites the
        // old row, so saving the same comment again updates it.
        db.insertWithOnConflict("comments_data", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        return true;
    }

    private Collection<FeedCommentItem> getSavedItemModelsByAttachmentId(final Integer fId) {
        synchronized (mCommentDB) {
            final Collection<FeedCommentItem> comments = new ArrayList<>();
            TableOperator readOperator = new TableOperator() {

                @Override
                public void doWork(SQLiteDatabase db) {
                    String currentUserBareJID=CurrentSession.getCurrentUser().getBareJIDString();
                    Cursor c = db.rawQuery(getSavedCommentsByFidQuery, new String[]{currentUserBareJID, StringUtil.convertIntToString(fId)});
                    if (c.moveToFirst()) {
                        do {
                            try {
                                String content_value = c.getString(c.getColumnIndex("content_value"));
                                String content_class_name = c.getString(c.getColumnIndex("content_class_name"));
                                Integer itemId = c.getInt(c.getColumnIndex("itemId"));
                                String content_type = c.getString(c.getColumnIndex("content_type"));
                                // The owner is rebuilt from the stored bare JID string.
                                JID jid=JID.jidInstance(c.getString(c.getColumnIndex("ownerJId")));

                                long createTimeMillis=c.getLong(c.getColumnIndex("createtiondate"));

                                // Besides the four attachment types, comments also map message
                                // content to the base ContentData class and push-to-talk content
                                // to its own class. Any other type falls back to the stored class
                                // name.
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
                                }else  if(ContentData.ContentType.TYPE_MESSAGE.toString().equals(content_type)){
                                    type=ContentData.class;
                                }
                                else if(ContentData.ContentType.TYPE_PUSH_TO_TALK.toString().equals(content_type)){
                                    type=PushToTalkContentData.class;
                                }
                                ContentData content = null;
                                Gson gson = new Gson();
                                // A comment saved with null content has no class name, so its
                                // content stays null, but the comment is still added.
                                if(content_value != null && StringUtil.notNull(content_class_name)) {
                                    Class clazz = Class.forName(content_class_name);
                                    if (clazz != null) {
                                        content = gson.fromJson(content_value, type != null ? type : clazz);
                                    }
                                }
                                // The two null constructor arguments are not stored in
                                // comments_data, so loaded comments always have them null.
                                comments.add(new FeedCommentItem(itemId,jid,null,null,createTimeMillis,content));
                            } catch (Exception e) {
                                XMPPServiceController.printStackTrace(e);
                            }

                        } while (c.moveToNext());
                    }
                    c.close();
                }
            };
            mCommentDB.readOperator(readOperator);
            return comments;
        }
    }

    private int removeSavedCommentFromFid(final Integer fid) {
        // A null fid returns -1 at once, without taking the lock or touching the database.
        if(StringUtil.isNull(fid)){
            return -1;
        }
        synchronized (mCommentDB) {
            TableOperator readOperator = new TableOperator() {
                @Override
                public void doWork(SQLiteDatabase db) {
                    String currentUserBareJID=CurrentSession.getCurrentUser().getBareJIDString();
                    // Deletes every comment row for this fId and the current user; execSQL binds
                    // the two values to the placeholders in order.
                    db.execSQL(removeCommentsByFid,new String[]{currentUserBareJID, StringUtil.convertIntToString(fid)});
                }
            };
            mCommentDB.writeOperator(readOperator);
            // Returns 0 whenever the fid passed the null check; the writeOperator result is not
            // looked at.
            return 0;
        }
    }
    /**
     * Works like removeSavedCommentFromFid, but matches a single comment on itemId, with -1 for a
     * null id and 0 otherwise.
     */
    private int removeSavedCommentFromItemid(final Integer Itemid) {
        if(StringUtil.isNull(Itemid)){
            return -1;
        }
        synchronized (mCommentDB) {
            TableOperator readOperator = new TableOperator() {
                @Override
                public void doWork(SQLiteDatabase db) {
                    String currentUserBareJID=CurrentSession.getCurrentUser().getBareJIDString();
                    db.execSQL(removeCommentsByCommentId,new String[]{currentUserBareJID, StringUtil.convertIntToString(Itemid)});
                }
            };
            mCommentDB.writeOperator(readOperator);
            return 0;
        }
    }

}
