/*
 * Builds GroupChatModel objects from group JSON and, as a side effect, registers each group's
 * member list in CurrentSession. parseChatGroups runs parseChatGroup over an array, and
 * parseChatGroup can also file the same members under a second gid.
 */
package com.caltevan.network.parsers;

import android.content.Context;

import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatGroupParser extends BaseParser {

    private static String MUTE = "mute";
    private static String CREATOR_ID = "creator_id";
    private static String MEMBERS = "members";

    public static List<GroupChatModel> parseChatGroups(Context context, JSONArray json) {
        List<GroupChatModel> chatGroups = new ArrayList<>();
        if (json != null) {
            for (int i = 0; i < json.length(); i++) {
                JSONObject object = JsonUtils.getJSONObjectFromArray(i, json);
                // Passing 0 as commonGid means that parsing an array registers members only under
                // each room id.
                GroupChatModel model = parseChatGroup(context, object, 0);
                chatGroups.add(model);
            }
        }
        return chatGroups;
    }

    public static GroupChatModel parseChatGroup(Context context, JSONObject response, int commonGid) {
        GroupChatModel model = new GroupChatModel();
        if (response != null) {
            model.setGid(JsonUtils.getLong(response, GID));
            model.setName(JsonUtils.getString(response, NAME));
            model.setRoomId(JsonUtils.getInt(response, ID));
            // The room JID is set from the numeric room id just read, so setRoomId must run first.
            model.setRoomJID(model.getRoomId());
            model.setIsMute(JsonUtils.getBoolean(response, MUTE));
            model.setOwnerId(JsonUtils.getInt(response, CREATOR_ID));
            JSONArray membersJsonArray = JsonUtils.getJsonArray(response, MEMBERS);
            // Members are registered only when the array is present and non-empty; otherwise
            // CurrentSession is left untouched for this room.
            if (membersJsonArray != null && membersJsonArray.length() > 0) {
                CurrentSession.addGroupChatMembers(String.valueOf(model.getRoomId()), MemberParser.parseMembers(context, membersJsonArray));
                // A non-zero commonGid files the same members under that id as well, parsing the
                // member array again for this second key.
                if (commonGid != 0){
                    CurrentSession.addGroupChatMembers(String.valueOf(commonGid),MemberParser.parseMembers(context,membersJsonArray));
                }
            }
        }
        return model;
    }

}
