/*
 * Serializable holder that pairs an id, content data and an item action with an optional upload
 * FileModel. The file accessors read through to the content only when it is a FileContentData. For
 * any other content, or null, they return null, or 0 for the size.
 */
package com.caltevan.akario.model;

import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.akario.xmpp.custompackets.ItemActions;

import java.io.Serializable;

public class AttachmentItem implements Serializable{

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 3895057050230695279L;
	private String id;
	private ContentData contentData;
	/**
	 * The ADD default is always overwritten by the constructor argument, even when that argument
	 * is null.
	 */
	private ItemActions itemAction = ItemActions.ADD;
	/**
	 * Not set by the constructor, so it stays null until setUploadFileModel is called.
	 */
	private FileModel uploadFileModel = null;
	
	public AttachmentItem(String id, ContentData contentData,
			ItemActions itemAction) {
		super();
		this.id = id;
		this.contentData = contentData;
		this.itemAction = itemAction;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public ContentData getContentData() {
		return contentData;
	}
	public void setContentData(ContentData contentData) {
		this.contentData = contentData;
	}
	public ItemActions getItemAction() {
		return itemAction;
	}
	public void setItemAction(ItemActions itemAction) {
		this.itemAction = itemAction;
	}
	public FileModel getUploadFileModel() {
		return uploadFileModel;
	}
	public void setUploadFileModel(FileModel uploadFileModel) {
		this.uploadFileModel = uploadFileModel;
	}
	public String getUrl(){
		FileContentData FileC = getFileContentData();
		return FileC == null ? null : FileC.getUrl();
	}
	public String getType(){
		FileContentData FileC = getFileContentData();
		return FileC == null ? null : FileC.getType();
	}
	public String getFileName(){
		FileContentData FileC = getFileContentData();
		
		return FileC == null ? null : FileC.getFilename();
	}
	public String getPreView(){
		FileContentData FileC = getFileContentData();
		
		return FileC == null ? null : FileC.getPreview();
	}
	public int getSize(){
		FileContentData FileC = getFileContentData();
		
		// Gives 0 rather than null because the return type is int.
		return FileC == null ? 0 : FileC.getSize();
	}
	private FileContentData getFileContentData(){
		// instanceof is false for null, so missing content also yields null here.
		if (!(contentData instanceof FileContentData)) {
			return null;
		}
		FileContentData FileC = (FileContentData) contentData;
		return FileC;
	}
	
	
}
