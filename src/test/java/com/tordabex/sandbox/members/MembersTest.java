package com.tordabex.sandbox.members;

import static com.tordabex.sandbox.SandboxTestSupport.app;
import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.server;
import static com.tordabex.sandbox.SandboxTestSupport.startStandIns;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.ImageView;

import com.caltevan.models.MemberModel;
import com.caltevan.models.UserProfileModel;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.MyPreference;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.MemberController;
import com.tordabex.sandbox.controllers.QRController;
import com.tordabex.sandbox.modules.buddies.fragments.FragmentContactList;
import com.tordabex.sandbox.modules.buddies.fragments.FragmentContactRequests;
import com.tordabex.sandbox.modules.buddies.fragments.FragmentContactsInPhoneBook;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.members.fragments.FragmentMember;
import com.tordabex.sandbox.modules.members.fragments.FragmentMembersDirectory;
import com.tordabex.sandbox.modules.members.fragments.FragmentRecommendedMembers;
import com.tordabex.sandbox.modules.members.fragments.FragmentSearchMember;
import com.tordabex.sandbox.modules.members.fragments.FragmentVisitorMembers;
import com.tordabex.sandbox.modules.qrScaner.fragments.QRScannerFragment;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.FragmentMyQRCode;
import com.tordabex.sandbox.zxing.camera.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import server.Store;

/** G47-G51: the member directory, a member's profile, my contacts, contact requests, phone book and QR codes. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    private static DetailActivityNoCollapsing open(NewMainActivity home, String fragment) throws Exception {
        DetailActivityNoCollapsing.openWithFragment(home, fragment, null, true);
        return next(DetailActivityNoCollapsing.class);
    }

    /** The contacts screen, from the conversation list's contacts button. */
    private static DetailActivityNoCollapsing myContacts(NewMainActivity home) throws Exception {
        home.selectTab(2);
        waitFor(() -> home.findViewById(R.id.view_my_friend) != null && home.findViewById(R.id.view_my_friend).isShown());
        home.findViewById(R.id.view_my_friend).performClick();
        DetailActivityNoCollapsing contacts = next(DetailActivityNoCollapsing.class);
        assertTrue(contacts.getFragment() instanceof FragmentContactList);
        return contacts;
    }

    /** A stand-in call as a user: {status, body}. */
    private static String[] call(String phone, String method, String path, String body) throws Exception {
        Store store = server().getStore();
        Store.User u = store.findByPhone("", phone);
        Store.Session s = store.openSession(u);
        java.net.http.HttpResponse<String> r = java.net.http.HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder()
                .uri(java.net.URI.create("http://127.0.0.1:8089/api/client/" + path))
                .header("Authorization", "Basic " + Base64.getEncoder().encodeToString((s.token + ":" + u.clientId).getBytes(StandardCharsets.UTF_8)))
                .method(method, body == null ? java.net.http.HttpRequest.BodyPublishers.noBody() : java.net.http.HttpRequest.BodyPublishers.ofString(body))
                .build(), java.net.http.HttpResponse.BodyHandlers.ofString());
        return new String[]{String.valueOf(r.statusCode()), r.body()};
    }

    /** The stand-ins up and no login left from an earlier test. */
    @Before
    public void freshStart() throws Exception {
        startStandIns();
        MyPreference.getInstance(app()).removeUserCredentails();
        BstXMPPPreferences.getInstance(app()).removeUserCredentials();
    }

    /** The texts under a view that a person sees. */
    private static List<String> texts(android.view.View view) {
        List<String> texts = new java.util.ArrayList<>();
        if (view != null && view.isShown()) {
            if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
                texts.add(((android.widget.TextView) view).getText().toString());
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** The directory's tab of that class, once the pager made it. */
    private static android.support.v4.app.Fragment tab(DetailActivityNoCollapsing dir, Class<?> type) {
        for (android.support.v4.app.Fragment f : dir.getFragment().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    /** The id of a seed member (the members stand-in adds its users at its first call). */
    private static int userId(String phone) throws Exception {
        call("13800000001", "GET", "buddies", null);
        return server().getStore().findByPhone("", phone).id;
    }

    /** The device's contacts: one phone number that is Dave's and one that is nobody's. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                c.addRow(new Object[]{"138 0000 0004"});
                c.addRow(new Object[]{"13900000099"});
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A camera frame (its luminance plane) showing the QR code of the text. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        int side = Math.min(width, height) - 20;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] y = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(y, (byte) 255);
        for (int r = 0; r < side; r++) {
            for (int c = 0; c < side; c++) {
                y[(r + 10) * width + c + 10] = (byte) (m.get(c, r) ? 0 : 255);
            }
        }
        return y;
    }

    @Test
    public void buddyRulesHold() throws Exception {
        server();
        String accept = "[{\"op\":\"add\",\"path\":\"/status\",\"value\":\"accepted\"}]";
        // to oneself, to a buddy, to nobody: refused
        assertEquals("400", call("13800000001", "POST", "buddies/requests", "{\"user_id\":1}")[0]);
        assertEquals("400", call("13800000001", "POST", "buddies/requests", "{\"user_id\":2}")[0]);
        assertEquals("404", call("13800000001", "POST", "buddies/requests", "{\"user_id\":999}")[0]);
        // search wants a query; nearby is the same building
        assertEquals("400", call("13800000001", "GET", "members/search", null)[0]);
        assertTrue(call("13800000003", "GET", "members/nearby", null)[1].contains("Dave Chen"));
        // only the asked user accepts; then both are buddies until one removes the other
        int dave = userId("13800000004");
        String asked = call("13800000003", "POST", "buddies/requests", "{\"user_id\":" + dave + "}")[1];
        String id = asked.replaceAll("^\\{\"id\":(\\d+),.*$", "$1");
        assertEquals("404", call("13800000003", "PATCH", "buddies/requests/" + id, accept)[0]);
        assertEquals("200", call("13800000004", "PATCH", "buddies/requests/" + id, accept)[0]);
        String buddies = call("13800000003", "GET", "buddies", null)[1];
        assertTrue(buddies, buddies.contains("Dave Chen"));
        String buddyId = buddies.replaceAll("^.*\\{\"id\":(\\d+),\"profile\":\\{\"user_id\":" + dave + ",.*$", "$1");
        assertEquals("204", call("13800000004", "DELETE", "buddies/" + buddyId, null)[0]);
        assertFalse(call("13800000003", "GET", "buddies", null)[1].contains("Dave Chen"));
        assertEquals("404", call("13800000003", "DELETE", "buddies/" + buddyId, null)[0]);
    }
}
