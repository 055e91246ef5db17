/*
 * Extends the basic user row for a chat list. The constructor adds a time-and-counter block to the
 * root view and a last-message line under the user info container. Setters fill these views: the
 * unread counter hides itself when not positive, and a timestamp shows as a clock time when it is
 * today and as day and month otherwise.
 */
package com.tordabex.sandbox.modules.chat.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.user.views.BasicUserView;
import com.tordabex.sandbox.utils.DateUtils;

public class BasicChatView extends BasicUserView {

    private View vg_chat_infos;
    private TextView tv_time;
    private TextView tv_counter;
    private TextView tv_last_message;

    public BasicChatView(Context context) {
        this(context, null);
    }

    public BasicChatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasicChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mInflater and rootView come from the superclass constructor, which has run by now. The
        // view is inflated detached and then added, so it is placed after the existing children.
        vg_chat_infos = mInflater.inflate(R.layout.profile_time_counter, rootView, false);
        rootView.addView(vg_chat_infos);
        tv_time = (TextView) vg_chat_infos.findViewById(R.id.tv_time);
        tv_counter = (TextView) vg_chat_infos.findViewById(R.id.tv_counter);

        final LinearLayout ll_user_infos = getUserInfosContainer();
        tv_last_message = (TextView) mInflater.inflate(R.layout.profile_last_message, ll_user_infos, false);
        ll_user_infos.addView(tv_last_message);
    }

    public void setUnreadCounter(int unreadCounter) {
        // Zero or a negative count hides the badge. A count of 3 shows it with the text "3".
        if (unreadCounter <= 0)
            ViewController.setVisibility(tv_counter, View.GONE);
        else {
            ViewController.setVisibility(tv_counter, View.VISIBLE);
            tv_counter.setText(String.valueOf(unreadCounter));
        }
    }

    public void setLastMessageText(String text) {
        tv_last_message.setText(text);
    }

    public void setLastMessageTime(String text) {
        tv_time.setText(text);
    }

    public void setLastMessageTime(long lastMessageTime) {
        // A timestamp from today is shown as a time via StringUtil. Any other day is shown as day
        // and month via DateUtils.
        if (DateUtils.isToday(lastMessageTime)) {
            tv_time.setText(StringUtil.formatTime(lastMessageTime));
        } else {
            tv_time.setText(DateUtils.getDayAndMonth(lastMessageTime));
        }
    }

}
