/* Stand-in for the JMessage SDK internals: the on-device IM store (one SQLite file for all users of the device) and the event receivers. */
package cn.jpush.im.android.api.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.AppConfig;
import cn.jpush.im.android.api.callback.BasicCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.database.cache.BaseDatabaseHelper;
import cn.jpush.im.android.database.cache.Dao;
import cn.jpush.im.android.database.upgrade.MessageSchema;
import cn.jpush.im.android.database.upgrade.TableSchema;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ImStore {
    public static final String DB_NAME = "jmessage_im.db";

    private static final String USERS = TableSchema.USERS;
    private static final String GROUPS = TableSchema.GROUPS;
    private static final String MEMBERS = TableSchema.GROUP_MEMBERS;
    private static final String CONVS = TableSchema.CONVERSATIONS;
    private static final String MSGS = TableSchema.MESSAGES;
    private static final String MSG_COLUMNS = "id, owner, conv_type, target, from_user, direct, status, content_type, content, create_time";

    private static Context context;
    private static Dao dao;
    private static final List<Object> receivers = new CopyOnWriteArrayList<Object>();
    // The conversation on screen (enterSingleConversation / enterGroupConversation): its messages are not counted unread
    private static ConversationType activeType;
    private static String activeTarget;

    private static class Helper extends BaseDatabaseHelper {
        Helper(Context context) {
            super(context, DB_NAME);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String table : TableSchema.TABLES) {
                TableSchema.createTable(db, table);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            MessageSchema.upgrade(db, oldVersion);
        }
    }

    private ImStore() {
    }

    /** Opens the store of this application; a new application context (a new app start) reopens it and drops the receivers. */
    public static synchronized void open(Context appContext) {
        if (context != appContext) {
            if (dao != null && dao.isOpen()) {
                dao.close();
            }
            context = appContext;
            dao = new Helper(appContext).openDao();
            receivers.clear();
            activeType = null;
            activeTarget = null;
        }
    }

    private static Dao dao() {
        if (dao == null) {
            throw new IllegalStateException("JMessageClient.init has not been called");
        }
        return dao;
    }

    // ---- main looper and events ----

    public static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void answer(final BasicCallback callback, final int code, final String desc) {
        if (callback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(code, desc);
                }
            });
        }
    }

    public static void register(Object receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static void unregister(Object receiver) {
        receivers.remove(receiver);
    }

    /** Calls each registered receiver's public onEvent / onEventMainThread method that takes this event's type, on the main looper. */
    public static void post(final Object event) {
        // Both onEvent and onEventMainThread run here on the main looper, whereas the JMessage SDK
        // calls onEvent on a background thread and only onEventMainThread on the main thread.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (Object receiver : receivers) {
                    if (!receivers.contains(receiver)) {
                        continue;
                    }
                    for (Method method : receiver.getClass().getMethods()) {
                        String name = method.getName();
                        if (("onEvent".equals(name) || "onEventMainThread".equals(name))
                                && method.getParameterTypes().length == 1
                                && method.getParameterTypes()[0].isInstance(event)) {
                            try {
                                method.invoke(receiver, event);
                            } catch (IllegalAccessException e) {
                                throw new IllegalStateException(e);
                            } catch (InvocationTargetException e) {
                                Throwable cause = e.getCause();
                                if (cause instanceof RuntimeException) {
                                    throw (RuntimeException) cause;
                                }
                                if (cause instanceof Error) {
                                    throw (Error) cause;
                                }
                                throw new IllegalStateException(cause);
                            }
                        }
                    }
                }
            }
        });
    }

    // ---- users ----

    public static synchronized UserInfo getUser(String userName) {
        Cursor cursor = dao().query("SELECT id, username, nickname FROM " + USERS + " WHERE username = ?", userName);
        try {
            return cursor.moveToFirst() ? new UserInfo(cursor.getLong(0), cursor.getString(1), cursor.getString(2)) : null;
        } finally {
            cursor.close();
        }
    }

    /** The user, made (without a password: nobody can sign in as it until it is registered) when the device does not know it. */
    public static synchronized UserInfo ensureUser(String userName) {
        UserInfo user = getUser(userName);
        if (user == null) {
            ContentValues values = new ContentValues();
            values.put("username", userName);
            dao().insert(USERS, values);
            user = getUser(userName);
        }
        return user;
    }

    /** Gives the user (made when the device does not know it) the nickname that the back end registered it with. */
    public static synchronized void nameUser(String userName, String nickname) {
        ensureUser(userName);
        ContentValues values = new ContentValues();
        values.put("nickname", nickname);
        dao().update(USERS, values, "username = ?", userName);
    }

    /** Sets the password of a new user (or of one known only as a peer); false when the user already has one. */
    public static synchronized boolean registerUser(String userName, String password) {
        Cursor cursor = dao().query("SELECT password FROM " + USERS + " WHERE username = ?", userName);
        try {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                return false;
            }
        } finally {
            cursor.close();
        }
        ensureUser(userName);
        ContentValues values = new ContentValues();
        // The password is only written into this device's store, so the account exists on this
        // device alone, whereas the JMessage SDK registers users with its server.
        values.put("password", password);
        dao().update(USERS, values, "username = ?", userName);
        return true;
    }

    /** null when the user is registered with this password, else why not: "not registered" or "wrong password". */
    public static synchronized String checkPassword(String userName, String password) {
        Cursor cursor = dao().query("SELECT password FROM " + USERS + " WHERE username = ?", userName);
        try {
            if (!cursor.moveToFirst() || cursor.getString(0) == null) {
                return "not registered";
            }
            return cursor.getString(0).equals(password) ? null : "wrong password";
        } finally {
            cursor.close();
        }
    }

    // ---- groups ----

    public static synchronized GroupInfo getGroup(long groupId) {
        Cursor cursor = dao().query("SELECT name, description FROM " + GROUPS + " WHERE id = ?", String.valueOf(groupId));
        String name;
        String description;
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            name = cursor.getString(0);
            description = cursor.getString(1);
        } finally {
            cursor.close();
        }
        List<UserInfo> members = new ArrayList<UserInfo>();
        for (String member : groupMembers(groupId)) {
            members.add(getUser(member));
        }
        return new GroupInfo(groupId, name, description, members);
    }

    private static List<String> groupMembers(long groupId) {
        List<String> members = new ArrayList<String>();
        Cursor cursor = dao().query("SELECT username FROM " + MEMBERS + " WHERE group_id = ? ORDER BY rowid", String.valueOf(groupId));
        try {
            while (cursor.moveToNext()) {
                members.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return members;
    }

    /** Adds the user to the group (made if new); each member's conversation then gets a group_member_added message. */
    public static synchronized void joinGroup(long groupId, String userName) {
        if (getGroup(groupId) == null) {
            ContentValues group = new ContentValues();
            group.put("id", groupId);
            group.put("name", "");
            group.put("description", "");
            dao().insert(GROUPS, group);
        }
        if (groupMembers(groupId).contains(userName)) {
            return;
        }
        ensureUser(userName);
        ContentValues member = new ContentValues();
        member.put("group_id", groupId);
        member.put("username", userName);
        dao().insert(MEMBERS, member);
        EventNotificationContent content = new EventNotificationContent(
                EventNotificationContent.EventNotificationType.group_member_added, Collections.singletonList(userName));
        String target = String.valueOf(groupId);
        for (String each : groupMembers(groupId)) {
            ensureConversation(each, ConversationType.group, target);
            receive(each, ConversationType.group, target, userName, content, System.currentTimeMillis());
        }
    }

    /** Sets the name and description of a group that joinGroup made (the back end names the groups it makes). */
    public static synchronized void describeGroup(long groupId, String name, String description) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("description", description);
        dao().update(GROUPS, values, "id = ?", String.valueOf(groupId));
    }

    // ---- conversations ----

    public static synchronized Conversation getConversation(String owner, ConversationType type, String target) {
        Cursor cursor = dao().query("SELECT 1 FROM " + CONVS + " WHERE owner = ? AND type = ? AND target = ?",
                owner, type.name(), target);
        try {
            return cursor.moveToFirst() ? new Conversation(owner, type, target) : null;
        } finally {
            cursor.close();
        }
    }

    public static synchronized Conversation ensureConversation(String owner, ConversationType type, String target) {
        Conversation conversation = getConversation(owner, type, target);
        if (conversation == null) {
            ContentValues values = new ContentValues();
            values.put("owner", owner);
            values.put("type", type.name());
            values.put("target", target);
            dao().insert(CONVS, values);
            conversation = new Conversation(owner, type, target);
        }
        return conversation;
    }

    /** The owner's conversations, the one with the newest message first. */
    public static synchronized List<Conversation> listConversations(String owner) {
        List<Conversation> list = new ArrayList<Conversation>();
        Cursor cursor = dao().query("SELECT c.type, c.target FROM " + CONVS + " c WHERE c.owner = ? ORDER BY"
                + " (SELECT MAX(m.create_time) FROM " + MSGS + " m WHERE m.owner = c.owner AND m.conv_type = c.type"
                + " AND m.target = c.target) DESC, c.rowid DESC", owner);
        try {
            while (cursor.moveToNext()) {
                list.add(new Conversation(owner, ConversationType.valueOf(cursor.getString(0)), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Deletes the conversation and its messages; false when there was none. */
    public static synchronized boolean deleteConversation(String owner, ConversationType type, String target) {
        dao().delete(MSGS, "owner = ? AND conv_type = ? AND target = ?", owner, type.name(), target);
        return dao().delete(CONVS, "owner = ? AND type = ? AND target = ?", owner, type.name(), target) > 0;
    }

    public static synchronized int getUnread(Conversation conv) {
        Cursor cursor = dao().query("SELECT unread FROM " + CONVS + " WHERE owner = ? AND type = ? AND target = ?",
                conv.owner, conv.type.name(), conv.target);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public static synchronized boolean resetUnread(Conversation conv) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        return dao().update(CONVS, values, "owner = ? AND type = ? AND target = ?",
                conv.owner, conv.type.name(), conv.target) > 0;
    }

    public static synchronized void setActiveConversation(ConversationType type, String target) {
        activeType = type;
        activeTarget = target;
    }

    // ---- messages ----

    private static Message readMessage(Cursor cursor) {
        ContentType contentType = ContentType.valueOf(cursor.getString(7));
        return new Message(cursor.getInt(0), cursor.getString(1), ConversationType.valueOf(cursor.getString(2)),
                cursor.getString(3), cursor.getString(4), MessageDirect.valueOf(cursor.getString(5)),
                MessageStatus.valueOf(cursor.getString(6)), MessageContent.fromJson(contentType, cursor.getString(8)),
                cursor.getLong(9));
    }

    private static Message insertMessage(String owner, ConversationType type, String target, String fromUser,
                                         MessageDirect direct, MessageStatus status, MessageContent content, long time) {
        ContentValues values = new ContentValues();
        values.put("owner", owner);
        values.put("conv_type", type.name());
        values.put("target", target);
        values.put("from_user", fromUser);
        values.put("direct", direct.name());
        values.put("status", status.name());
        values.put("content_type", content.getContentType().name());
        values.put("content", content.toJson());
        values.put("create_time", time);
        int id = (int) dao().insert(MSGS, values);
        return new Message(id, owner, type, target, fromUser, direct, status, content, time);
    }

    /** Up to limit messages of the conversation after skipping the offset newest, oldest first. */
    public static synchronized List<Message> getMessages(Conversation conv, int offset, int limit) {
        List<Message> list = new ArrayList<Message>();
        Cursor cursor = dao().query("SELECT " + MSG_COLUMNS + " FROM " + MSGS
                        + " WHERE owner = ? AND conv_type = ? AND target = ? ORDER BY id DESC LIMIT ? OFFSET ?",
                conv.owner, conv.type.name(), conv.target, String.valueOf(limit), String.valueOf(offset));
        try {
            while (cursor.moveToNext()) {
                list.add(readMessage(cursor));
            }
        } finally {
            cursor.close();
        }
        Collections.reverse(list);
        return list;
    }

    public static synchronized Message getMessage(Conversation conv, int messageId) {
        Cursor cursor = dao().query("SELECT " + MSG_COLUMNS + " FROM " + MSGS
                        + " WHERE id = ? AND owner = ? AND conv_type = ? AND target = ?",
                String.valueOf(messageId), conv.owner, conv.type.name(), conv.target);
        try {
            return cursor.moveToFirst() ? readMessage(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public static synchronized boolean deleteMessage(Conversation conv, int messageId) {
        return dao().delete(MSGS, "id = ? AND owner = ? AND conv_type = ? AND target = ?",
                String.valueOf(messageId), conv.owner, conv.type.name(), conv.target) > 0;
    }

    public static synchronized Message createSendMessage(Conversation conv, MessageContent content) {
        ensureConversation(conv.owner, conv.type, conv.target);
        return insertMessage(conv.owner, conv.type, conv.target, conv.owner, MessageDirect.send,
                MessageStatus.created, content, System.currentTimeMillis());
    }

    /** Puts a received copy in the owner's conversation, counts it unread unless it is on screen, and tells the receivers when the owner is signed in. */
    private static void receive(String owner, ConversationType type, String target, String fromUser,
                                MessageContent content, long time) {
        Message copy = insertMessage(owner, type, target, fromUser, MessageDirect.receive,
                MessageStatus.receive_success, content, time);
        boolean signedIn = owner.equals(AppConfig.getUserName());
        if (!(signedIn && type == activeType && target.equals(activeTarget))) {
            dao().execSQL("UPDATE " + CONVS + " SET unread = unread + 1 WHERE owner = ? AND type = ? AND target = ?",
                    owner, type.name(), target);
        }
        if (signedIn) {
            post(new MessageEvent(copy));
        }
    }

    /**
     * Sends a message that the signed-in user created: a one-to-one message goes into the peer's conversation
     * with the sender, a group message into every other member's conversation of the group; the message's
     * status tells whether it went.
     */
    public static synchronized void send(final Message message) {
        // Delivery here is a write into other users' rows of this same device store, in one
        // transaction, with no network as in the JMessage SDK, so only users who sign in on this
        // device ever see the message.
        final String me = AppConfig.getUserName();
        // refused when not signed in as the sender, when already sent, or when the sender is not in the group
        boolean ok = me != null && me.equals(message.owner)
                && (message.status == MessageStatus.created || message.status == MessageStatus.send_fail)
                && (message.targetType == ConversationType.single || groupMembers(Long.parseLong(message.target)).contains(me));
        if (ok) {
            dao().beginTransaction();
            try {
                if (message.targetType == ConversationType.single) {
                    ensureConversation(message.target, ConversationType.single, me);
                    receive(message.target, ConversationType.single, me, me, message.content, message.createTime);
                } else {
                    for (String member : groupMembers(Long.parseLong(message.target))) {
                        if (!member.equals(me)) {
                            ensureConversation(member, ConversationType.group, message.target);
                            receive(member, ConversationType.group, message.target, me, message.content, message.createTime);
                        }
                    }
                }
                dao().setTransactionSuccessful();
            } finally {
                dao().endTransaction();
            }
        }
        message.status = ok ? MessageStatus.send_success : MessageStatus.send_fail;
        ContentValues values = new ContentValues();
        values.put("status", message.status.name());
        dao().update(MSGS, values, "id = ?", String.valueOf(message.id));
    }
}
