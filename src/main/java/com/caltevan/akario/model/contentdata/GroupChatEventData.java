/*
 * Models a group chat event (room created, members added, removed, joined or quit, room renamed or
 * closed) carried as JSON content. parseJsonData reads the action, room id, actor, room name and
 * member list after the superclass has parsed its own keys, and toString writes the same keys back
 * on top of the superclass map, so the two must agree on key names. The member list is built so
 * that, when the current user is listed, that user is stored first. Each JSON key has its own try
 * block, so one bad value is logged and the others still load.
 */
package com.caltevan.akario.model.contentdata;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.common.CurrentSession;
import com.caltevan.common.CurrentSessionController;
import com.caltevan.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tigase.jaxmpp.core.client.JID;

@NBSInstrumented
public class GroupChatEventData extends ContentData {
    private static final long serialVersionUID = -5433246646526403116L;
    private String groupChatName;
    private GroupChatActionType groupChatActionType;
    private JIDObject actorJidObject;
    /**
     * Boxed so it stays null when the data has no "groupchatid" key.
     */
    private Integer groupChatRoomId;
    /**
     * Created lazily by addMember, so it is null until a first member is added; when the current
     * user is listed, that user sits at index 0.
     */
    private List<JIDObject> membersCollection;

    public GroupChatEventData(JSONObject chatEventData) {
        super(chatEventData);
        setContentType(ContentType.TYPE_GROUPCHAT_EVENT);
    }

    public String getGroupChatName() {
        return groupChatName;
    }

    public void setGroupChatName(String groupChatName) {
        this.groupChatName = groupChatName;
    }

    public GroupChatActionType getGroupChatActionType() {
        return groupChatActionType;
    }

    public void setGroupChatActionType(GroupChatActionType groupChatActionType) {
        this.groupChatActionType = groupChatActionType;
    }

    public JIDObject getActorJidObject() {
        return actorJidObject;
    }

    public void setActorJidObject(JIDObject actorJidObject) {
        this.actorJidObject = actorJidObject;
    }

    public Integer getGroupChatRoomId() {
        return groupChatRoomId;
    }

    public void setGroupChatRoomId(Integer groupChatRoomId) {
        this.groupChatRoomId = groupChatRoomId;
    }

    /**
     * Returns the live list, not a copy, and null when no member was parsed or added.
     */
    public Collection<JIDObject> getMembersCollection() {
        return membersCollection;
    }

    /**
     * Null-safe: returns null when no actor was parsed; getActorName behaves the same way.
     */
    protected String getActorJIDString() {
        return (actorJidObject == null) ? null : actorJidObject.getBareJIDString();
    }

    protected String getActorName() {
        return (actorJidObject == null) ? null : actorJidObject.getDisplayName();
    }

    @Override
    public String toString() {
        // Starts from the superclass map so shared content keys are kept, then adds this class's
        // keys; each put has its own try, so a failure skips only that key.
        JSONObject result = new JSONObject(getContentDataMap());
        if (StringUtil.notNull(groupChatName)) {
            try {
                result.put("name", groupChatName);
            } catch (JSONException e) {
                XMPPServiceController.printStackTrace(e);
            }
        }
        // Writes the wire text, e.g. "MemberAdd", not the constant name, because the enum
        // overrides toString.
        if (groupChatActionType != null) {
            try {
                result.put("action", groupChatActionType.toString());
            } catch (JSONException e) {
                XMPPServiceController.printStackTrace(e);
            }
        }
        try {
            result.put("groupchatid", groupChatRoomId);
        } catch (JSONException e) {
            XMPPServiceController.printStackTrace(e);
        }
        try {
            // The actor object is written even when no actor was parsed; its jid and name then
            // come from the null-safe getters as null.
            JSONObject actor = new JSONObject();
            actor.put("jid", getActorJIDString());
            actor.put("name", getActorName());
            result.put("actor", actor);
        } catch (JSONException e) {
            XMPPServiceController.printStackTrace(e);
        }
        // Members are written only for a non-empty list, each as a jid and name object in list
        // order, so a listed current user comes first; a JSONException drops the whole array.
        if (membersCollection != null && membersCollection.size() > 0) {
            try {
                JSONArray membersArray = new JSONArray();
                for (JIDObject member : membersCollection) {
                    JSONObject membersJSONData = new JSONObject();
                    membersJSONData.put("jid", member.getBareJIDString());
                    membersJSONData.put("name", member.getDisplayName());
                    membersArray.put(membersJSONData);
                }
                result.put("members", membersArray);
            } catch (JSONException e) {
                XMPPServiceController.printStackTrace(e);
            }
        }
        return NBSJSONObjectInstrumentation.toString(result);

    }

    protected void addMember(JIDObject jidObject) {
        if (membersCollection == null) {
            membersCollection = new ArrayList<>();
        }
        membersCollection.add(jidObject);
    }

    /**
     * Inserts at a position and shifts later members right; the index must be between 0 and the
     * current size or ArrayList throws IndexOutOfBoundsException. parseJsonData uses index 0,
     * which is valid even on an empty list.
     */
    protected void addMember(JIDObject jidObject, int index) {
        if (membersCollection == null) {
            membersCollection = new ArrayList<>();
        }
        membersCollection.add(index, jidObject);
    }

    @Override
    protected void parseJsonData(JSONObject contentData) {
        // The checks below change a field only when its key is present, so fields for missing keys
        // keep their current values.
        super.parseJsonData(contentData);
        if (contentData != null) {
            if (contentData.has("action")) {
                try {
                    // Action text with no matching constant yields null from getType.
                    groupChatActionType = GroupChatActionType.getType(contentData.getString("action"));
                } catch (JSONException e) {
                    XMPPServiceController.printStackTrace(e);
                }
            }
            if (contentData.has("groupchatid")) {
                try {
                    groupChatRoomId = contentData.getInt("groupchatid");
                } catch (JSONException e) {
                    XMPPServiceController.printStackTrace(e);
                }
            }
            // A missing "jid" or "name" inside the actor gives a JIDObject with that part null; a
            // JSONException, such as an actor value that is not an object, leaves actorJidObject
            // unchanged.
            if (contentData.has("actor")) {
                JSONObject actor;
                JID actorJID = null;
                String actorName = null;
                try {
                    actor = contentData.getJSONObject("actor");
                    if (actor.has("jid"))
                        actorJID = JID.jidInstance(actor.getString("jid"));
                    if (actor.has("name"))
                        actorName = actor.getString("name");

                    actorJidObject = new JIDObject(actorJID, actorName);

                } catch (JSONException e) {
                    XMPPServiceController.printStackTrace(e);
                }
            }
            if (contentData.has("name")) {
                try {
                    groupChatName = contentData.getString("name");
                } catch (JSONException e) {
                    XMPPServiceController.printStackTrace(e);
                }
            }
            if (contentData.has("members")) {
                try {
                    JSONArray membersArray = contentData.getJSONArray("members");
                    //If member contain current user then set it in group position =zero
                    boolean isMyInfoHaveInData = false;
                    // Trace: members [A, me, B] → the loop appends A and B and skips me;
                    // afterwards me is inserted at 0, giving [me, A, B]. Several entries for the
                    // current user still yield one entry.
                    for (int membersObjectCounter = 0; membersObjectCounter < membersArray
                            .length(); membersObjectCounter++) {
                        JSONObject memberData = membersArray.getJSONObject(membersObjectCounter);
                        JID memberID = null;
                        String memberName = null;
                        if (memberData.has("jid")) {
                            memberID = JID.jidInstance(memberData.getString("jid"));
                        }
                        // The current user's name from the JSON is ignored; the session's user
                        // object is inserted instead.
                        if (CurrentSessionController.isMe(memberID)) {
                            isMyInfoHaveInData = true;
                        } else {
                            if (memberData.has("name"))
                                memberName = memberData.getString("name");
                            JIDObject jidObject = new JIDObject(memberID, memberName);
                            addMember(jidObject);
                        }
                    }
                    // Runs after the loop so the user lands at index 0 whatever its position in
                    // the array; if a JSONException ends the loop early, this step is skipped and
                    // the members read so far remain.
                    if (isMyInfoHaveInData) {
                        addMember(CurrentSession.getCurrentUser(), 0);
                    }
                } catch (JSONException e) {
                    XMPPServiceController.printStackTrace(e);
                }
            }
        }
    }

    public enum GroupChatActionType {
        ACTION_ROOM_CREATE("RoomCreate"), ACTION_MEMBER_ADD("MemberAdd"), ACTION_MEMBER_REMOVE("MemberRemove"), ACTION_MEMBER_JOIN("MemberJoin"), ACTION_MEMBER_QUIT("MemberQuit"), ROOM_NAME_UPDATE("RoomNameUpdate"), ROOM_CLOSE("RoomClose");

        private final String text;

        GroupChatActionType(final String text) {
            this.text = text;
        }

        /**
         * Each branch calls the equals(String) overload below, which compares with the wire text,
         * so "MemberQuit" returns ACTION_MEMBER_QUIT; null or unknown text returns null.
         */
        public static GroupChatActionType getType(String value) {
            if (ACTION_MEMBER_ADD.equals(value)) {
                return ACTION_MEMBER_ADD;
            } else if (ACTION_MEMBER_ADD.equals(value)) {
                return ACTION_MEMBER_ADD;
            } else if (ACTION_MEMBER_REMOVE.equals(value)) {
                return ACTION_MEMBER_REMOVE;
            } else if (ACTION_MEMBER_JOIN.equals(value)) {
                return ACTION_MEMBER_JOIN;
            } else if (ACTION_MEMBER_QUIT.equals(value)) {
                return ACTION_MEMBER_QUIT;
            } else if (ROOM_NAME_UPDATE.equals(value)) {
                return ROOM_NAME_UPDATE;
            } else if (ACTION_ROOM_CREATE.equals(value)) {
                return ACTION_ROOM_CREATE;
            } else if (ROOM_CLOSE.equals(value)) {
                return ROOM_CLOSE;
            }
            return null;
        }

        @Override
        public String toString() {
            return text;
        }

        /**
         * Overload, not an override of Object.equals: compares this constant's text with a string,
         * case-sensitively, and gives false for null.
         */
        public boolean equals(String value) {
            return (text == null) ? false : text.equals(value);
        }
    }
}
