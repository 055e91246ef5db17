/*
 * Models one chat message: the local user, the remote peer (kept as the inherited JID), the
 * sender, parsed content data, delivery status, timestamp, id, a string type, and a FileModel that
 * carries attachment state. Attachment status is not stored in the message; its getter and setter
 * delegate to the FileModel and fall back to 0, or do nothing, when the model is null. The content
 * type checks all return false when content is null. Whether a message is from the local user is
 * decided by comparing the sender and local bare JIDs, and that result drives unread counting.
 */
package com.caltevan.akario.model;

import com.caltevan.akario.controller.FileModelController;
import com.caltevan.akario.controller.contentdata.ContentDataController;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.akario.model.contentdata.PushToTalkContentData;
import com.caltevan.common.CurrentSessionController;
import com.caltevan.utils.StringUtil;

import java.util.Collection;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;

public class ChatMessage extends JIDObject {
	private static final long serialVersionUID = 5196162577706248063L;

	/**
	 * The logged-in user's JID; the remote peer is the JID held by the JIDObject superclass.
	 */
	private JID mLocalUserJID = null;
    private JID mSenderJIDModel; //This is nullable
    private ContentData contentData = null;
    private int deliveryStatus = 0;
    private Long mTimeStamp = 0l;
    private String messageID = "";
    /**
     * Raw type string: setContentData(String) passes it to the parser, and the value "event" makes
     * isEventMessage true.
     */
    private String messageType = "";
    /**
     * Each instance starts with its own FileModel, and the default constructor replaces it with
     * another new one. Neither gets this message as its parent, because only setFileModel sets
     * that link.
     */
    private FileModel fileModel = new FileModel();
	private boolean requiresFileID = false;
    
    /**
     * Set to 1 for isGepMessage to return true; any other value gives false.
     */
    private int isGepMessage = 0;
    
    public FileModel getFileModel() {
		return fileModel;
	}

	/**
	 * Sets this message as the model's parent; a null model is stored without linking.
	 */
	public void setFileModel(FileModel fileModel) {
		this.fileModel = fileModel;
		if(this.fileModel != null) {
			this.fileModel.setParent(this);
		}
	}

	public ChatMessage (){
    	this.mSenderJIDModel = null;
    	this.mLocalUserJID = null;
    	setJID((JID) null);
    	this.contentData = null;
    	this.mTimeStamp = 0L;
    	this.messageID = "";
    	this.fileModel = new FileModel();
    }
    
    /**
     * The file model is set first because setAttachmentStatus writes into it; with a null model
     * the attachment status argument is dropped.
     */
    public ChatMessage (JID inLocaluserjid, JID inRemoteUserjid, JID inSenderJID, ContentData inContentData, int inDeliveryState, int inAttachmentStatus, 
    		long inRemoteTimestamp, String inMessageID, FileModel inFileModel){
    	setFileModel(inFileModel);
    	setLocalUser(inLocaluserjid);
    	setRemoteUser(inRemoteUserjid);
    	setSenderJID(inSenderJID);
    	setContentData(inContentData);
    	setAttachmentStatus(inAttachmentStatus);
    	setDeliveryStatus(inDeliveryState);
    	
    	setTimeStamp(inRemoteTimestamp);
    	
    	setMessageID(inMessageID);
    	
    }
    
    /**
     * The type must be set before setContentData(String), because parsing reads it through
     * getMessageStrType.
     */
    public ChatMessage (JID inLocaluserjid, JID inRemoteUserjid, JID inSenderJID, String strContentData, int inDeliveryState, int inAttachmentStatus, 
    		long inRemoteTimestamp, String inMessageID, FileModel inFileModel,String type){
    	setFileModel(inFileModel);
    	setLocalUser(inLocaluserjid);
    	setRemoteUser(inRemoteUserjid);
    	setSenderJID(inSenderJID);
    	setMessageType(type);
    	setContentData(strContentData);
    	this.setAttachmentStatus(inAttachmentStatus);
    	setDeliveryStatus(inDeliveryState);
    	
    	setTimeStamp(inRemoteTimestamp);
    	
    	setMessageID(inMessageID);
    	
    }
    
    /**
     * Throws NullPointerException when no sender is set, since getSenderBareJID then returns null.
     */
    public String getSenderCompanyBareJidString(){
    	return getSenderBareJID().toString();
    }
    
    
    public JID getSenderJID(){
    	return mSenderJIDModel;
    }
    public String getSenderJIDString(){
    	JID senderjid = getSenderJID();
    	return senderjid!=null?senderjid.toString():null;
    }
    
    public BareJID getSenderBareJID(){
    	JID senderjid = getSenderJID();
    	return senderjid!=null?senderjid.getBareJid():null;
    }
    
    public String getSenderBareJIDString(){
    	BareJID senderjid = getSenderBareJID();
    	return senderjid!=null?senderjid.toString():null;
    }
    
    public String getSenderResource(){
    	JID senderjid = getSenderJID();
    	return senderjid!=null?senderjid.getResource():null;
    }
    
    public void setSenderJID (JID inJID){
    	this.mSenderJIDModel = inJID;
    }
    
    /**
     * Passes the sender and local bare JIDs to CurrentSessionController.isOnePeople; either one
     * may be null.
     */
    public Boolean getIsFromMe(){
    	return CurrentSessionController.isOnePeople(getSenderBareJID(), getLocalUserBareJID());
    }
   
    public JID getLocalUserJID(){
    	return mLocalUserJID;
    }
    
    public BareJID getLocalUserBareJID(){
    	return mLocalUserJID!=null?mLocalUserJID.getBareJid():null;
    }
    
    public String getLocalUserBareJIDString(){
    	BareJID mjid = getLocalUserBareJID();
    	// Unlike the other local user getters, this returns an empty string instead of null when
    	// no local user is set.
    	return mjid == null?"":mjid.toString();
    }
    
    public String getLocalUserResource(){
    	return mLocalUserJID!=null?mLocalUserJID.getResource():null;
    }
    
    public void setLocalUser(JID inLocalJID){
    	this.mLocalUserJID = inLocalJID;
    }
    
    public JID getRemoteUser(){
    	return this.getJID();
    }
    
    public void setRemoteUser (JID inRemoteJID){
    	setJID(inRemoteJID);
    }
    
    public BareJID getRemoteUserBareJID(){
    	return this.getBareJID();
    }
    
    public String getRemoteUserBareJIDString(){
    	return this.getBareJIDString();
    }
    
    public String getRemoteUserResource(){
    	return this.getResource();
    }
  
    public ContentData getContentData(){
    	return this.contentData;
    }
    
    /**
     * Returns "" when there is no content. The content's full toString is used when it has points,
     * is not a plain text message, or has a body that is itself JSON; only a plain text body is
     * returned as it is. For example, text "hi" gives "hi", while a file message gives its content
     * data string.
     */
    public String getContentDataString(){
    	String strMsg;
    	if (this.contentData == null) {
			strMsg = "";
		} else {
			Collection<PointModel> pointArray = this.contentData.getPointModels();
			String strBody = this.getMessage();
			if (pointArray != null && pointArray.size() > 0
					|| !this.contentData.getContentType()
							.equals(ContentData.ContentType.TYPE_MESSAGE)
					|| ContentDataController.checkIsJsonString(strBody)) {
				strMsg = this.contentData.toString();
			} else {
				strMsg = strBody;
			}
		}
    	return strMsg;
    }
    
    public ContentData.ContentType getMessageType(){
    	return this.contentData == null ? null:this.contentData.getContentType();
    }
    
    public String getMessage(){
    	return this.contentData != null ? this.contentData.getMessage(): "";
    }
    
    public void setContentData(ContentData inContentData){
    	this.contentData = inContentData;
    }
    
    /**
     * Parses the string using the current messageType, so set the type first.
     */
    public void setContentData(String strContentData){
    	ContentData contentData = ContentDataController.createContentData(strContentData,
				null,
				this.getMessageStrType());
		setContentData(contentData);
    }
    
    public Collection<PointModel> getPointModels(){
    	return this.contentData == null ? null :this.contentData.getPointModels();
    }
    
    public String getTimeStamp(){
    	return mTimeStamp.toString();
    }   
    /**
     * Unboxes the stored Long.
     */
    public long getTimeStampValue(){
    	return mTimeStamp;
    }
    
    public void setTimeStamp(long rtstamp){
    	this.mTimeStamp = rtstamp;
    }
    
    /**
     * The string is parsed as a double and truncated, so "1500.9" is stored as 1500. A non-numeric
     * string throws NumberFormatException, and null throws NullPointerException.
     */
    public void setTimeStamp(String tstamp){
    	this.mTimeStamp = (long)Double.parseDouble(tstamp);
    }
    
    public String getMessageID(){
    	return this.messageID;
    }
    
    public void setMessageID(String msgid){
    	this.messageID = msgid;
    }
    
    /**
     * Decided only by whether StringUtil treats the remote JID as a conference JID.
     */
    public boolean isGroupMessage(){
    	JID rUser = this.getRemoteUser();
    	return StringUtil.isConferenceJid(rUser);
    }
    
    public boolean isPaymentAgent() {
		return contentData != null 
				&& contentData.getContentType() == ContentData.ContentType.TYPE_PAYMENT_AGENT;
	}
    
    public boolean isRommProduct() {
		return contentData != null 
				&& contentData.getContentType() == ContentData.ContentType.TYPE_ROOM_PRODUCT;
	}
    
    public boolean isSandboxServiceMessage() {
		return contentData != null 
				&& contentData.getContentType() == ContentData.ContentType.TYPE_SANDBOX_SERVICE_MESSAGE;
	}
    
    public boolean isPushToTalkMessage(){
    	return contentData != null 
    			&& contentData.getContentType() == ContentData.ContentType.TYPE_PUSH_TO_TALK;
    }
    
    public boolean isMediaMessage(){
    	return contentData != null 
    			&& contentData.getContentType() == ContentData.ContentType.TYPE_FILE;
    }
    
    public boolean isLocationMessage(){
    	return contentData != null 
    			&& contentData.getContentType() == ContentData.ContentType.TYPE_LOCATION;
    }
    
    public boolean isTextMessage(){
    	return contentData != null 
    			&& contentData.getContentType() == ContentData.ContentType.TYPE_MESSAGE;
    }
    
    public boolean isGroupChatEventMessage() {
		return contentData != null
				&& contentData.getContentType() == ContentData.ContentType.TYPE_GROUPCHAT_EVENT;
	}
    
    public boolean isEmailMessage() {
		return contentData != null
				&& contentData.getContentType() == ContentData.ContentType.TYPE_EMAIL;
	}
    
    public boolean isVoipMessage() {
		return contentData != null
				&& contentData.getContentType() == ContentData.ContentType.TYPE_VOIP;
	}
    
    /**
     * Messages the local user sent are never unread. An incoming message in delivery status 2 or
     * 3, for example, counts as read.
     */
    public boolean isUnReadedMessage(){
    	boolean isUnreadedMsg = true;
		if (this.getIsFromMe()){
			isUnreadedMsg = false;
		}else {
			// only these delivery states count as unread
			switch (getDeliveryStatus()) {
			case 0:
			case 1:
			case 4:
			case 5:
				
				break;
			default:
				isUnreadedMsg = false;
				break;
			}
		}
    	return isUnreadedMsg;
    }

    /**
     * 0 for the local user's own messages, 1 for received ones.
     */
    public int getFromMeStatus () {
		return this.getIsFromMe() ? 0 : 1;
	}
    
    @Override
    public String toString() {
		return "ChatMessage [isFromMe=" + getIsFromMe()
				+ ", msglocaluser=" + mLocalUserJID + ", msgremoteuser="
				+ this.getJID() + ", msgbody=" + contentData
				+ ", msgremotetimestamp=" + mTimeStamp + "]";
	}
    
	public int getDeliveryStatus() {
		return deliveryStatus;
	}

	public void setDeliveryStatus(int deliveryStatus) {
		this.deliveryStatus = deliveryStatus;
	}
	/**
	 * Returns 0 when there is no content or the content is neither type. Push-to-talk content is
	 * checked first and gives 2. File content gives the code returned by FileModelController's
	 * MIME lookup of its type.
	 */
	public int getAttachmentType(){
		int attachmentType = 0;
		if(contentData==null) return attachmentType;
		if(contentData instanceof PushToTalkContentData ) {
			attachmentType = 2;
		}else if(contentData instanceof FileContentData){
			FileContentData f = (FileContentData)contentData;
			attachmentType = FileModelController.getMediaFileTypeFromMIME(f.getType());
		}
		return attachmentType;
	}
	public int getAttachmentStatus() {
		int status = getFileModel()!=null?getFileModel().getAttachmentStatus():0;
		return status;
	}
	public void setAttachmentStatus(int inState) {
		if(getFileModel()!=null) 
			this.getFileModel().setAttachmentStatus(inState);
	}
	/**
	 * Empty string instead of null when there is no file model.
	 */
	public String getDownloadURL(){
		FileModel fileModel = this.getFileModel();
		return fileModel!=null?fileModel.getDownloadUrl():"";
	}
	public boolean isRequiresFileID() {
		return requiresFileID;
	}
	public void setRequiresFileID(boolean requiresFileID) {
		this.requiresFileID = requiresFileID;
	}
	
	public void setIsGepMessage(int isGepMessage) {
		this.isGepMessage = isGepMessage;
	}
	public int getIsGepMessage() {
		return isGepMessage;
	}
	
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public String getMessageStrType() {
		return messageType;
	}
	
	public boolean isEventMessage() {
		return "event".equals(messageType);
	}
	/**
	 * True only when the stored flag is exactly 1.
	 */
	public boolean isGepMessage() {
		return 1 ==getIsGepMessage();
	}
	
	/**
	 * Empty string when no file model is set.
	 */
	public String getFilePath() {
		FileModel fm = getFileModel();
		return fm != null ? fm.getFilePath() : "";
	}
}
