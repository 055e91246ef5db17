/*
 * Assigns each screen a distinct int id when the class loads, so any activity can name the
 * fragment it wants by one number. The shared counter baseId is pre-incremented once per constant
 * in textual order, so the ids run 1, 2, 3 and so on with no gaps. The constants are initialized
 * from a non-final field, so they are not compile-time constants: they are read at run time rather
 * than inlined, and they cannot serve as switch case labels.
 */
package com.tordabex.sandbox.controllers;

public class FragmentType
{

    /**
     * Counter for the ids below. Java runs static initializers top to bottom, so after loading it
     * holds the last id handed out, which is 63 for the current list. It is public and writable,
     * but changing it later alters none of the constants already set.
     */
    public static int baseId = 0;

    /**
     * This class is used to define each fragment id to allow running any fragment from any activity
     * Don't change the order of the below variations
     */
    public static final int REGISTER = ++baseId;
    /**
     * Pre-increment gives the first constant, REGISTER, the id 1 rather than 0, and LOGIN gets 2,
     * so no screen has the id 0.
     */
    public static final int LOGIN = ++baseId;
    public static final int FORGOT_PASSWORD = ++baseId;
    public static final int RESET_PASSWORD = ++baseId;
    public static final int INITIAL_PROFILE = ++baseId;
    public static final int SEARCH_CONTACTS = ++baseId;
    public static final int CONTACT_REQUESTS = ++baseId;
    public static final int USER_PROFILE = ++baseId;
    public static final int ANNOUNCEMENTS = ++baseId;
    public static final int ANNOUNCEMENT = ++baseId;
    public static final int CREATE_POST = ++baseId;
    public static final int FEED = ++baseId;
    public static final int COMPANY_PROFILE = ++baseId;
    public static final int WEBVIEW = ++baseId;
    public static final int COMPANY_DIRECTORY = ++baseId;
    public static final int MEMBER = ++baseId;
    public static final int INDUSTRY = ++baseId;
    public static final int BIND_PHONE = ++baseId;
    public static final int BIND_EMAIL = ++baseId;
    public static final int CHANGE_PASSWORD = ++baseId;
    public static final int NOT_BINDED_MEMBER_CARD = ++baseId;
    public static final int MEMBER_CARD = ++baseId;
    public static final int INVOICE = ++baseId;
    public static final int EDIT_USER_PROFILE = ++baseId;
    public static final int EDIT_TIME_INFO = ++baseId;
    public static final int HOBBIES = ++baseId;
    public static final int SETTINGS = ++baseId;
    public static final int SHOWMEDIA = ++baseId;
    public static final int CONTACT_LIST = ++baseId;
    public static final int BUILDINGS = ++baseId;
    public static final int CHAT = ++baseId;

    /**
     * Blank lines do not reset the count: MY_COMPANY_CONTROLLER comes after CHAT (31) and gets 32.
     */
    public static final int MY_COMPANY_CONTROLLER = ++baseId;
    public static final int CREATE_MY_COMPANY = ++baseId;
    public static final int EDIT_COMPANY = ++baseId;
    public static final int SELECT_INDUSTRIES = ++baseId;
    public static final int ADD_MEMBERS = ++baseId;
    public static final int SELECT_COMPANY = ++baseId;

    public static final int ACCOUNT_MANAGER = ++baseId;
    public static final int ABOUT_SANDBOX = ++baseId;

    public static final int MY_ORDERS_HISTORY = ++baseId;

    public static final int MY_QR_CODE = ++baseId;
    public static final int QR_SCANNER = ++baseId;

    public static final int PRINT_HISTORY = ++baseId;
    public static final int MY_DOCUMENTS = ++baseId;
    public static final int PRINT_MANAGER = ++baseId;
    public static final int COMPANIES_INVITATIONS = ++baseId;
    public static final int SANDBOX_IMAGES = ++baseId;
    public static final int POST_REGISTRATION = ++baseId;
    public static final int RECOMMENDED_MEMEBERS = ++baseId;
    public static final int RECOMMENDER_COMPANIES = ++baseId;
    public static final int NEWS = ++baseId;
    public static final int CREATE_CHAT = ++baseId;
    public static final int FEEDS_NOTIFICATION = ++baseId;
    public static final int FEEDS = ++baseId;
    public static final int CHAT_GROUP_DETAIL = ++baseId;
    public static final int MY_ROOM_ORDERS = ++baseId;
    public static final int SWIPABLE_IMAGE_FRAGMENT = ++baseId;
    public static final int MEMBERS_DIRECTORY = ++baseId;
    public static final int CHAT_LIST = ++baseId;

    /**
     * Inserting a constant above this point shifts every later id by one, so new screens go at the
     * end. The last entry, STANDARD_REGISTRATION_STEP_TWO, is 63.
     */
    public static final int WECHAT_REGISTRATION_STEP_ONE = ++baseId;
    public static final int WECHAT_REGISTRATION_STEP_TWO = ++baseId;
    public static final int STANDARD_REGISTRATION_STEP_ONE = ++baseId;
    public static final int STANDARD_REGISTRATION_STEP_TWO = ++baseId;

}
