/*
 * Wraps the chat-group endpoints under the root API's client/chatgroups path. Each public request
 * method builds a URI from getChatGroupUriBuilder, adds a JSON body if needed, and hands it to
 * RequestFactory with a method code and a tag constant that labels the response for the caller's
 * NetworkResponseInterface. Every request method sends nothing when context or responseInterface
 * is null. The create and add-members calls share createMembersIDSJsonArray to turn member models
 * into an array of user ids. Several overloads also pass a model, list or id through to
 * RequestFactory.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.models.MemberModel;
import com.caltevan.utils.MLog;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatGroupRequest extends ServerRequest {
    /**
     * Used only as the log tag when building the create payload fails.
     */
    private static String TAG = ChatGroupRequest.class.getSimpleName();

    /**
     * Each tag labels one operation, but the two getEverythingInAChatGroup overloads share a tag,
     * as do the two getChatGroupMembers overloads, so the receiver cannot tell those overloads
     * apart by tag alone.
     */
    public static String TAG_CREATE_CHAT_GROUP = "TAG_CREATE_CHAT_GROUP";
    public static String TAG_GET_MY_CHAT_GROUP = "TAG_GET_MY_CHAT_GROUP";
    public static String TAG_GET_CHAT_GROUP_BY_ID = "TAG_GET_CHAT_GROUP_BY_ID";
    public static String TAG_GET_EVERYTHING_IN_A_CHAT_GROUP = "TAG_GET_EVERYTHING_IN_A_CHAT_GROUP";
    public static String TAG_MODIFY_CHAT_GROUP_NAME = "TAG_MODIFY_CHAT_GROUP_NAME";
    public static String TAG_REMOVE_CHAT_GROUP = "TAG_REMOVE_CHAT_GROUP";
    public static String TAG_GET_CHAT_GROUP_MEMBERS = "TAG_GET_CHAT_GROUP_MEMBERS";
    public static String TAG_ADD_MEMBERS_TO_CHAT_GROUP = "TAG_ADD_MEMBERS_TO_CHAT_GROUP";
    public static String TAG_QUIT_GROUP_CHAT = "TAG_QUIT_GROUP_CHAT";
    public static String TAG_REMOVE_MEMBERS_FROM_GROUP_CHAT = "TAG_REMOVE_MEMBERS_FROM_GROUP_CHAT";
    public static String TAG_MUTE_CHAT_GROUP = "TAG_MUTE_CHAT_GROUP";
    public static String TAG_UNMUTE_CHAT_GROUP = "TAG_UNMUTE_CHAT_GROUP";

    /**
     * JSON key under which the create payload carries the member id array.
     */
    private static String MEMEBR_IDS = "member_ids";


    /**
     * Starts from the root API builder, not the client API builder, and appends "client" and
     * "chatgroups"; every method below extends this path.
     */
    public static Uri.Builder getChatGroupUriBuilder() {
        Uri.Builder builder = getRootAPIUriBuilder();
        builder.appendPath("client");
        builder.appendPath("chatgroups");

        return builder;
    }

    // create chat group

    public static void createChatGroup(final Context context,
                                       final NetworkResponseInterface responseInterface,
                                       final List<MemberModel> items, final String groupName) {
        // A null member list sends nothing, unlike an empty one.
        if (context != null && responseInterface != null && items != null) {
            Uri.Builder builder = getChatGroupUriBuilder();


            // The payload always has member_ids and has name only when groupName is non-empty;
            // e.g. members with ids 4 and 9 and name "Team" give member_ids [4,9] and name "Team".
            JSONObject jsonObject = createChatGroupPayload(items, groupName);
            if (jsonObject != null) {
                // Method code 1 with the body goes to the collection URI itself, with no group id
                // segment.
                RequestFactory.makeObjectRequest(context, 1, builder.toString(),
                        jsonObject, responseInterface, TAG_CREATE_CHAT_GROUP, null);
            }
        }
    }

    public static void getMyChatGroups(final Context context,
                                       final NetworkResponseInterface responseInterface) {

        if (context != null && responseInterface != null) {
            Uri.Builder builder = getChatGroupUriBuilder();
            RequestFactory.makeArrayRequest(context, 0,
                    builder.toString(), null, responseInterface, TAG_GET_MY_CHAT_GROUP, null);
        }
    }


    /**
     * The URI uses chatGroupId alone; chatModel is only passed on to RequestFactory with the
     * request.
     */
    public static void getChatGroupById(final Context context,
                                        final NetworkResponseInterface responseInterface,
                                        final int chatGroupId, GroupChatModel chatModel) {
        if (context != null && responseInterface != null) {
            Uri.Builder builder = getChatGroupUriBuilder();

            builder.appendPath(String.valueOf(chatGroupId));

            RequestFactory.makeObjectRequest(context, 0,
                    builder.toString(), null, responseInterface, TAG_GET_CHAT_GROUP_BY_ID,
                    chatModel, null);
        }
    }

    public static void getEverythingInAChatGroup(final Context context,
                                                 final NetworkResponseInterface responseInterface, final int chatGroupId) {
        if (context != null && responseInterface != null) {
            Uri.Builder builder = getChatGroupUriBuilder();

            builder.appendPath(String.valueOf(chatGroupId));
            builder.appendPath("all");

            // This overload passes the chatGroupId itself as the extra object, while the next one
            // passes any caller item; e.g. id 12 gives .../chatgroups/12/all.
            RequestFactory.makeObjectRequest(context, 0,
                    builder.toString(), null, responseInterface, TAG_GET_EVERYTHING_IN_A_CHAT_GROUP,
                    chatGroupId, null);
        }
    }


    public static void getEverythingInAChatGroup(final Context context,
                                                 final NetworkResponseInterface responseInterface,
                                                 final int chatGroupId, final Object item) {
        if (context != null && responseInterface != null) {
            Uri.Builder builder = getChatGroupUriBuilder();

            builder.appendPath(String.valueOf(chatGroupId));
            builder.appendPath("all");

            RequestFactory.makeObjectRequest(context, 0,
                    builder.toString(), null, responseInterface, TAG_GET_EVERYTHING_IN_A_CHAT_GROUP,
                    item, null);
        }
    }


    public static void modifyChatGroupName(final Context context,
                                           final NetworkResponseInterface responseInterface,
                                           final int chatGroupId, final String newName) {
        // TextUtils.isEmpty is true for null as well as "", so either sends nothing.
        if (context != null && responseInterface != null && !TextUtils.isEmpty(newName)) {

            JSONArray jsonArray = new JSONArray();

            // Reuses the profile modification helper, so the body is a one-element array that sets
            // "/name" to the new name, sent with code 7 to the group URI.
            JSONObject jsonObject = UserProfileRequests.parseModificationObject("/name", newName);
            jsonArray.put(jsonObject);

            Uri.Builder builder = getChatGroupUriBuilder();
            builder.appendPath(String.valueOf(chatGroupId));

            RequestFactory.makeArrayRequest(context, 7, builder.toString(),
                    jsonArray, responseInterface, TAG_MODIFY_CHAT_GROUP_NAME, null);

        }
    }

    public static void quitAndDeleteGroupChat(final Context context,
                                              final NetworkResponseInterface responseInterface,
                                              final int chatGroupId) {
        if (context != null && responseInterface != null) {
            Uri.Builder builder = getChatGroupUriBuilder();
            builder.appendPath(String.valueOf(chatGroupId));
            // Code 3 on the group URI itself; quitChatGroup instead uses code 3 on the group's
            // members URI.
            RequestFactory.makeObjectRequest(context, 3,
                    builder.toString(), null, responseInterface, TAG_REMOVE_CHAT_GROUP, null);
        }
    }


    public static void getChatGroupMembers(final Context context,
                                           final NetworkResponseInterface responseInterface, final int chatGroupId) {
        if (context != null && responseInterface != null) {
            Uri.Builder builder = getChatGroupUriBuilder();

            builder.appendPath(String.valueOf(chatGroupId));

            builder.appendPath("members");


            RequestFactory.makeArrayRequest(context, 0,
                    builder.toString(), null, responseInterface, TAG_GET_CHAT_GROUP_MEMBERS, null);
        }
    }


    /**
     * Takes the group id from chatModel.getRoomId() and also passes chatModel through; a null
     * chatModel sends nothing.
     */
    public static void getChatGroupMembers(final Context context,
                                           final NetworkResponseInterface responseInterface,
                                           GroupChatModel chatModel) {
        if (context != null && responseInterface != null && chatModel != null) {
            Uri.Builder builder = getChatGroupUriBuilder();

            builder.appendPath(String.valueOf(chatModel.getRoomId()));

            builder.appendPath("members");


            RequestFactory.makeArrayRequest(context, 0,
                    builder.toString(), null, responseInterface, TAG_GET_CHAT_GROUP_MEMBERS, chatModel,
                    null);
        }
    }


    public static void addMembersToChatGroup(final Context context,
                                             final NetworkResponseInterface responseInterface,
                                             final int chatGroupId, final List<MemberModel> userIds) {
        if (context != null && responseInterface != null) {


            // A null userIds gives an empty array, and that empty array is still sent.
            JSONArray jsonArray = createMembersIDSJsonArray(userIds);

            if (jsonArray != null) {

                Uri.Builder builder = getChatGroupUriBuilder();
                builder.appendPath(String.valueOf(chatGroupId));
                builder.appendPath("members");

                // Code 1 with the id array as body; the userIds list is passed through too.
                RequestFactory.makeArrayRequest(context, 1, builder.toString(), jsonArray,
                        responseInterface, TAG_ADD_MEMBERS_TO_CHAT_GROUP, userIds, null);
            }

        }
    }

    /**
     * Unlike addMembersToChatGroup, a null userIds throws NullPointerException in the loop, and
     * ids come from getProfile().getUser_id() rather than getUser_id().
     */
    public static void removeMembersFromGroupChat(final Context context, final NetworkResponseInterface responseInterface, final int chatGroupId, final List<MemberModel> userIds) {
        if (context != null && responseInterface != null) {
            Uri.Builder builder = getChatGroupUriBuilder();
            builder.appendPath(String.valueOf(chatGroupId));
            builder.appendPath("members");
            for (MemberModel memberModel : userIds) {
                // Each member adds a repeated "id[]" query parameter, which Uri.Builder encodes;
                // e.g. ids 4 and 9 give .../members?id%5B%5D=4&id%5B%5D=9.
                builder.appendQueryParameter("id[]",
                        String.valueOf(memberModel.getProfile().getUser_id()));
            }
            RequestFactory.makeObjectRequest(context, 3,
                    builder.toString(), null, responseInterface, TAG_REMOVE_MEMBERS_FROM_GROUP_CHAT,
                    userIds, null);
        }
    }


    public static void quitChatGroup(final Context context,
                                     final NetworkResponseInterface responseInterface,
                                     final int chatGroupId) {
        if (context != null && responseInterface != null) {
            Uri.Builder builder = getChatGroupUriBuilder();
            builder.appendPath(String.valueOf(chatGroupId));
            builder.appendPath("members");
            // Same code 3 and members URI as removal, but with no id parameters.
            RequestFactory.makeObjectRequest(context, 3,
                    builder.toString(), null, responseInterface,
                    TAG_QUIT_GROUP_CHAT, null);
        }
    }

    public static void muteChatGroup(final Context context,
                                     final NetworkResponseInterface responseInterface,
                                     final int chatGroupId) {

        if (context != null && responseInterface != null) {
            Uri.Builder builder = getChatGroupUriBuilder();
            builder.appendPath(String.valueOf(chatGroupId));
            builder.appendPath("mute");
            // Mute and unmute hit the same .../mute URI and differ only in method code, 1 here and
            // 3 in unMuteChatGroup.
            RequestFactory.makeObjectRequest(context, 1, builder.toString(), null,
                    responseInterface, TAG_MUTE_CHAT_GROUP, null);
        }
    }


    public static void unMuteChatGroup(final Context context,
                                       final NetworkResponseInterface responseInterface, final int chatGroupId) {

        if (context != null && responseInterface != null) {
            Uri.Builder builder = getChatGroupUriBuilder();
            builder.appendPath(String.valueOf(chatGroupId));
            builder.appendPath("mute");
            RequestFactory.makeObjectRequest(context, 3, builder.toString(), null,
                    responseInterface, TAG_UNMUTE_CHAT_GROUP, null);
        }
    }


    /**
     * Keeps list order and reads getUser_id directly on each model; a null list gives an empty
     * array, never null.
     */
    private static JSONArray createMembersIDSJsonArray(List<MemberModel> members) {
        JSONArray memberIdJson = new JSONArray();
        if (members != null) {
            for (MemberModel model : members) {
                int userId = model.getUser_id();
                memberIdJson.put(userId);
            }
        }
        return memberIdJson;
    }


    /**
     * Returns null only when items is null. A JSONException is logged and the object is returned
     * with whatever was put before the failure.
     */
    private static JSONObject createChatGroupPayload(List<MemberModel> items, String name) {
        JSONObject jsonObject = new JSONObject();
        if (items == null) {
            jsonObject = null;
        } else {
            try {

                JSONArray jsonArray = createMembersIDSJsonArray(items);

                jsonObject.put(MEMEBR_IDS, jsonArray);
                if (!TextUtils.isEmpty(name)) {
                    jsonObject.put("name", name);
                }
            } catch (JSONException e) {
                MLog.e(TAG, e);
            }
        }
        return jsonObject;
    }
}
