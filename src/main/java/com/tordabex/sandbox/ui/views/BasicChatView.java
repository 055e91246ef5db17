/*
 * Extends the user row view with chat details: a block holding the time and an unread counter,
 * added to the row's root, and a last-message line added under the user information. The
 * constructor inflates both pieces and keeps references to their text views. The setters write to
 * those views. The getters read back either the stored fields or the text currently displayed.
 */
package com.tordabex.sandbox.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.utils.DateUtils;

public class BasicChatView extends BasicUserView {

    private View     vg_chat_infos;
    private Context  context;
    private TextView tv_time, tv_counter, tv_last_message;
    private int  unreadCounter = 0;
    private long lastMessageTime;

    public BasicChatView(Context context) {
        this(context, null);
    }

    public BasicChatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasicChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Inflated with attachToRoot false and then added explicitly, so the layout params come
        // from rootView while the actual add happens on the next line.
        vg_chat_infos = mInflater.inflate(R.layout.profile_time_counter, rootView, false);
        rootView.addView(vg_chat_infos);
        tv_time = (TextView) vg_chat_infos.findViewById(R.id.tv_time);
        tv_counter = (TextView) vg_chat_infos.findViewById(R.id.tv_counter);

        LinearLayout ll_user_infos = getUserInfosContainer();
        tv_last_message = (TextView) mInflater.inflate(R.layout.profile_last_message, ll_user_infos, false);
        ll_user_infos.addView(tv_last_message);

    }

    public void setUnreadCounter(int counter) {
        unreadCounter = counter;
        // A zero or negative count hides the badge; a count of 3, for example, shows the badge
        // with the text "3".
        if(unreadCounter <= 0) {
            ViewController.setVisibility(tv_counter, View.GONE);
        } else {
            ViewController.setVisibility(tv_counter, View.VISIBLE);
            tv_counter.setText(String.valueOf(unreadCounter));
        }
    }

    public void setLastMessageText(String message) {
        tv_last_message.setText(message);
    }

    /**
     * Sets only the text; lastMessageTime keeps its previous value, so getLastMessageTimeLong can
     * differ from what is displayed.
     */
    public void setLastMessageTime(String time) {
        tv_time.setText(time);
    }

    public void setLastMessageTime(long time) {
        this.lastMessageTime = time;
        // A timestamp from today shows only the formatted time; an older one shows the day and
        // month instead.
        if(DateUtils.isToday(time)) {
            tv_time.setText(StringUtil.formatTime(time));
        } else {
            tv_time.setText(DateUtils.getDayAndMonth(time));
        }
    }

    public int getUnreadCounter() {
        return unreadCounter;
    }

    public String getLastMessageText() {
        return tv_last_message.getText().toString();
    }

    public String getLastMessageTimeString() {
        // Reads the displayed text, so the result reflects whichever overload of
        // setLastMessageTime ran last.
        return tv_time.getText().toString();
    }

    public long getLastMessageTimeLong() {
        return lastMessageTime;
    }
}
