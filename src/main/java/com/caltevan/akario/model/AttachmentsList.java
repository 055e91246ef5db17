/*
 * Holds an ordered, serializable list of attachment items for a message, filled through
 * constructors and add methods that skip null input, and lets callers pull out the items whose
 * action is REMOVE. Content data can also be wrapped into new attachment items, with the other two
 * constructor arguments left null.
 */
package com.caltevan.akario.model;

import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.xmpp.custompackets.ItemActions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class AttachmentsList implements Serializable {
    private static final long serialVersionUID = 3895057050230695279L;

    /**
     * The list is created here and is only ever cleared, never replaced, so it stays non-null and
     * the null checks in size and getDeleteachMentsList do not fire.
     */
    private ArrayList<AttachmentItem> attachmentsList = new ArrayList<>();

    public AttachmentsList(AttachmentItem attachment) {
        addAttachment(attachment);
    }

    public AttachmentsList(Collection<AttachmentItem> attachmentsList) {
        addAttachmentsList(attachmentsList);
    }

    /**
     * Returns null, not an empty collection, when the list is empty. Otherwise it returns a new
     * list holding only the items whose action is REMOVE, and that list may itself be empty. For
     * example, items with actions REMOVE, another action, REMOVE give a two-item list.
     */
    public Collection<AttachmentItem> getDeleteachMentsList(){
        ArrayList<AttachmentItem> attachmentItems = getAttachmentsList();
        Collection<AttachmentItem> deleteAttachmentItems =null;
        if(attachmentItems!=null && attachmentItems.size()>0){
           deleteAttachmentItems =new ArrayList<>();
            for(AttachmentItem attachmentItem:attachmentItems){
                if(attachmentItem.getItemAction() == ItemActions.REMOVE)
                    deleteAttachmentItems.add(attachmentItem);
            }
        }
        return deleteAttachmentItems;
    }
    /**
     * Returns the backing list itself, so a caller that adds to it or clears it changes this
     * object.
     */
    public ArrayList<AttachmentItem> getAttachmentsList() {
        return attachmentsList;
    }

    public int size() {
        ArrayList<AttachmentItem> attachmentItems = getAttachmentsList();
        return attachmentItems == null ? 0 : attachmentItems.size();
    }

    public void addAttachment(AttachmentItem attachment) {
        if (attachment != null)
            attachmentsList.add(attachment);
    }

    /**
     * A null collection is ignored, but null elements inside it are added as they are, unlike with
     * addAttachment.
     */
    public void addAttachmentsList(Collection<AttachmentItem> attachmentsList) {
        if (attachmentsList == null)
            return;
        this.attachmentsList.addAll(attachmentsList);
    }

    public void addContentDataList(Collection<ContentData> contentDataList) {
        if (contentDataList != null) {
            for (ContentData contentData : contentDataList) {
                addAttachment(new AttachmentItem(null, contentData, null));
            }
        }
    }

    public void clearAttachmentsList() {
        attachmentsList.clear();
    }
}
