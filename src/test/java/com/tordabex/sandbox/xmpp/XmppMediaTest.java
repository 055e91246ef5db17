package com.tordabex.sandbox.xmpp;

import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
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
import java.io.FileOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import tigase.jaxmpp.core.client.xmpp.modules.chat.MessageModule;
import tigase.jaxmpp.core.client.xmpp.stanzas.Message;
import tigase.jaxmpp.j2se.Jaxmpp;

/** Media in a chat over XMPP: alice in the app sends, bob (a second client) receives and downloads. */
@RunWith(RobolectricTestRunner.class)
public class XmppMediaTest {

    /** The gallery: its one picture is the file at path. */
    public static class Gallery extends ContentProvider {
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** H55: alice sends bob a photo from the gallery; it goes up to the file server and bob downloads it back. */
    @Test
    public void alicePicksAPhotoAndBobDownloadsIt() throws Exception {
        NewMainActivity home = loginToHome("13800000001", "alice123");
        waitFor(() -> CurrentSession.getConnection() != null && CurrentSession.getConnection().isConnected());
        Jaxmpp bob = XmppChatTest.connect("13800000002");
        List<Message> bobGot = new CopyOnWriteArrayList<>();
        bob.addListener(MessageModule.MessageReceived, e -> bobGot.add(((MessageModule.MessageEvent) e).getMessage()));
        bob.sendMessage(XmppChatTest.text("alice@127.0.0.1", "Send me the plan"), null, null);
        NavigationController.goToFragmentInDetailActivityWithNoCollapsing(home, FragmentType.CHAT_LIST, null);
        DetailActivity list = next(DetailActivity.class);
        XmppChatTest.waitForText(list, "Send me the plan");
        ((RecyclerView) list.findViewById(R.id.rv_chat_list)).getChildAt(0).findViewById(R.id.bcv_item).performClick();
        ChatActivityNoCollapsing chat = next(ChatActivityNoCollapsing.class);

        File picture = new File(chat.getCacheDir(), "plan.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = picture.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        chat.findViewById(R.id.btn_chat_popup).performClick();
        // a gallery left without a choice sends nothing
        RecyclerView messages = (RecyclerView) chat.findViewById(R.id.listview_chats);
        int shown = messages.getAdapter().getItemCount();
        shadowOf(chat).receiveResult(openGallery(chat), Activity.RESULT_CANCELED, null);
        assertEquals(shown, messages.getAdapter().getItemCount());
        shadowOf(chat).receiveResult(openGallery(chat), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        // the message bob gets carries the download link (JSON escapes its slashes)
        Pattern link = Pattern.compile("http://127.0.0.1:\\d+/file/uploads/[^\"\\\\<&]+");
        waitFor(() -> link.matcher(bobGot.toString().replace("\\/", "/")).find());
        Matcher m = link.matcher(bobGot.toString().replace("\\/", "/"));
        m.find();
        byte[] got = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(m.group())).build(),
                HttpResponse.BodyHandlers.ofByteArray()).body();
        assertEquals(picture.length(), got.length);

        // a location: LocationActivity finds where alice is, and bob gets it
        tapAction(chat, R.string.chataction_local);
        Intent where = shadowOf(chat.getApplication()).getNextStartedActivity();
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, where).setup().get();
        waitFor(() -> location.findViewById(R.id.btn_send).isEnabled());
        location.findViewById(R.id.btn_send).performClick();
        shadowOf(chat).receiveResult(where, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        waitFor(() -> bobGot.toString().contains("31.23"));
        bob.disconnect();
    }

    /** Picture, then the gallery: the gallery's intent. */
    static Intent openGallery(Activity chat) {
        tapAction(chat, R.string.chataction_picture);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_gallery).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Intent pick = shadowOf(chat.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        return pick;
    }

    /** Taps one of the chat's actions (picture, video, location) under the input bar. */
    static void tapAction(Activity chat, int name) {
        GridView actions = (GridView) ((ViewPager) chat.findViewById(R.id.vp_action)).getChildAt(0);
        for (int i = 0; i < actions.getAdapter().getCount(); i++) {
            View item = actions.getAdapter().getView(i, null, actions);
            if (((ChatActionGridAdapter.ChatActionViewHolder) item.getTag()).chatActionModel.getActionName() == name) {
                ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // the bar drops taps within a second
                actions.performItemClick(item, i, i);
                return;
            }
        }
        throw new AssertionError("no action " + chat.getString(name) + " among " + actions.getAdapter().getCount());
    }
}
