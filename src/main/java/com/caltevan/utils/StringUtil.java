package com.caltevan.utils;

import android.content.Context;

import com.caltevan.common.XMPPConstants;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.JID;

/**
 * String checks, conversions and formats shared by the app and the XMPP code.
 */
public class StringUtil {

    /**
     * Longest text accepted by checkMessage.
     */
    public static final int MAX_MESSAGE_LENGTH = 1000;

    /**
     * Null, empty or only blanks.
     */
    public static boolean isNull(String text) {
        // Because of trim, " " counts as empty.
        return text == null || text.trim().length() == 0;
    }

    /**
     * Null, or a value whose text is empty.
     */
    public static boolean isNull(Object object) {
        // Any object whose toString is blank counts as empty.
        return object == null || isNull(object.toString());
    }

    /**
     * 0 is taken as "no value", as with resource ids.
     */
    public static boolean isNull(int value) {
        return value == 0;
    }

    public static boolean notNull(String text) {
        return !isNull(text);
    }

    public static boolean notNull(Object object) {
        return !isNull(object);
    }

    /**
     * True when the message is too long to be sent.
     */
    public static boolean checkMessage(String message) {
        // length counts UTF-16 units, so an emoji counts 2 toward the limit. A null message is
        // never too long.
        return message != null && message.length() > MAX_MESSAGE_LENGTH;
    }

    /**
     * Both times (ms) fall on the same calendar day in the device time zone.
     */
    public static boolean checkSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        // Year and day-of-year are compared, so 31 December and the following 1 January are
        // different days.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Equal texts; two nulls are the same.
     */
    public static boolean checkSameString(String text1, String text2) {
        return text1 == null ? text2 == null : text1.equals(text2);
    }

    public static boolean containsNumbersOnly(String text) {
        // The whole text must match, with at least one ASCII digit. "", "-1" and " 1" fail.
        return text != null && text.matches("[0-9]+");
    }

    /**
     * null stays null.
     */
    public static String convertIntToString(Integer value) {
        return value == null ? null : String.valueOf(value);
    }

    /**
     * null for a null or non-numeric text.
     */
    public static Integer convertStringToInt(String text) {
        if (isNull(text)) {
            return null;
        }
        try {
            // trim lets " 42 " give 42. A value outside int range, such as "3000000000", gives
            // null.
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Groups the digits in thousands: "1234567.5" gives "1,234,567.5". Non-numeric text is
     * returned as it is.
     */
    public static String fmtMicrometer(String text) {
        try {
            // At most two decimals are kept: "1234.567" gives "1,234.57". The separators follow
            // the default locale.
            DecimalFormat format = new DecimalFormat(text.contains(".") ? "###,##0.##" : "###,##0");
            return format.format(Double.parseDouble(text));
        } catch (NumberFormatException e) {
            return text;
        }
    }

    /**
     * "1990-05-21" gives "05-21"; any other text is returned as it is.
     */
    public static String formatBirthdayWithoutYear(String dob) {
        if (dob != null && dob.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            // The .* allows a time after the date. substring(5, 10) takes "MM-dd".
            return dob.substring(5, 10);
        }
        return dob;
    }

    /**
     * "yyyy-MM-dd HH:mm" in the device time zone.
     */
    public static String formatDate(long time) {
        // A new format is made on each call because SimpleDateFormat instances must not be shared
        // between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * "HH:mm" in the device time zone.
     */
    public static String formatTime(long time) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * XEP-0082 date-time in UTC, e.g. "2016-03-01T08:30:00.000Z".
     */
    public static String formatXMPPTime(long time) {
        // 'Z' is only a literal letter. It is correct only because the zone is set to UTC on the
        // next line.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    public static String get32UUID() {
        // 32 hex characters: the 36-character UUID text without its four hyphens.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getAdminName(Context context) {
        return "Admin";
    }

    public static String getSecurityName(Context context) {
        return "Security";
    }

    /**
     * The JID without its resource: "user@domain/res" gives "user@domain".
     */
    public static String getBareJIDString(String jid) {
        if (jid == null) {
            return null;
        }
        int slash = jid.indexOf('/');
        // The cut is at the first slash, since a resource may itself contain slashes.
        return slash >= 0 ? jid.substring(0, slash) : jid;
    }

    public static String getBareJIDString(JID jid) {
        // getBareJid returns a BareJID, so this calls the overload below.
        return jid == null ? null : getBareJIDString(jid.getBareJid());
    }

    public static String getBareJIDString(BareJID jid) {
        return jid == null ? null : jid.toString();
    }

    /**
     * The bare JID text of a full JID.
     */
    public static String getJIDString(JID jid) {
        return getBareJIDString(jid);
    }

    /**
     * Two decimals with a dot, e.g. 12.5 gives "12.50".
     */
    public static String getTwoDeciamlPositionFormattedString(float value) {
        // Locale.ENGLISH keeps a dot where some locales would write a comma.
        return String.format(Locale.ENGLISH, "%.2f", value);
    }

    public static String getTwoDecimalPositionFormattedString(float value) {
        return getTwoDeciamlPositionFormattedString(value);
    }

    /**
     * The local part of a JID text ("user@domain/res" gives "user"); text without "@" is
     * returned as it is.
     */
    public static String getUserName(String jid) {
        if (jid == null) {
            return null;
        }
        int at = jid.indexOf('@');
        // The text before the first "@". Without "@" the whole text comes back, resource included.
        return at >= 0 ? jid.substring(0, at) : jid;
    }

    /**
     * Group chats live on the "conference." sub-domain.
     */
    public static boolean isConferenceJid(JID jid) {
        return jid != null && isConferenceJid(jid.getBareJid());
    }

    public static boolean isConferenceJid(BareJID jid) {
        return jid != null && isSubDomain(jid.getDomain(), XMPPConstants.REGULAR_GROUP);
    }

    /**
     * Customer-service chats live on the "customerservice." sub-domain.
     */
    public static boolean isCustomService(BareJID jid) {
        return jid != null && isSubDomain(jid.getDomain(), XMPPConstants.REGULAR_CUSTOMERSERVICE);
    }

    /**
     * Guest chats live on the "guestchat." sub-domain.
     */
    public static boolean isGuestChat(JID jid) {
        return jid != null && isGuestChat(jid.getBareJid());
    }

    public static boolean isGuestChat(BareJID jid) {
        return jid != null && isSubDomain(jid.getDomain(), XMPPConstants.PARAM_GUEST_CHAT);
    }

    private static boolean isSubDomain(String domain, String name) {
        // The name must be followed by a dot, so a domain that only starts with the same letters
        // does not match.
        return domain != null && domain.startsWith(name + ".");
    }

    /**
     * Customer-service group names carry the "@customer" mark (FragmentBuildingDetail adds it to the name).
     */
    public static boolean isContainCustomer(String groupName) {
        // Matches anywhere in the name, case-sensitive.
        return groupName != null && groupName.contains("@customer");
    }

    /**
     * Service group names carry the "conference" mark.
     */
    public static boolean isContainGroup(String groupName) {
        return groupName != null && groupName.contains(XMPPConstants.REGULAR_GROUP);
    }

    /**
     * The group name without its "@customer" mark, for display.
     */
    public static String replaceServiceCustomer(String groupName) {
        // trim removes the spaces left where the mark was.
        return groupName == null ? null : groupName.replace("@customer", "").trim();
    }

    /**
     * The group name without its "conference" mark, for display.
     */
    public static String replaceServiceGroup(String groupName) {
        return groupName == null ? null : groupName.replace(XMPPConstants.REGULAR_GROUP, "").trim();
    }

    public static boolean isEmail(String text) {
        // The whole text must match, and the domain needs at least one dot, so "a@localhost"
        // fails.
        return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * Digits with an optional leading "+", 5 to 15 of them.
     */
    public static boolean isPhoneNumber(String text) {
        // The whole text must match: spaces or dashes fail, as does a "+" with only 4 digits.
        return text != null && text.matches("\\+?[0-9]{5,15}");
    }

    /**
     * A resident identity card number: 15 digits, or 17 digits and a digit or X.
     */
    public static boolean isValidIddentity(String text) {
        // A lowercase x is accepted too. Only the shape is checked, not the check digit.
        return text != null && text.matches("[0-9]{15}|[0-9]{17}[0-9Xx]");
    }

    /**
     * True when value contains query, ignoring case; a null on either side gives false.
     */
    public static boolean isValidString(String query, String value) {
        // An empty query matches every non-null value.
        return query != null && value != null
                && value.toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()));
    }
}
