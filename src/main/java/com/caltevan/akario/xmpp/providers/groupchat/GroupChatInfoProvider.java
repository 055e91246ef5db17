/*
 * Copies group-chat details from server JSON into an existing GroupChatModel, and resolves display
 * names for the members listed in an array. parseResponseJsonObject changes the passed model in
 * place, setting its name, owner JID and avatar. parseMemberJsonArray builds one RoomMemberModel
 * for each array entry and hands it to RosterModelController.setName with the caller's Context.
 * Keys are read only when present, so missing keys do not raise JSONException.
 */
package com.caltevan.akario.xmpp.providers.groupchat;

import android.content.Context;

import com.caltevan.akario.controller.RosterModelController;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.RoomMemberModel;
import com.caltevan.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tigase.jaxmpp.core.client.JID;

public class GroupChatInfoProvider
{


  public static void parseResponseJsonObject(JSONObject groupchatObject,
      GroupChatModel currentGroupChatModel)
      throws JSONException
  {
    String currentRoomName = currentGroupChatModel.getName();
    boolean nameNeedsUpdate = false;


    String responseRoomName = null;
    if (groupchatObject.has("name")) {
      responseRoomName = groupchatObject.getString("name");
    }

    // When StringUtil.isNull reports the current name as missing, the response name is always
    // taken, even if it is null. Otherwise the name changes only for a non-null response name that
    // differs. Example: current "Team" with response "Sales" becomes "Sales", while current "Team"
    // with no "name" key stays "Team".
    if (StringUtil.isNull(currentRoomName)) {
      nameNeedsUpdate = true;
    } else if (StringUtil.notNull(responseRoomName) && !currentRoomName
        .equals(responseRoomName)) {
      nameNeedsUpdate = true;
    }

    if (nameNeedsUpdate) {
      // update group chat with new name
      currentGroupChatModel.setName(responseRoomName);
    }

    if (groupchatObject.has("parentid")) {
      Integer office_id = groupchatObject.getInt("parentid");
    }
    if (groupchatObject.has("parenttype")) {
      String parenttype = groupchatObject.getString("parenttype");
    }

    String fullJID = null;
    if (groupchatObject.has("owner")) {
      fullJID = groupchatObject.getString("owner");
    }

    // The owner is replaced only when a non-null owner string arrives, so a response without
    // "owner" keeps the previous owner JID.
    if (StringUtil.notNull(fullJID)) {
      currentGroupChatModel.setOwnerJid(JID.jidInstance(fullJID));
    }

    String base64Avatar = null;
    if (groupchatObject.has("avatar")) {
      base64Avatar = groupchatObject.getString("avatar");
    }
    // Unlike the owner, the avatar is always overwritten, so a response without "avatar" sets it
    // to null.
    currentGroupChatModel.setBase64Avatar(base64Avatar);
  }


  public static void parseMemberJsonArray(Context context,
      JSONArray groupchatMemberArray,
      GroupChatModel currentGroupChatModel, Integer companyId)
      throws JSONException
  {


    // A null model or array means nothing to do. A JSONException from getJSONObject on a
    // non-object element propagates to the caller.
    if (currentGroupChatModel == null || groupchatMemberArray == null) {
      return;
    }

    for (int i = 0; i < groupchatMemberArray.length(); i++) {

      JSONObject memberObject = groupchatMemberArray.getJSONObject(i);
      String jid = null;
      String email = null;

      if (memberObject.has("jid")) {
        jid = memberObject.getString("jid");
      }
      if (memberObject.has("email")) {
        email = memberObject.getString("email");
      }

      // Only jid and email are filled here, and the other constructor arguments stay null before
      // the name lookup.
      RoomMemberModel roomMemberModel = new RoomMemberModel(jid, null, null,
          null, null);
      roomMemberModel.setEmail(email);
      RosterModelController.setName(context, roomMemberModel);
    }
  }
}
