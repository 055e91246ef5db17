/*
 * Turns the server's "yyyy-MM-dd'T'HH:mm:ssZZZ" timestamps, plain "yyyy-MM-dd" days and epoch
 * milliseconds into display strings, day counts and today or tomorrow checks. Nearly every string
 * method first goes through getDateFromISO8601String, which replaces any parse failure with the
 * epoch (Date(0)), so bad input yields an epoch-based value instead of an exception. The formatter
 * fields are static instances reused by every call, and all display formats use the English locale
 * except the Chinese week format.
 */
package com.tordabex.sandbox.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String meetingOrderTimeFormat = "%s %s - %s";
    private static final String officeOrderTimeFormat = "%s - %s";
    /**
     * ZZZ formats the zone as a numeric offset such as +0800.
     */
    public static final SimpleDateFormat inputFormat = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ssZZZ", Locale.ENGLISH);
    private static final SimpleDateFormat outputCalendarDayFormat = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.ENGLISH);
    private static final SimpleDateFormat usedRoomsDateFormat = new SimpleDateFormat(
            "yyyy/MM/dd", Locale.ENGLISH);
    private static final SimpleDateFormat outputDayTimeAmPmFormat = new SimpleDateFormat(
            "hh:mm a", Locale.ENGLISH);
    private static final SimpleDateFormat monthAndDateFormat = new SimpleDateFormat(
            "MM-dd", Locale.ENGLISH);
    public static final SimpleDateFormat fullDateAndTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm", Locale.ENGLISH);
    private static final SimpleDateFormat fullDateAndTimeFormatWeek = new SimpleDateFormat(
            "yyyy/MM/dd EEEE", Locale.CHINA);
    private static final SimpleDateFormat fullDateAndTimeFormatWeek_eng = new SimpleDateFormat(
            "yyyy/MM/dd EE", Locale.ENGLISH);

    /**
     * Day-only pattern used by parseToDateComparingFormat, and through it by isToday(String) and
     * getDaysTo.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /**
     * Same pattern as inputFormat, used here only to format the current time.
     */
    private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ", Locale.ENGLISH);

    public static Date getDateFromISO8601String(String inputDate) {
        Date date;
        try {
            date = inputFormat.parse(inputDate);
        } catch (Exception e) {
            // Any failure, including a null or mismatched string, falls back to the epoch, so
            // callers always get a Date.
            date = new Date(0);
        }
        return date;
    }

    public static String parseDateForUsedRooms(String inputDate) {
        String date;
        // Null or empty input gives "" instead of the formatted epoch.
        if (TextUtils.isEmpty(inputDate)) {
            date = "";
        } else {
            Date parsedDate = getDateFromISO8601String(inputDate);
            // Renders the day with slashes in the form yyyy/MM/dd.
            date = usedRoomsDateFormat.format(parsedDate);
        }
        return date;
    }

    public static String getDateAmPmTime(String date) {
        String result = "";
        try {
            Date parsedDate = getDateFromISO8601String(date);
            result = outputDayTimeAmPmFormat.format(parsedDate);
        } catch (Exception e) {
        }
        return result;
    }

    public static String getCalendarDay(String date) {
        String result = "";
        try {
            Date parsedDate = getDateFromISO8601String(date);
            result = getCalendarDay(parsedDate);
        } catch (Exception e) {
        }
        return result;
    }

    public static String getCalendarDay(Date date) {
        String result = "";
        try {
            result = outputCalendarDayFormat.format(date);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Get month.
     */
    public static String getDateMonth(String date) {
        String result = "";
        try {
            Date parsedDate = getDateFromISO8601String(date);
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTime(parsedDate);
            // Calendar months count from 0, so adding 1 gives the usual 1 to 12.
            result = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Get day.
     */
    public static String getDateDay(String date) {
        String result = "";
        try {
            Date parsedDate = getDateFromISO8601String(date);
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            calendar.setTime(parsedDate);
            int value = calendar.get(Calendar.DAY_OF_MONTH);
            // Pads the day to two digits, so 7 becomes "07" and 15 stays "15". The month above is
            // not padded.
            if (value < 10) {
                result = "0" + String.valueOf(value);
            } else {
                result = String.valueOf(value);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static String getOfficeOrderFormattedTime(String start_time,
                                                     String end_time) {
        String time;
        String startCalendarDay = getCalendarDay(start_time);
        String endCalendarDay = getCalendarDay(end_time);
        // Joins the two day strings as "start - end". An unparseable side shows the epoch's day
        // rather than a blank.
        time = String.format(officeOrderTimeFormat, startCalendarDay,
                endCalendarDay);
        return time;
    }

    public static String getMeetingOrderFormattedTime(String start_time,
                                                      String end_time) {
        String time;
        // The result reads "day start - end" with both times in 12-hour form. The day comes from
        // the start time only, and an empty start gives an empty day.
        String date = parseDateForUsedRooms(start_time);
        String startAmPmTime = getDateAmPmTime(start_time);
        String endAmPmTime = getDateAmPmTime(end_time);
        time = String.format(meetingOrderTimeFormat, date, startAmPmTime,
                endAmPmTime);
        return time;
    }

    public static String getCurrentDateString() {
        Calendar c = Calendar.getInstance();
        // Current time in the same pattern inputFormat parses, so the result can be fed back into
        // the other methods.
        return df.format(c.getTime());
    }

    public static Date parseToDateComparingFormat(String date) {
        Date dateParsed;
        try {
            // Only the leading "yyyy-MM-dd" is read, so a full timestamp also parses to midnight
            // of its day in the default time zone. A parse failure returns the epoch.
            dateParsed = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            dateParsed = new Date(0);
        }
        return dateParsed;
    }

    /**
     * Same result as parseToDateComparingFormat under a second name.
     */
    public static Date parseToDateComparingForamt(String date) {
        return parseToDateComparingFormat(date);
    }

    public static String getTimeFromDate(String dateString) {
        String time;

        // Needs at least the 19 characters of "yyyy-MM-ddTHH:mm:ss". Indexes 11 to 15 hold the
        // "HH:mm" part, which is read as written with no time zone shift.
        if (dateString.length() >= 19) {
            time = "";
            for (int i = 11; i < 16; i++) {
                time = time + dateString.charAt(i);
            }
        } else {
            // Shorter strings give midnight text.
            time = "00:00";
        }

        return time;
    }

    public static Date parse(long chat_time) {
        return new Date(chat_time);
    }

    /**
     * check if date is today or not.
     */
    public static boolean isToday(Date date) {
        if (date == null) {
            return false;
        }
        // Compares calendar-day text in the default time zone, so any time on the same day counts
        // as today.
        String dateText = getCalendarDay(date);
        String currentDateText = getCalendarDay(new Date());
        return TextUtils.equals(dateText, currentDateText);
    }

    public static boolean isToday(String date) {
        boolean isToday;
        if (TextUtils.isEmpty(date)) {
            isToday = false;
        } else {
            // An unparseable string becomes the epoch and so is not today.
            Date itemDate = DateUtils.parseToDateComparingFormat(date);
            isToday = isToday(itemDate);
        }
        return isToday;
    }

    public static boolean isToday(long chat_time) {
        Date date = parse(chat_time);
        return isToday(date);
    }

    public static String getDayAndMonth(long time) {
        String dayAndMonth;
        dayAndMonth = monthAndDateFormat.format(new Date(time));
        return dayAndMonth;
    }

    public static String getFullDateAndTime(String fullDate) {
        String dateAndTime;
        dateAndTime = fullDateAndTimeFormat.format(getDateFromISO8601String(fullDate));
        return dateAndTime;
    }

    public static String getFullDateAndaTime(String fullDate) {
        return getFullDateAndTime(fullDate);
    }

    /** "HH:mm" of an ISO-style date. */
    public static String getDate24Time(String date) {
        // Builds a fresh formatter on each call. A failed parse shows the epoch's time.
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(getDateFromISO8601String(date));
    }

    /** Whole minutes from now until the ISO-style date; negative once it has passed. */
    public static long getDifferenceInMinutes(String date) {
        // Integer division truncates toward zero: 90 seconds ahead gives 1, 90 seconds past gives
        // -1, and a failed parse gives a large negative number.
        return (getDateFromISO8601String(date).getTime() - System.currentTimeMillis()) / (60 * 1000);
    }

    /** Calendar days from today until the "yyyy-MM-dd" prefix of the date. */
    public static int getDaysTo(String date) {
        Date day = parseToDateComparingFormat(date);
        // Today is cut to its midnight by formatting and then reparsing it, matching how the
        // target day is parsed.
        Date today = parseToDateComparingFormat(getCalendarDay(new Date()));
        // Rounding absorbs daylight-saving shifts, so a 23-hour gap is 0.96 days and rounds to 1.
        return Math.round((day.getTime() - today.getTime()) / (24 * 60 * 60 * 1000f));
    }

    public static boolean isTomorrow(String date) {
        // Empty or null input is never tomorrow.
        return !TextUtils.isEmpty(date) && getDaysTo(date) == 1;
    }

    public static String getFullDateAndWeek(String fullDate,
                                            boolean isChinese) {
        String dateAndTime;
        // The Chinese formatter prints the full weekday name, and the English one prints the short
        // form such as "Mon".
        if (isChinese) {
            dateAndTime = fullDateAndTimeFormatWeek
                    .format(getDateFromISO8601String(fullDate));
        } else {
            dateAndTime = fullDateAndTimeFormatWeek_eng
                    .format(getDateFromISO8601String(fullDate));
        }
        return dateAndTime;
    }

    //convert timeLongValue to full date time.
    public static String getTimeFromTimeLong(Long timeLongValue) {
        Date currentTime = DateUtils.parse(timeLongValue);
        // No locale is given, so this formatter uses the device's default locale, unlike the other
        // formatters.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    public static Date longToDate(long time) {
        Date date = new Date(time);
        return date;
    }

    public static String dateToString(Date date, SimpleDateFormat simpleDateFormat) {
        // Formatting follows whatever pattern and time zone the caller's formatter carries.
        String dateString = simpleDateFormat.format(date);
        return dateString;
    }

}
