/*
 * Holds the JSON key names shared by the parsers, so each subclass reads fields through these
 * constants instead of repeating string literals. It has no methods and no state beyond these
 * constants.
 */
package com.caltevan.network.parsers;

/**
 * A subclass that declares a static field of the same name, such as URL, DATE or SOURCE, hides the
 * constant here within its own code, so changing a value here does not reach that subclass.
 */
public class BaseParser {
    public static final String PARAM_JID = "jid";
    public static final String PARAM_TITLE = "title";
    public static final String COMPANY_ID = "company_id";
    /**
     * ID is the key most parsers read first, as an int through JsonUtils.getInt.
     */
    public static final String ID = "id";
    public static final String GENDER = "gender";
    public static final String USERNAME = "username";
    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String PROFILE = "profile";
    public static final String JOB_TITLE = "job_title";
    public static final String COMPANY = "company";
    public static final String ADDRESS = "address";
    public static final String PHONE = "phone";
    public static final String EMAIL = "email";
    public static final String INSTRUCTIONS = "instructions";
    public static final String MESSAGE = "message";
    public static final String DATE = "date";
    public static final String CODE = "code";
    public static final String FROM = "from";
    public static final String STATUS = "status";
    public static final String KEY_BAIDU = "key_baidu";
    public static final String KEY = "key";
    /**
     * LAITITUDE and LONGTITUDE map to the keys "latitude" and "longitude"; search for the
     * constants by their names as written here.
     */
    public static final String LAITITUDE = "latitude";
    public static final String LONGTITUDE = "longitude";
    public static final String MAIN = "main";
    public static final String PREVIEW = "preview";
    public static final String FILENAME = "filename";
    public static final String CONTENT = "content";
    public static final String ATTACHMENT_TYPE = "attachment_type";
    /**
     * AnnouncementParser reads CREATION_DATE and MODIFICATION_DATE as plain strings; no date
     * parsing happens in these parsers.
     */
    public static final String CREATION_DATE = "creation_date";
    public static final String MODIFICATION_DATE = "modification_date";
    public static final String FLOOR = "floor";
    public static final String CITY = "city";
    public static final String BUILDING = "building";
    /**
     * ChatGroupParser reads GID as a long, unlike ID, which is read as an int.
     */
    public static final String GID = "gid";
    /**
     * AttachmentParser passes the literal "size" directly instead of this constant.
     */
    public static final String SIZE = "size";
    public static final String USER_ROLE = "user_role";
    public static final String CARD_NAME = "card_name";
    public static final String CARD_IMAGE = "card_image";
    public static final String DESCRIPTION = "description";
    public static final String PAY_CHANNEL = "pay_channel";
    public static final String BALANCE = "balance";
    public static final String CAPITAL = "capital";
    public static final String CHANGE_AMOUNT = "change_amount";
    public static final String TRADE_ID = "trade_id";
    public static final String PAYMENT_DATE = "payment_date";
    public static final String ITEM = "item";
    public static final String PRICE = "price";
    public static final String START_DATE = "start_date";
    public static final String END_DATE = "end_date";
    public static final String VALID_PERIOD = "valid_period";
    public static final String MIN_PRICE = "min_price";
    public static final String MIN_UNIT_PRICE = "min_unit_price";
    public static final String MIN_VALID_PERIOD = "min_valid_period";
    public static final String ORDER_URL = "order_url";
    public static final String SPECIFICATION_NAME = "specification_name";
    public static final String SPECIFICATION = "specification";
    public static final String ATTACHMENT = "attachment";
    /**
     * ROOMNAME and ROOMTYPE map to keys that contain underscores, although the constant names have
     * none.
     */
    public static final String ROOMNAME = "room_name";
    public static final String ROOMTYPE = "room_type";
    public static final String BUILDING_NAME = "building_name";
    public static final String URL = "url";
    public static final String USER_ID = "user_id";
    public static final String FAST_LINK = "fast_link";
    public static final String ORDER = "order";
    public static final String RENT_TYPE = "rent_type";
    public static final String HOT = "hot";
    public static final String CARD = "card";
    public static final String SOURCE = "source";

}
