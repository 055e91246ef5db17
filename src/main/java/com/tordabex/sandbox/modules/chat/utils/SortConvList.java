/*
 * Orders conversations newest first by the date of their last message.
 */
package com.tordabex.sandbox.modules.chat.utils;

import cn.jpush.im.android.api.model.Conversation;

import java.util.Comparator;

/**
 * 会话排序：最近有消息的会话在前
 */
public class SortConvList implements Comparator<Conversation> {

    @Override
    public int compare(Conversation o1, Conversation o2) {
        long d1 = o1.getLastMsgDate();
        long d2 = o2.getLastMsgDate();
        // Compares instead of subtracting, so large long values cannot overflow; equal dates give
        // 0.
        return d1 > d2 ? -1 : (d1 < d2 ? 1 : 0);
    }
}
