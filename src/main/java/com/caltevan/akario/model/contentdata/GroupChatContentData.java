/*
 * Represents a shared group chat whose JSON carries a numeric id and a jid. The constructor passes
 * the object up to IdQRContentData and then marks the content as TYPE_GROUPCHAT. getqRcodeModel
 * copies the id, name, title, avatar and message into a new ScanQRcodeModel.
 */
package com.caltevan.akario.model.contentdata;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.model.ScanQRcodeModel;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatContentData extends IdQRContentData {

    private int roomId;

    private static final long serialVersionUID = -2421476925198234691L;

    public GroupChatContentData(JSONObject jsonObj) {
        super(jsonObj);
        this.setContentType(ContentType.TYPE_GROUPCHAT);
    }

    @Override
    protected void parseJsonData(JSONObject jsonObj) {
        super.parseJsonData(jsonObj);
        // Expects a non-null jsonObj, since there is no null check here. The numeric id goes to
        // roomId, so "12" or 12 both give 12; an unreadable value is logged and leaves roomId
        // unchanged.
        if(jsonObj.has("id")){
            try {
                this.roomId = jsonObj.getInt("id");
            }catch (JSONException e){
                XMPPServiceController.printStackTrace(e);
            }
        }

        if (jsonObj.has("jid")) {
            try {
                // Runs after roomId has been read, and replaces id with the jid text.
                this.id = jsonObj.getString("jid");
            } catch (JSONException e) {
                XMPPServiceController.printStackTrace(e);
            }
        }
    }

    public void setRoomId(int roomId){
        this.roomId = roomId;
    }

    public int getRoomId(){
        return roomId;
    }

    @Override
    public ScanQRcodeModel getqRcodeModel() {
        ScanQRcodeModel scanQRContentModel = new ScanQRcodeModel();
        scanQRContentModel.setJID(getId());
        scanQRContentModel.setName(getName());
        scanQRContentModel.setTitle(this.title);
        scanQRContentModel.setBase64Avatar(getAvatarBase64String());
        // The service is set to the group chat type's text.
        scanQRContentModel.setService(ContentData.ContentType.TYPE_GROUPCHAT.toString());
        scanQRContentModel.setMessage(this.message);
        return scanQRContentModel;
    }
}
