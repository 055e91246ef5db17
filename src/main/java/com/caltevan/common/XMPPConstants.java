/*
 * Gathers the named values shared across the XMPP chat client: integer command codes passed
 * between components, key and attribute strings for building and reading stanzas and request
 * payloads, status words, XML namespaces, request and result codes, length limits, and message and
 * file state numbers. The class has no methods and no instance state. Every member is a public
 * static final primitive or String set from a literal, so the compiler copies each value into any
 * class that uses it, and a changed value reaches other classes only after they are recompiled.
 * Command codes mostly come as an operation followed by success and failure codes one and two
 * higher.
 */
package com.caltevan.common;

/**
 * Holds only static constants, so callers read each member through the class name and never need
 * an instance. No two CMD_ constants share a value, so all of them can appear as case labels in a
 * single switch without a duplicate-label compile error.
 */
public class XMPPConstants {

    public static final String TAG = "BST_XMPP";

    /**
     * Debug CmdParams
     */
    public static final boolean DEBUG_ENABLED = true;
    /**
     * Both flags are compile-time boolean constants. A block guarded by if (ENCRYPTION_ENABLED) is
     * still type-checked, but the compiler may leave out its body while the value is false.
     * Flipping either flag only takes effect in classes that are rebuilt.
     */
    public static final boolean ENCRYPTION_ENABLED = false;

    public static final String PARAM_ALERT = "alert";

    /**
     * EzLinx Local Cmd Params
     */
    public static final int CMD_BIND_SERVICE = 0x01;

    public static final String PARAM_MAX = "max";

    // Login Related Cmds Starts From Here...
    public static final int CMD_UNBIND_SERVICE = 0x02;
    public static final String PARAM_MOTIVE = "INVITEMOTIVE";
    /**
     * The login codes 0x64 to 0x69 (100 to 105) run in order as login, login success, login fail,
     * logout, logout success and logout fail, so each result sits one or two above its request.
     * The state codes 0x76, 0x79 and 0x7C (118, 121 and 124) are spaced outside that run.
     */
    public static final int CMD_LOGIN = 0x64; // 100
    public static final int CMD_LOGIN_ALREADY_ACTIVE = 0x76; // 118
    public static final int CMD_CHECK_LOGIN = 0x79; // 121
    public static final int CMD_LOGIN_NOT_ACTIVE = 0x7C; // 124
    public static final int CMD_LOGIN_SUCCESS = 0x65; // 101
    public static final int CMD_LOGIN_FAIL = 0x66; // 102
    public static final int CMD_LOGOUT = 0x67; // 103
    public static final int CMD_LOGOUT_SUCCESS = 0x68; // 104
    public static final int CMD_LOGOUT_FAIL = 0x69; // 105
    public static final String MEDIA_ENCODE_FORMAT_MP3 = "mp3";
    /**
     * 20971520 is 20 × 1024 × 1024.
     */
    public static final long MEDIA_MAX_SIZE = 20971520;
    public static final String PARAM_RESULT = "result";
    public static final String PARAM_PATH = "path";
    public static final String PARAM_FILENAME = "filename";
    public static final String PARAM_MEDIUM = "medium";
    public static final String PARAM_LARGE = "large";
    public static final String PARAM_SMALL = "small";

    /**
     * Connection Related Cmds Starts From Here...
     */
    public static final String STATUS_PENDING = "pending";
    /**
     * Status words are compared as exact lower-case text. None of the twelve STATUS_ strings in
     * the class is equal to another, so each one names a distinct state.
     */
    public static final String STATUS_NEW = "new";
    public static final String STATUS_INACTIVE = "inactive";
    public static final String STATUS_CLOSED = "closed";
    /**
     * These logout reasons use plain decimal 1700, and 1702 for CMD_LOGOUT_OTHER_DEVICE below.
     * That keeps them well apart from the hex-numbered login codes, which stop at 124.
     */
    public static final int CMD_LOGOUT_SERVERKICK = 1700;

    // Messages Related Cmds Start From Here...
    public static final int CMD_CHECK_LOAD = 0xA0; // 160
    /**
     * The load codes 0x94, 0x95 and 0x96 are 148, 149 and 150, and 0x9D is 157. CMD_CHECK_LOAD
     * above is 0xA0 (160), while CMD_LOADED and CMD_NOT_LOADED are 0xA3 (163) and 0xA6 (166).
     */
    public static final int CMD_LOAD = 0x94; // 148
    public static final int CMD_LOAD_SUCCESS = 0x95; // 149
    public static final int CMD_LOAD_IN_PROGRESS = 0x9D; // 157
    public static final int CMD_LOAD_FAIL = 0x96; // 150
    /**
     * 0x17C is 380, far from the 0x94 to 0xA9 codes it is listed among.
     */
    public static final int CMD_LOAD_BITMAP = 0x17C;
    public static final int CMD_LOGOUT_OTHER_DEVICE = 1702;
    public static final int CMD_LOADED = 0xA3; // 163
    public static final int CMD_NOT_LOADED = 0xA6; // 166
    /**
     * 0xA7, 0xA8 and 0xA9 are 167, 168 and 169, directly before the notification codes that start
     * at 0xAA (170).
     */
    public static final int CMD_AUTH_FAILED = 0xA7;
    public static final int CMD_TOKEN_EXPIRED = 0xA8;
    public static final int CMD_KICK_OUT = 0xA9;
    /**
     * The codes 0xAA to 0xB3 run without gaps from 170 to 179. The entries that follow go 0xB8,
     * 0xB7, 0xB6 (184, 183, 182) in falling order and then 0xB9 to 0xBD (185 to 189), leaving 0xB4
     * and 0xB5 (180 and 181) unassigned in this class.
     */
    public static final int CMD_FRIEND_REQUEST = 0xAA; // 170
    public static final int CMD_FRIEND_ADD = 0xAB; // 171
    public static final int CMD_FRIEND_REMOVE = 0xAC;
    public static final int CMD_COMPANY_INVITATION = 0xAD;
    public static final int CMD_ANNOUNCEMENT = 0xAE;
    public static final int CMD_FEED = 0xAF;
    public static final int CMD_PRODUCT_ORDER_NOTIFICATION = 0xB0;
    public static final int CMD_REGISTRATION_ACCEPT = 0xB1;
    public static final int CMD_EVENT = 0xB2;
    public static final int CMD_GROUP_CHAT_AVATAR_UPDATED = 0xB3; // 179
    public static final int CMD_EVENT_NOTIFICATION = 0xB8;
    public static final int CMD_LEASE_NOTIFICATION = 0xB7;
    public static final int CMD_SHOP_ORDER_NOTIFICATION = 0xB6;
    public static final int CMD_BEANS_ALERT_SHOW = 0xB9;
    public static final int CMD_GUEST_ALERT_SHOW = 0xBA;
    public static final int CMD_EVALUATE_ORDER_ALERT_SHOW = 0xBB;
    public static final int CMD_BEANS_REQUEST_LOGIN_SHARE = 0xBC;
    public static final int CMD_DIALOG_PAY_TYPE = 0xBD;
    /**
     * The value is matched as exact text, capitals and space included, so any comparison against
     * an incoming reason must use the same characters. LOGOUT_REQUEST at the end of the class is
     * the same kind of value.
     */
    public static final String LOGOUT_REQUEST_OTHER_DEVICE = "New Device Logon";
    public static final String PARAM_X = "x";
    /**
     * For chat messages, 0xC8 is 200, 0xCA is 202, 0xCB is 203 and 0xCD is 205. The codes 0xC9,
     * 0xCC and 0xCE are unassigned, and the image preview pair 0xCF and 0xD0 (207 and 208) sits
     * inside this run.
     */
    public static final int CMD_OUTGOING_CHAT = 0xC8;
    public static final int CMD_MESSAGE_SEND_SUCCESS = 0xCA;
    public static final int CMD_MESSAGE_SEND_FAIL = 0xCB;
    public static final int CMD_MESSAGE_RECIEVE_SUCCESS = 0xCD;
    public static final int CMD_MESSAGE_LIST_UPDATED = 0xD1; // 209
    /**
     * 0xD1 is 209, then 0xD3 to 0xDF run from 211 to 223 without gaps. 0xD2 (210) is not assigned
     * in this class.
     */
    public static final int CMD_MESSAGE_HISTORY_RECIEVE_SUCCESS = 0xD3;
    public static final int CMD_MESSAGE_LOAD_MORE_HISTORY_RECIEVE_SUCCESS = 0xD4;
    public static final int CMD_PLAYING_MP3 = 0xD5;
    public static final int CMD_CLOSE_MP3 = 0xD6;
    public static final int CMD_GROUPCHAT_KICKED_OUT = 0xD7;
    public static final int CMD_GROUPCHAT_ADD = 0xD8;
    public static final int CMD_GROUPCHAT_NAME_UDDATE = 0xD9;
    public static final int CMD_GROUPCHAT_MEMBER_UDDATE = 0xDA;
    public static final int CMD_GROUPCHAT_CLOSE = 0xDB;
    public static final int CMD_USER_WITHOUT_NAME = 0xDC;
    public static final int CMD_AUTH_SET = 0xDD;
    public static final int CMD_SHOW_UPDATE_ADD_ALERT = 0xDE;
    public static final int CMD_MESSAGE_SERVICE_NOTIFICATION_SUCCESS = 0xDF;

    /**
     * Some Error Usages Start From Here
     */

    public static final int ERROR_NO_CONNECTION = -1;

    /**
     * Some Services Datas And Params Cmds
     */
    public static final String PARAM_CLIENT = "client";

    /**
     * Group Channel Related Cmds Started From Here
     */
    public static final int CMD_GROUP_CHAT_INFO_UPDATED = 0x15e; // 350
    /**
     * Following CMD_GROUP_CHAT_INFO_UPDATED at 0x15e (350), these are 351 and 352, and 0x162 below
     * is 354. The decline code 0x168 (360) comes after the string keys.
     */
    public static final int CMD_GROUP_CHAT_MEMBER_LIST_UPDATED = 0x15f; // 351
    public static final int CMD_GROUP_CHAT_REMOVED = 0x160; // 352
    public static final int CMD_GROUP_CHAT_REMOVED_FROM_GROUPCHAT = 0x162;
    /**
     * ENUM_REMOVE and ENUM_ADD hold the same text as PARAM_REMOVE and PARAM_ADD further down.
     * Equal string constants are interned to one object, so both equals and == treat each pair as
     * a single value.
     */
    public static final String ENUM_REMOVE = "remove";
    public static final String ENUM_ADD = "add";
    public static final String ENUM_BAN = "ban";
    public static final String PARAM_ROOM_ID = "roomid";
    public static final String PARAM_ACTION = "action";
    /**
     * Group Channel Errors Started From Here
     */
    public static final int CMD_GROUP_CHAT_DECLINE = 0x168; // 360
    // Roster Cmds
    public static final int CMD_ROSTER_MSG = 500;
    /**
     * Together with CMD_ROSTER_MSG at 500, the roster codes are plain decimal and consecutive from
     * 500 to 504.
     */
    public static final int CMD_ROSTER_ENTRY_ADDED = 501;
    public static final int CMD_ROSTER_ENTRY_DELETED = 502;
    public static final int CMD_ROSTER_ENTRY_UPDATED = 503;
    public static final int CMD_ROSTER_PRESENCE_CHANGED = 504;
    /**
     * WeChatCmds
     */
    public static final int CMD_WECHAT_USER_FOUND = 2000;
    /**
     * 2000 and 2001 form a found and not-found pair. CMD_SB_LOCATION_SUCCESS at 2900 has no
     * partner code in this class.
     */
    public static final int CMD_WECHAT_USER_NOT_FOUND = 2001;
    public static final int CMD_SB_LOCATION_SUCCESS = 2900;
    /**
     * Error Control Cmds
     */
    public static final int CMD_UNAUTHORIZED = 401;
    /**
     * 401 and 402 sit apart from every other code, below the roster 500s and above the chat and
     * group codes.
     */
    public static final int CMD_ACCOUNT_BANNED = 402;
    //Register
    public static final String PARAM_ERROR_CODE = "error_code";
    public static final String PARAM_USER_EXIST = "user_exist";
    /**
     * Each of these operation codes is followed by its success code one higher and its fail code
     * two higher. For example, CMD_EDIT_GROUP 0xED8 is 3800, success 0xED9 is 3801 and fail 0xEDA
     * is 3802. The same +1/+2 layout holds for chat history (1100), friend list (13400), QR code
     * (6100), group info (2600), friend requests (13500), group members (7500), place search
     * (5900), room id (9600) and external entities (10900).
     */
    public static final int CMD_EDIT_GROUP = 0xED8; // 3800
    public static final int CMD_EDIT_GROUP_SUCCESS = 0xED9; // 3801
    public static final int CMD_EDIT_GROUP_FAIL = 0xEDA; // 3802
    public static final int CMD_REQUEST_CHAT_HISTORY = 0x44c; // 1100
    public static final int CMD_REQUEST_CHAT_HISTORY_SUCCESS = 0x44d; // 1101
    public static final int CMD_REQUEST_CHAT_HISTORY_FAIL = 0x44e; // 1102
    public static final int CMD_LIST_FRIEND = 0x3458; // 13400
    public static final int CMD_LIST_FRIEND_SUCCESS = 0x3459; // 13401
    public static final int CMD_LIST_FRIEND_FAIL = 0x345a; // 13402
    public static final int CMD_USER_QRCODE = 0x17d4; // 6100
    public static final int CMD_USER_QRCODE_SUCCESS = 0x17d5; // 6101
    public static final int CMD_USER_QRCODE_FAIL = 0x17d6; // 6102
    public static final int CMD_REQUEST_GROUP_CHAT_INFO = 0xa28; // 2600
    public static final int CMD_REQUEST_GROUP_CHAT_INFO_SUCCESS = 0xa29; // 2601
    public static final int CMD_REQUEST_GROUP_CHAT_INFO_FAIL = 0xa2a; // 2602
    public static final int CMD_LIST_FRIEND_REQUESTS = 0x34bc; // 13500
    public static final int CMD_LIST_FRIEND_REQUESTS_SUCCESS = 0x34bd; // 13501
    public static final int CMD_LIST_FRIEND_REQUESTS_FAIL = 0x34be; // 13502
    /**
     * 0x384 (900) and 0x642 (1602) have no success or fail partners in this class.
     */
    public static final int CMD_SUBSCRIBE_ME = 0x384; // 900
    public static final int CMD_DENY_FRIEND_FAILED = 0x642; // 1602
    public static final int CMD_REQUEST_GROUP_CHAT_MEMBER = 0x1d4c; // 7500
    public static final int CMD_REQUEST_GROUP_CHAT_MEMBER_SUCCESS = 0x1d4d; // 7501
    public static final int CMD_REQUEST_GROUP_CHAT_MEMBER_FAIL = 0x1d4e; // 7502
    public static final int CMD_SEARCH_PLACES = 0x170c; //5900
    public static final int CMD_SEARCH_PLACES_SUCCESS = 0x170d;
    public static final int CMD_SEARCH_PLACES_FAIL = 0x170e;
    /**
     * 0x8e is 142 and 0x8b is 139. That puts both connection codes between the login codes, which
     * end at 124, and the load codes, which start at 148.
     */
    public static final int CMD_CONNECTION_NOT_AVALIBLE = 0x8e;
    public static final int CMD_CONNECTION_RECONNECT = 0x8b;
    /**
     * 0x12d is 301 and 0x131 is 305, outside both the 200s chat run and the 350s group channel
     * run.
     */
    public static final int CMD_OUTGOING_GROUPCHAT = 0x12d;
    public static final int CMD_GROUPMESSAGE_RECIEVE_SUCCESS = 0x131;
    public static final int CMD_GET_GROUPCHAT_ROOMID = 0x2580;
    public static final int CMD_GET_GROUPCHAT_ROOMID_SUCCESS = 0x2581;
    public static final int CMD_GET_GROUPCHAT_ROOMID_FAIL = 0x2582;
    public static final int CMD_GET_EXTERNALENTITIES = 0x2a94;
    public static final int CMD_GET_EXTERNALENTITIES_SUCCESS = 0x2a95;
    public static final int CMD_GET_EXTERNALENTITIES_FAIL = 0x2a96;
    public static final String MEMBER_GROUPCHAT_ID = "company_member_screen_group_chat_id";
    /**
     * 0xCF (207) and 0xD0 (208) fall inside the chat message run, between 205 and 209.
     */
    public static final int CMD_IMAGE_PREVIEW_CREATED = 0xD0;
    public static final int CMD_CREATE_IMAGE_PREVIEW = 0xCF;
    public static final String ACTION_APPOINT_ADD = "appoint_add";
    public static final String ACTION_APPOINT_REMOVE = "appoint_remove";
    /**
     * 0x19c8, 0x19c9 and 0x19cb are 6600, 6601 and 6603. 6602 is not assigned in this class.
     */
    public static final int CMD_CONNECT = 0x19c8;
    public static final String PARAM_REST_USER_ID = "rest_user_id";
    public static final String MEMBER_GUEST_USER_ID = "company_member_screen_guest_user_id";
    public static final int PARAM_MAX_HEIGHTWIDTH = 150;
    public static final int CMD_NO_CONNECT = 0x19c9;
    public static final int CMD_CONNECT_ING = 0x19cb;
    /**
     * DIFF_SUCCESS is 1 and DIFF_FAIL is 2, so a value of 0 matches neither of them.
     */
    public static final int DIFF_FAIL = 2;
    public static final int DIFF_SUCCESS = 1;
    public static final String MANAGER_COMPANY_JOIN_REQUEST_ID = "company_join_request_option_id";
    public static final String ACTION_INVITE_REMOVE = "invite_remove";
    public static final String ACTION_INVITE_ADD = "invite_add";
    public static final String PARAM_TEAM = "team";
    public static final String PARAM_WECHAT = "wechat";
    public static final String PARAM_TASK = "task";
    public static final String PARAM_WHATSUP = "whatsup";
    /**
     * These six request and result codes take the distinct values 1 through 6, so one handler can
     * tell any of them apart by value alone.
     */
    public static final int SELECT_REQUEST_CODE = 1;
    public static final int SELECT_RESULT_CODE = 2;
    public static final int BUILDINGS_REQUEST_CODE = 3;
    public static final int BUILDINGS_RESULT_CODE = 4;
    public static final String PARAM_COMPANY = "company";
    public static final int CITY_RESULT_CODE = 5;
    public static final int CITY_RESULT_FILGER_CODE = 6;
    /**
     * The keys from PARAM_CHATROOM through PARAM_MESSAGE_STATUS use upper-case text, unlike the
     * keys around them. String.equals is case-sensitive, so "ORIGINAL_BODY" and
     * PARAM_ORIGINAL_BODY's "originalbody" are different keys.
     */
    public static final String PARAM_CHATROOM = "CHATROOM";
    public static final String PARAM_PARTICIPANT = "PARTICIPANT";
    public static final String PARAM_USER_JID = "USERJID";
    public static final String PARAM_PASSWORD_MD5 = "PARAM_PASSWORD_MD5";
    public static final String PARAM_PRESENCE_TYPE = "PRESENCE_TYPE";
    public static final String PARAM_MESSAGE_ID = "MESSAGE_ID";
    public static final String PARAM_MESSAGE_ORIGINAL_BODY = "ORIGINAL_BODY";
    public static final String PARAM_MESSAGE_TIME = "MESSAGE_TIME";
    public static final String PARAM_MESSAGE_STATUS = "MESSAGE_STATUS";
    public static final String PARAM_STATUS = "status";
    public static final String PARAM_RECEIVED_STRING = "received";
    public static final String PARAM_SENT_STRING = "sent";
    public static final String PARAM_READED_STRING = "read";
    public static final String PARAM_AVATAR = "avatar";
    public static final String PARAM_COMPANY_ID = "company_id";
    public static final String PARAM_LOCATION = "location";
    public static final String PARAM_PHONE = "phone";
    public static final String PARAM_FIELD = "field";
    public static final String PARAM_SKILLS = "skills";
    public static final String PARAM_DEVICE = "device";
    public static final String PARAM_LANGUAGE = "language";
    public static final String PARAM_BACKGROUND = "background";
    public static final String PARAM_HOBBIES = "hobbies";
    public static final String PARAM_COUNTRY = "country";
    public static final String PARAM_PROVINCE = "province";
    public static final String PARAM_CITY = "city";
    public static final String PARAM_DISTRICT = "district";
    public static final String PARAM_XMPP_USERNAME = "xmpp_username";
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_COMPANYID = "companyid";
    public static final String PARAM_ABOUTME = "aboutme";
    public static final String PARAM_COVER = "cover";
    public static final String PARAM_GENDER = "gender";
    public static final String PARAM_FEMALE = "female";
    public static final String PARAM_MALE = "male";
    public static final String PARAM_OTHER = "other";
    // Registation
    public static final String PARAM_USERNAME = "username";
    /**
     * The text here is "number", not "phone". PARAM_PHONE above holds "phone", so the two
     * constants name different keys.
     */
    public static final String PARAM_PHONE_NUMBER = "number";
    public static final String PARAM_WITH = "with";
    public static final String PARAM_USERID = "userid";
    public static final String PARAM_EMAIL = "email";
    public static final String PARAM_NAME = "name";
    public static final String PARAM_LOGIN_TYPE = "logintype";
    /**
     * The divider is a single character. Splitting a joined nickname on it with String.split needs
     * no escaping, because '#' is not a regex metacharacter in default mode.
     */
    public static final String PARAM_NICKNAME_DIVIDER = "#";
    public static final String PARAM_COUNTRYCODE = "countrycode";
    public static final String PARAM_VERIFICATION_CODE = "verification_code";
    public static final String PARAM_BUILDINGS = "buildings";
    public static final String PARAM_BUILDING_ID = "building_id";
    public static final String PARAM_BUILDING_AVATAR = "building_avatar";
    public static final String PARAM_USER = "user";
    public static final String PARAM_REFRESH_TOKEN = "refresh_token";
    public static final String PARAM_REGISTRATION_ACCEPT = "registration_accept";
    //Group Event
    public static final String PARAM_GROUP_PUBSUB_EVENT = "http://jabber.org/protocol/pubsub";
    /**
     * These namespace URIs are compared as full text: the publish-subscribe namespace above, the
     * multi-user-chat user extension here, and the publish-subscribe event namespace below.
     * Because matching is exact, the "#user" and "#event" suffixes decide which one applies.
     */
    public static final String PARAM_MUC_EVENT = "http://jabber.org/protocol/muc#user";
    public static final String PARAM_PUBSUB_EVENT = "http://jabber.org/protocol/pubsub#event";
    public static final String PARAM_FILE = "file";
    public static final String PARAM_XMLNS = "xmlns";
    public static final String PARAM_AUTH = "auth";
    public static final String PARAM_CODE = "code";
    public static final String PARAM_PAYLOAD = "payload";
    public static final String PARAM_AFTER = "after";
    public static final String PARAM_BEFORE = "before";
    public static final String PARAM_ID = "id";
    public static final String STR_COLON = ":";
    public static final String PARAM_AUTHENTICATION = "authentication";
    public static final String PARAM_VALUE = "value";
    public static final String PARAM_VAR = "var";
    public static final String PARAM_HTTP = "http";
    public static final String PARAM_GUEST = "guest";
    public static final String PARAM_GUEST_CHAT = "guestchat";
    public static final String PARAM_FILEID = "fileid";
    public static final String PARAM_HTTPS = "https";
    public static final String PARAM_JID = "jid";
    public static final String PARAM_XMPP = "xmpp";
    public static final String PARAM_CHATGROUP = "chatgroup";
    public static final String PARAM_GROUPCHATID = "groupchatid";
    public static final String PARAM_MESSAGE_TIP = "message_tip";
    public static final String PARAM_CONTENT_TIP = "content_tip";
    public static final String PARAM_CONTENT = "content";
    /**
     * These are the XMPP namespaces for result set management (paging with the after, before and
     * count keys nearby), stanza forwarding and message archive management. In archive queries the
     * queryid and fin keys below identify a query and its closing element. The trailing ":0" is
     * part of the namespace text.
     */
    public static final String PARAM_REQUEST_CHAR_HISTORY_SET_XMLS = "http://jabber.org/protocol/rsm";
    public static final String PARAM_CHAT_HISTORY_FORWARDED_XMLS = "urn:xmpp:forward:0";
    public static final String PARAM_REQUEST_HISTORY_XMLS = "urn:xmpp:mam:0";
    public static final String PARAM_QUERYID = "queryid";
    public static final String PARAM_COUNT = "count";
    public static final String PARAM_URL = "url";
    public static final String PARAM_NONE = "none";
    public static final String PARAM_REQUEST = "request";
    public static final String PARAM_UPLOAD = "upload";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_ITEM = "item";
    public static final String PARAM_NODE = "node";
    public static final String PARAM_NODE_ID = "nodeid";
    public static final String PARAM_ORIGINAL_TIME = "time";
    public static final String PARAM_ORIGINAL_BODY = "originalbody";
    public static final String PARAM_SECURITY = "security";
    public static final String PARAM_FIN = "fin";
    public static final String PARAM_SET = "set";
    public static final String PARAM_RESOURCE = "sandbox#2015";
    public static final String PARAM_QUERY = "query";
    /**
     * jabber:client is the default namespace of client-to-server stanzas in XMPP.
     */
    public static final String PARAM_JABBER_CLIENT = "jabber:client";
    public static final String PARAM_ADMIN = "admin";
    public static final String PARAM_OWNER = "owner";
    public static final String PARAM_MEMBER = "member";
    public static final String PARAM_AFFILIATION = "affiliation";
    public static final String PARAM_CREATOR_ID = "creator_id";
    public static final String PARAM_MUTE = "mute";
    public static final String PARAM_CC = "cc";
    public static final String PARAM_ORGANIZER = "organizer";
    public static final String PARAM_ACTOR = "actor";
    public static final String PARAM_ASK = "ask";
    public static final String PARAM_FROM = "from";
    public static final String PARAM_TO = "to";
    public static final String PARAM_SUBJECT = "subject";
    public static final String PARAM_TIME = "time";
    public static final String PARAM_MESSAGE = "message";
    public static final String PARAM_ATTACHMENTS = "attachments";
    public static final String PARAM_DURATION = "duration";
    public static final String PARAM_SUBSCRIBE = "subscribe";
    public static final String PARAM_SUBSCRIBED = "subscribed";
    public static final String PARAM_UPDATE = "update";
    public static final String PARAM_ADD = "add";
    public static final String PARAM_SENDER = "sender";
    public static final String PARAM_RECEIVERS = "receivers";
    public static final String PARAM_OP = "op";
    public static final String PARAM_MEMBERS = "members";
    public static final String PARAM_TARGET = "target";
    public static final String PARAM_GROUP = "group";
    public static final String PARAM_PERSON = "person";
    public static final String PARAM_EVENT = "event";
    public static final String PARAM_FEED = "feed";
    public static final String PARAM_TAG = "tag";
    public static final String PARAM_GENERIC = "generic";
    /**
     * In an XMPP address the '@' separates the local part from the domain.
     */
    public static final String STR_AT = "@";
    public static final String PARAM_START = "start";
    public static final String PARAM_END = "end";
    public static final String PARAM_START_TIME = "start_time";
    public static final String PARAM_END_TIME = "end_time";
    public static final String PARAM_TIME_STAMP = "timestamp";
    /**
     * This holds the same text as PARAM_MESSAGE above, so both names refer to one interned string.
     */
    public static final String PARAM_MESSAGE_STRING = "message";
    public static final String PARAM_ORDER_NUMBER = "order_number";
    public static final String PARAM_VERSION = "version";
    public static final String PARAM_OS = "os";
    public static final String PARAM_PLATFORM = "platform";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_SUBSCRIPTION = "subscription";
    public static final String PARAM_REMOVE = "remove";
    /**
     * The key text is the three letters "len".
     */
    public static final String PARAM_LENGHT = "len";
    public static final String PARAM_ERROR = "error";
    /**
     * These are the HTTP Authorization header name and the Basic scheme. Under that scheme the
     * header value is "Basic", a space (STR_SPACE), then the Base64 form of the user and password
     * joined by a colon (STR_COLON).
     */
    public static final String PARAM_AUTHORIZATION = "Authorization";
    public static final String PARAM_BASIC = "Basic";
    public static final String PARAM_MECHANISM = "mechanism";
    public static final String PARAM_MECHANISMS = "mechanisms";
    /**
     * This is the SASL namespace of XMPP stream negotiation. The mechanisms element lists the
     * offered methods, and each mechanism element names one of them.
     */
    public static final String PARAM_MECHANISMS_XMLNS = "urn:ietf:params:xml:ns:xmpp-sasl";
    public static final String PARAM_JABBER_X_DATA = "jabber:x:data";
    /**
     * xml:lang is the XML language attribute, and its namespace prefix is part of the text.
     */
    public static final String PARAM_LANG = "xml:lang";
    public static final String REGULAR_CUSTOMERSERVICE = "customerservice";
    public static final String REGULAR_GROUP = "conference";
    public static final String PARAM_BST_SHAREDSECRET = "BST-SHAREDSECRET";
    public static final String SEARCH = "search";
    public static final String PARAM_PRODUCT_ORDER = "product_order";
    public static final String PARAM_COMPLETE = "complete";
    public static final String PARAM_FAPIAO = "fapiao";
    public static final String PARAM_LEASE = "lease";
    public static final String PARAM_SHOP = "shop";
    public static final String PARAM_NOTIFICATION_SERVICE_NEWS = "notification_service_news";
    public static final String PARAM_NOTIFICATION_URL = "notification_url";
    public static final String PARAM_ORDER = "order";
    public static final String PARAM_REFRESH = "refresh";
    public static final String PARAM_OTHER_USER_PAYMENT = "other_user_payment";
    public static final String PARAM_DIRECT_PAYMENT = "direct_payment";
    public static final String PARAM_UPLOAD_ERROR = "upload_error";
    /**
     * Both constants hold "service", so a compared value cannot show which of the two names
     * produced it.
     */
    public static final String PARAM_NOTIFICATION_OTHER_SERVICE = "service";
    public static final String PARAM_SERVICE = "service";
    public static final String PARAM_BUDDY = "buddy";

    /**
     * The CHAT_ numbers 0 to 3 follow a different order from MESSAGE_ATTACH_TYPE_ below. Here 0 is
     * exception, 2 video and 3 audio; there 0 is text, 2 audio, 3 video and 4 exception. A value
     * must therefore be read with the family it came from.
     */
    public static final int CHAT_EXCEPTION = 0;
    public static final int CHAT_IMAGE = 1;
    public static final int CHAT_VIDEO = 2;
    public static final int CHAT_AUDIO = 3;

    public static final int CHAT_AUDIO_RECORD_ERROR = 0x06;
    /**
     * 0xf4243 is 1000003, far above every other command code in the class.
     */
    public static final int CMD_AUDIO_RECORD_RESULT = 0xf4243;

    /**
     * 0x0c is 12.
     */
    public static final int CHAT_CHANGE_CURRENT_IMAGE = 0x0c;

    public static final int ABORT_LOGIN = 1005;

    public static final int MESSAGE_ATTACH_TYPE_TEXT = 0;
    public static final int MESSAGE_ATTACH_TYPE_PIC = 1;
    public static final int MESSAGE_ATTACH_TYPE_AUDIO = 2;
    public static final int MESSAGE_ATTACH_TYPE_VIDEO = 3;
    public static final int MESSAGE_ATTACH_TYPE_EXCEPTION = 4;

    public static final String USERNAME = "Username";
    public static final String NAME = "Name";
    public static final String EMAIL = "Email";
    public static final String GROUP = "Group";
    /**
     * JID holds "jid", the same text as PARAM_JID. USERNAME, NAME, EMAIL and GROUP start with
     * capitals, so they differ from lower-case keys such as PARAM_USERNAME and PARAM_NAME.
     */
    public static final String JID = "jid";
    public static final String PARAM_ANNOUNCEMENT = "annoucement";

    public static final String STR_SPACE = " ";
    public static final String STR_EQUAL = "=";

    public static final int REQUEST_CHAT_HISTORY_MAX_COUNT = 20;
    /**
     * Auth Scope
     */
    public static final String REFRESH_TOKEN = "refresh_token";
    /**
     * REFRESH_TOKEN above repeats PARAM_REFRESH_TOKEN's text, "refresh_token".
     */
    public static final String SCOPE = "scope";

    /**
     * Contact Tip status, code and reason Cmds Starts From Here...
     */
    public static final String STATUS_ACTIVE = "active";
    public static final String STATUS_APPROVED = "approved";
    public static final String STATUS_CANCELLED = "cancelled";
    public static final String STATUS_DECLINED = "declined";
    public static final String STATUS_INPROGRESS = "inprogress";

    public static final String STATUS_ACCEPTED = "accepted";
    public static final String STATUS_REJECTED = "rejected";
    public static final String STATUS_TIMEOUT = "timeout";

    /**
     * 0x89 is 137 and 0x88 is 136.
     */
    public static final int UPDATE_CHAT_RECEIVE_STATUS = 0x89;
    public static final int UPDATE_MESSAGE_RECEIVE_STATUS = 0x88;

    public static final int MESSAGE_IS_FROM_ME = 0;
    /**
     * MESSAGE_IS_GEP and MESSAGE_NOT_FROM_ME both equal 1, and MESSAGE_IS_FROM_ME is 0. A value of
     * 1 therefore matches a comparison against either of those names, and a switch cannot list
     * both as separate cases.
     */
    public static final int MESSAGE_IS_GEP = 1;
    public static final int MESSAGE_NOT_FROM_ME = 1;
    /**
     * All Connection Params
     */
    public static final int PARAM_NOTIFICATIONS_GROUP = 6;
    // Chat Message Parms
    public static final String CLIENT_ID = "UII";
    public static final String CLIENT_NAME = "EZLinx";
    public static final String CLIENT_OS = "android";
    // XMPP Params
    public static final String PARAM_BODY = "body";
    public static final String PARAM_PHONE_CODE = "phone_code";
    public static final String PARAM_FORWARDED = "forwarded";
    public static final String PARAM_COMMENT = "comment";
    /**
     * Notification kinds use 0, 1 and 3; 2 is not assigned in this class.
     */
    public static final int PARAM_NOTIFICATION_INCOMINGMESSAGE = 0;
    public static final int PARAM_NOTIFICATION_GROUPINVITE = 1;
    public static final int PARAM_NOTIFICATION_INCOMING_GROUP_MESSAGE = 3;
    // Chat Types
    public static final int PARAM_CHAT_TYPE_PRIVATE = 0;
    public static final int PARAM_CHAT_TYPE_GROUP = 1;
    // Contact Tips Param
    public static final String PARAM_REQUEST_TYPE = "requestype";
    // Email And Password Validator
    public static final int FULLNAME_LENGTH = 64;
    /**
     * The length limits are 64 for a full name, 256 for a description and 140 for a message.
     * Passwords fall between PASSWORD_MINIMUM 8 and PASSWORD_MAXIMUM 32.
     */
    public static final int DESCRIPTION_LENGTH = 256;
    public static final int MESSAGE_LENGTH = 140;
    public static final int PASSWORD_MINIMUM = 8;
    public static final int PASSWORD_MAXIMUM = 32;
    /**
     * This is a strftime-style pattern: %Y gives a four-digit year, then month, day, hour, minute
     * and second give two digits each. The result is a 14-digit stamp with no separators, which
     * sorts in time order as plain text. String.format and SimpleDateFormat use a different syntax
     * from these % fields.
     */
    public static final String FILE_TIME = "%Y%m%d%H%M%S";
    /**
     * Chat Message Status
     */
    public static final int MESSAGE_STATUS_NONE = 0;
    /**
     * Together with MESSAGE_STATUS_NONE at 0, the values are SENDED 1, UNSENDED 2, SYNC 4,
     * RECEIVED 5 and READED 6. 3 is skipped, so code that stores or compares them must not assume
     * a dense range.
     */
    public static final int MESSAGE_STATUS_SENDED = 1;
    public static final int MESSAGE_STATUS_UNSENDED = 2;
    public static final int MESSAGE_STATUS_SYNC = 4;
    public static final int MESSAGE_STATUS_RECEIVED = 5;
    public static final int MESSAGE_STATUS_READED = 6;
    // File Action No File Okay
    public static final int FILE_ACTION_NONE = 0;
    // File Actions Download Starts from here...
    public static final int FILE_ACTION_DOWNLOAD_INPROGRESS = 6;
    /**
     * Together with FILE_ACTION_NONE at 0, upload uses 1, 2 and 5 and download uses 3, 4 and 6, so
     * the two families never overlap. One int can hold either kind and still show which it is. In
     * neither family do the values follow the order in progress, success, failure.
     */
    public static final int FILE_ACTION_DOWNLOAD_SUCCESS = 3;
    public static final int FILE_ACTION_DOWNLOAD_FAILED = 4;
    // Extra File Actions Uploading Starts from here...
    public static final int FILE_ACTION_UPLOAD_INPROGRESS = 5;
    public static final int FILE_ACTION_UPLOAD_SUCCESS = 1;
    public static final int FILE_ACTION_UPLOAD_FAILED = 2;
    public static final String EXTRA_BUNDLE_NOTIFICATION = "bundle_notification";
    /**
     * Media Definations Started from here...
     */
    public static final long MEDIA_MAX_DURATION = 60;
    /**
     * MEDIA_DOWNLOADING is 0 and MEDIA_DOWNLOAD_ERROR is 1, but MEDIA_DOWNLOAD_FINISHED is 1001.
     * MEDIA_DOWNLOAD_ERROR shares the value 1 with MEDIA_UPLOAD_STEPS, and MEDIA_UPLOAD_PROGRESS
     * 0x05 is 5.
     */
    public static final int MEDIA_DOWNLOADING = 0;
    public static final int MEDIA_DOWNLOAD_ERROR = 1;
    public static final int MEDIA_DOWNLOAD_FINISHED = 1001;
    public static final int MEDIA_UPLOAD_PROGRESS = 0x05;
    public static final int MEDIA_UPLOAD_STEPS = 1;
    /**
     * All Error Cmds Started from here...
     */
    public static final int ERROR_LOGIN_USERPASSWORD = 0x01;
    /**
     * ERROR_LOGIN_ values 1 and 2 equal CMD_BIND_SERVICE and CMD_UNBIND_SERVICE, while
     * ERROR_NO_CONNECTION is -1. Only the context a value arrives in separates these errors from
     * those commands.
     */
    public static final int ERROR_LOGIN_NOCONNECTION = 0x02;
    /**
     * This is another exact-text reason string, matched character for character like
     * LOGOUT_REQUEST_OTHER_DEVICE.
     */
    public static final String LOGOUT_REQUEST = "Current Device Logout";

}
