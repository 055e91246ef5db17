package com.tordabex.sandbox.xmpp;

import static com.tordabex.sandbox.SandboxTestSupport.app;
import static com.tordabex.sandbox.SandboxTestSupport.fetch;
import static com.tordabex.sandbox.SandboxTestSupport.galleryPicture;
import static com.tordabex.sandbox.SandboxTestSupport.logOut;
import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.caltevan.common.CurrentSession;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.ui.activities.ChatActivityNoCollapsing;
import com.tordabex.sandbox.ui.activities.DetailActivity;
import com.tordabex.sandbox.modules.chat.adapters.ChatActionGridAdapter;
import com.tordabex.sandbox.ui.activities.LocationActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSystemClock;

import tigase.jaxmpp.core.client.xmpp.modules.chat.MessageModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;
import tigase.jaxmpp.j2se.Jaxmpp;

/** Media in a chat over XMPP: alice in the app sends, bob (a second client) receives and downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.caltevan.safetalk.media") // so that AudioRecordTask's loadLibrary("mp3lame") is a no-op
public class XmppMediaTest {

    private NewMainActivity home;
    private Jaxmpp bob;
    /**
     * Bob's listener adds on the client's thread while waitFor reads on the test thread.
     */
    private final List<Message> bobGot = new CopyOnWriteArrayList<>();

    @After
    public void loggedOut() throws Exception {
        bob.disconnect();
        logOut(home);
    }

    /** H55: alice sends bob a photo from the gallery; it goes up to the file server and bob downloads it back. */
    @Test
    public void alicePicksAPhotoAndBobDownloadsIt() throws Exception {
        ChatActivityNoCollapsing chat = aliceOpensBobsChat();
        File picture = galleryPicture("plan.png");
        chat.findViewById(R.id.btn_chat_popup).performClick();
        // a gallery left without a choice sends nothing
        RecyclerView messages = (RecyclerView) chat.findViewById(R.id.listview_chats);
        int shown = messages.getAdapter().getItemCount();
        shadowOf(chat).receiveResult(openGallery(chat), Activity.RESULT_CANCELED, null);
        // A cancelled pick must add no message row.
        assertEquals(shown, messages.getAdapter().getItemCount());
        shadowOf(chat).receiveResult(openGallery(chat), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        bobDownloads(picture);

        // a location: LocationActivity finds where alice is, and bob gets it
        tapAction(chat, R.string.chataction_local);
        // Robolectric only records the start, so LocationActivity is built from that intent and
        // its result is handed back by hand.
        Intent where = shadowOf(chat.getApplication()).getNextStartedActivity();
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, where).setup().get();
        waitFor(() -> location.findViewById(R.id.btn_send).isEnabled());
        location.findViewById(R.id.btn_send).performClick();
        shadowOf(chat).receiveResult(where, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        waitFor(() -> bobGot.toString().contains("31.23"));
    }

    /** H55: alice picks a video from the gallery; bob downloads the same bytes. */
    @Test
    public void aliceSendsAVideoAndBobDownloadsIt() throws Exception {
        ChatActivityNoCollapsing chat = aliceOpensBobsChat();
        File video = galleryPicture("clip.mp4"); // the gallery's one item, under a video's name
        // Without this, the shadow retriever gives no duration for the file.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        chat.findViewById(R.id.btn_chat_popup).performClick();
        tapAction(chat, R.string.chataction_video);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This runs the main looper so that the video pick is started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(chat.getApplication()).getNextStartedActivity();
        // Video is picked from the video store, not the image one.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/8")));
        bobDownloads(video);
        // JSON escapes slashes, so they are undone before looking for the MIME type.
        assertTrue(bobGot.toString().replace("\\/", "/").contains("video/mp4"));
    }

    /** H55: alice holds the talk button; her recording reaches bob inside the message (voice goes inline, not as a link). */
    @Test
    public void aliceRecordsAVoiceNoteAndBobGetsIt() throws Exception {
        ChatActivityNoCollapsing chat = aliceOpensBobsChat();
        chat.findViewById(R.id.btn_voice_input).performClick();
        // This gives the input bar a second to switch over to the talk button.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View talk = chat.findViewById(R.id.btn_push_to_talk);
        assertTrue(talk.isShown());
        // the shadow recorder writes nothing: the test puts the sound in the file the task records to
        Time now = new Time();
        now.setToNow();
        byte[] voice = {73, 68, 51, 4, 0, 0, 0, 0};
        // The file must have the name the recording task uses, which is the current time formatted
        // to the second with .mp3 added.
        Files.write(new File(chat.getFilesDir(), now.format("%Y%m%d%H%M%S") + ".mp3").toPath(), voice);
        // Pressing down and then releasing records a note and sends it.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> bobGot.toString().contains("PushToTalk"));
        // The note travels Base64-encoded inside the message, so its bytes are searched for in
        // that form.
        assertTrue(bobGot.toString().contains(Base64.getEncoder().encodeToString(voice)));
    }

    /** alice logs in, bob writes her, and she opens his chat from the chat list. */
    private ChatActivityNoCollapsing aliceOpensBobsChat() throws Exception {
        home = loginToHome("13800000001", "alice123");
        waitFor(() -> CurrentSession.getConnection() != null && CurrentSession.getConnection().isConnected());
        bob = XmppChatTest.connect("13800000002");
        // The listener is added before Bob writes, so nothing alice sends afterwards is missed.
        bob.addListener(MessageModule.MessageReceived, e -> bobGot.add(((MessageModule.MessageEvent) e).getMessage()));
        bob.sendMessage(XmppChatTest.text("alice@127.0.0.1", "Send me the plan"), null, null);
        NavigationController.goToFragmentInDetailActivityWithNoCollapsing(home, FragmentType.CHAT_LIST, null);
        DetailActivity list = next(DetailActivity.class);
        // Once Bob's message shows, the first row of the list is his chat.
        XmppChatTest.waitForText(list, "Send me the plan");
        ((RecyclerView) list.findViewById(R.id.rv_chat_list)).getChildAt(0).findViewById(R.id.bcv_item).performClick();
        return next(ChatActivityNoCollapsing.class);
    }

    /** Waits for the download link in what bob got (JSON escapes its slashes) and checks that it serves the file sent. */
    private void bobDownloads(File sent) throws Exception {
        // The link ends at a quote, backslash, < or &, which is where the JSON or XML around it
        // takes over.
        Pattern link = Pattern.compile("http://127.0.0.1:\\d+/file/uploads/[^\"\\\\<&]+");
        waitFor(() -> link.matcher(bobGot.toString().replace("\\/", "/")).find());
        // waitFor's matcher is not kept, so the search runs again. The list only grows, so find
        // succeeds.
        Matcher m = link.matcher(bobGot.toString().replace("\\/", "/"));
        m.find();
        assertArrayEquals(Files.readAllBytes(sent.toPath()), fetch(m.group()));
    }

    /** Picture, then the gallery: the gallery's intent. */
    static Intent openGallery(Activity chat) {
        tapAction(chat, R.string.chataction_picture);
        // A touch down on its own opens the gallery here.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_gallery).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent pick = shadowOf(chat.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        return pick;
    }

    /** Taps one of the chat's actions (picture, video, location) under the input bar. */
    static void tapAction(Activity chat, int name) {
        // Only the pager's first page is searched.
        GridView actions = (GridView) ((ViewPager) chat.findViewById(R.id.vp_action)).getChildAt(0);
        for (int i = 0; i < actions.getAdapter().getCount(); i++) {
            // A fresh view is made for each position, and its tag holds the holder that names the
            // action.
            View item = actions.getAdapter().getView(i, null, actions);
            // Both sides are string resource ids, so == compares ints.
            if (((ChatActionGridAdapter.ChatActionViewHolder) item.getTag()).chatActionModel.getActionName() == name) {
                ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // the bar drops taps within a second
                actions.performItemClick(item, i, i);
                return;
            }
        }
        throw new AssertionError("no action " + chat.getString(name) + " among " + actions.getAdapter().getCount());
    }
}
