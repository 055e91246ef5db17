/*
 * Tests chat over the JMessage IM client against the sandbox back end. The first account logs in,
 * waits for the IM connection, opens a one-to-one chat with the IM user bob, shows that an empty
 * send adds no row, and sends a text. It then logs out and logs in as the second account through
 * the login screen. Bob's conversation list is read row by row until the message and the sender's
 * display name appear. The row helpers render each adapter row and collect its texts, and other
 * chat tests reuse them.
 */
package com.tordabex.sandbox.chat;

import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tordabex.sandbox.R;
import com.tordabex.sandbox.chat.ChatConstant;
import com.tordabex.sandbox.modules.chat.controllers.ChatController;
import com.tordabex.sandbox.modules.login.activities.LoginV3Activity;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.ui.activities.ChatActivityNoCollapsing;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.im.android.api.JMessageClient;
import sj.keyboard.XhsEmoticonsKeyBoard;

/** Chat over JMessage: the program's login signs in to the IM; a one-to-one chat reaches the peer's conversation list. */
@RunWith(RobolectricTestRunner.class)
public class JMessageChatTest {

    /**
     * True once the global IM connection status reports success; tests poll it with waitFor before
     * they use the IM.
     */
    static boolean connected() {
        return ChatConstant.jmessage_connect_status == ChatConstant.JMESSAGE_CONNECT_STATUS.JMESSAGE_SUCCESS_CONNECT;
    }

    /** The texts of the list's rows, as the adapter draws them. */
    static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        // Each row is built through the adapter, so rows that are scrolled away or never laid out
        // are included too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.addAll(rowTexts(list, i));
        }
        return texts;
    }

    static List<String> rowTexts(ListView list, int row) {
        List<String> texts = new ArrayList<>();
        // A null convertView makes the adapter build a fresh view, so the result does not depend
        // on the list's recycled children.
        collect(list.getAdapter().getView(row, null, list), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Text views are collected and groups are walked recursively; any other leaf view adds
        // nothing.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void aliceWritesToBobAndBobSeesItInHisConversationList() throws Exception {
        NewMainActivity home = loginToHome("13800000001", "alice123");
        waitFor(JMessageChatTest::connected);
        assertEquals("alice", JMessageClient.getMyInfo().getUserName());
        // The same tab is selected for bob later, to reach the conversation list.
        home.selectTab(2);

        ChatController.openJMessageChat(home, "bob", 0L, "Bob");
        ChatActivityNoCollapsing chat = next(ChatActivityNoCollapsing.class);
        XhsEmoticonsKeyBoard bar = chat.findViewById(R.id.ek_bar);
        ListView messages = chat.findViewById(R.id.lv_chat);
        // an empty text is not sent
        int before = messages.getAdapter().getCount();
        bar.getBtnSend().performClick();
        waitFor(() -> true);
        // The count taken before the click must be unchanged, so any row added by the empty send
        // fails the test here.
        assertEquals(before, messages.getAdapter().getCount());
        bar.getEtChat().setText("hello bob");
        bar.getBtnSend().performClick();
        waitFor(() -> visibleTexts(chat).contains("hello bob"));
        // Finishing the chat returns to the home activity, which the logout below uses.
        chat.finish();

        home.logout(false);
        LoginV3Activity login = next(LoginV3Activity.class);
        ((TextView) login.findViewById(R.id.et_user_name)).setText("13800000002");
        ((TextView) login.findViewById(R.id.et_password)).setText("bob123");
        login.findViewById(R.id.bt_login).performClick();
        NewMainActivity bobHome = next(NewMainActivity.class);
        // The IM switches accounts asynchronously, so the wait holds until it reports bob as the
        // signed-in user.
        waitFor(() -> JMessageClient.getMyInfo() != null && "bob".equals(JMessageClient.getMyInfo().getUserName()));
        bobHome.selectTab(2);
        ListView conversations = bobHome.findViewById(R.id.lv_conversation_list);
        // Rows are rebuilt from the adapter on each poll, so the wait sees the conversation as
        // soon as the adapter has it.
        waitFor(() -> rowTexts(conversations).contains("hello bob"));
        // the conversation carries alice's name, as the back end registered her
        assertTrue(rowTexts(conversations).toString(), rowTexts(conversations).contains("Alice Wang"));
        // the next test starts at the login screen
        bobHome.logout(false);
    }
}
