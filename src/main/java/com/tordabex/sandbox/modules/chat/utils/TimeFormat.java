/*
 * Turns one message timestamp into display text, using the first case that matches.
 */
package com.tordabex.sandbox.modules.chat.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.tordabex.sandbox.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 消息时间的显示文本：今天只显示时间，昨天加"昨天"，今年内显示月日，更早显示年月日
 */
public class TimeFormat {
    private Context mContext;
    private long mTimeStamp;

    public TimeFormat(Context context, long timeStamp) {
        this.mContext = context;
        this.mTimeStamp = timeStamp;
    }

    public String getTime() {
        Date date = new Date(mTimeStamp);
        // Today shows only hours and minutes, e.g. 09:05.
        if (DateUtils.isToday(mTimeStamp)) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        // Adding one day and asking isToday detects yesterday: a message from 23:10 yesterday,
        // plus 24 hours, falls on today.
        if (DateUtils.isToday(mTimeStamp + DateUtils.DAY_IN_MILLIS)) {
            return mContext.getString(R.string.chat_yesterday) + " "
                    + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // Compares calendar years in the default time zone, so after New Year a late-December
        // message shows its full date.
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
