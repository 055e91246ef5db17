/*
 * Exercises the member directory, a member's profile, contacts, contact requests, the phone book
 * and QR codes under Robolectric, mostly as the 13800000001 login. The screens are driven through
 * clicks on visible texts, and the results are cross-checked on the server with callAs, whose
 * array holds the status text at [0] and the body at [1]. NAME_ASCENDING runs buddyRulesHold,
 * contactsRequestsAndThePhoneBook, qrCodes, then theDirectoryAndAMembersProfile. freshStart runs
 * before each of them. The helpers click, find and showing work on exact TextView texts, and frame
 * and camera feed the QR scanner.
 */
package com.tordabex.sandbox.members;

import static com.tordabex.sandbox.SandboxTestSupport.app;
import static com.tordabex.sandbox.SandboxTestSupport.callAs;
import static com.tordabex.sandbox.SandboxTestSupport.forgetLogin;
import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.openLeftMenu;
import static com.tordabex.sandbox.SandboxTestSupport.server;
import static com.tordabex.sandbox.SandboxTestSupport.startStandIns;
import static com.tordabex.sandbox.SandboxTestSupport.texts;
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
import android.view.SurfaceView;
import android.widget.ImageView;

import com.caltevan.models.MemberModel;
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
import com.tordabex.sandbox.modules.members.fragments.FragmentRecommendedMembers;
import com.tordabex.sandbox.modules.members.fragments.FragmentSearchMember;
import com.tordabex.sandbox.modules.members.fragments.FragmentVisitorMembers;
import com.tordabex.sandbox.modules.qrScaner.fragments.QRScannerFragment;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;
import com.tordabex.sandbox.ui.activities.ChatActivityNoCollapsing;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.FragmentMyQRCode;
import com.tordabex.sandbox.zxing.camera.CameraManager;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;


/** G47-G51: the member directory, a member's profile, my contacts, contact requests, phone book and QR codes. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // they share the stand-in: rules, contacts, then the profile removes Bob
public class MembersTest {

    private static DetailActivityNoCollapsing open(NewMainActivity home, String fragment) throws Exception {
        DetailActivityNoCollapsing.openWithFragment(home, fragment, null, true);
        return next(DetailActivityNoCollapsing.class);
    }

    /** The contacts screen, from the conversation list's contacts button. */
    private static DetailActivityNoCollapsing myContacts(NewMainActivity home) throws Exception {
        // Tab 2 of the home shows the conversation list. The button is polled until it exists and
        // is shown before it is clicked.
        home.selectTab(2);
        waitFor(() -> home.findViewById(R.id.view_my_friend) != null && home.findViewById(R.id.view_my_friend).isShown());
        home.findViewById(R.id.view_my_friend).performClick();
        DetailActivityNoCollapsing contacts = next(DetailActivityNoCollapsing.class);
        assertTrue(contacts.getFragment() instanceof FragmentContactList);
        return contacts;
    }

    /** The stand-ins up and no login left from an earlier test. */
    @Before
    public void freshStart() throws Exception {
        startStandIns();
        forgetLogin();
    }

    /** The directory's tab of that class, once the pager made it. */
    private static android.support.v4.app.Fragment tab(DetailActivityNoCollapsing dir, Class<?> type) {
        // Only fragments whose view exists qualify. The result is null while the pager has not
        // built that tab yet, which is why callers wrap it in waitFor.
        for (android.support.v4.app.Fragment f : dir.getFragment().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    /** The id of a seed member (the members stand-in adds its users at its first call). */
    private static int userId(String phone) throws Exception {
        // The GET is sent only for its side effect before the store is read. The .id read throws
        // NullPointerException if no member has that phone.
        callAs("13800000001", "GET", "buddies", null);
        return server().getStore().findByPhone("", phone).id;
    }

    /** The device's contacts: one phone number that is Dave's and one that is nobody's. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The MatrixCursor takes the caller's projection, and each row holds one value. A
         * projection with more or fewer than one column makes addRow throw
         * IllegalArgumentException.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                // The test expects this spaced number to be matched to the member with phone
                // 13800000004 and the other number to be dropped, leaving one list item.
                c.addRow(new Object[]{"138 0000 0004"});
                c.addRow(new Object[]{"13900000099"});
            }
            // Any URI other than the phone data URI gets an empty cursor.
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A camera frame (its luminance plane) showing the QR code of the text. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code is square and sits 10 pixels in from the top-left. With a 640x480 frame, side
        // is 460, so the code covers rows and columns 10 to 469.
        int side = Math.min(width, height) - 20;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // width*height luminance bytes plus half as many again is the size of a 4:2:0 preview
        // buffer. For 640x480 that is 460800 bytes, all set to 255 (white), chroma included.
        byte[] y = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(y, (byte) 255);
        for (int r = 0; r < side; r++) {
            for (int c = 0; c < side; c++) {
                // BitMatrix.get takes x then y, hence (c, r). Dark modules become 0 and the rest
                // stay 255.
                y[(r + 10) * width + c + 10] = (byte) (m.get(c, r) ? 0 : 255);
            }
        }
        return y;
    }

    @Test
    public void buddyRulesHold() throws Exception {
        server();
        // A JSON Patch body that sets the request's status to accepted.
        String accept = "[{\"op\":\"add\",\"path\":\"/status\",\"value\":\"accepted\"}]";
        // to oneself, to a buddy, to nobody: refused
        assertEquals("400", callAs("13800000001", "POST", "buddies/requests", "{\"user_id\":1}")[0]);
        assertEquals("400", callAs("13800000001", "POST", "buddies/requests", "{\"user_id\":2}")[0]);
        assertEquals("404", callAs("13800000001", "POST", "buddies/requests", "{\"user_id\":999}")[0]);
        // search wants a query; nearby is the same building
        assertEquals("400", callAs("13800000001", "GET", "members/search", null)[0]);
        // members/nearby is read as 13800000003.
        assertTrue(callAs("13800000003", "GET", "members/nearby", null)[1].contains("Dave Chen"));
        // only the asked user accepts; then both are buddies until one removes the other
        int dave = userId("13800000004");
        String asked = callAs("13800000003", "POST", "buddies/requests", "{\"user_id\":" + dave + "}")[1];
        // The regex only works if the body starts with {"id":N. Otherwise replaceAll returns the
        // body unchanged, and the PATCH path below is built from it.
        String id = asked.replaceAll("^\\{\"id\":(\\d+),.*$", "$1");
        // The member who sent the request cannot accept it and gets 404; only the asked member
        // gets 200.
        assertEquals("404", callAs("13800000003", "PATCH", "buddies/requests/" + id, accept)[0]);
        assertEquals("200", callAs("13800000004", "PATCH", "buddies/requests/" + id, accept)[0]);
        String buddies = callAs("13800000003", "GET", "buddies", null)[1];
        assertTrue(buddies, buddies.contains("Dave Chen"));
        // The greedy ^.* makes the capture take the last buddy record whose profile user_id is
        // that member.
        String buddyId = buddies.replaceAll("^.*\\{\"id\":(\\d+),\"profile\":\\{\"user_id\":" + dave + ",.*$", "$1");
        // Either side may end the link: the asked member deletes it here. The request that repeats
        // it afterwards gets 404.
        assertEquals("204", callAs("13800000004", "DELETE", "buddies/" + buddyId, null)[0]);
        assertFalse(callAs("13800000003", "GET", "buddies", null)[1].contains("Dave Chen"));
        assertEquals("404", callAs("13800000003", "DELETE", "buddies/" + buddyId, null)[0]);
    }

    /** Clicks the view under root that shows the text (or its nearest clickable parent). */
    private static void click(android.view.View root, String text) {
        // Throws with every text under root listed when nothing matches, which shows on failure
        // what the screen held.
        android.view.View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        // Climbs to the nearest ancestor that has click listeners. If none has any, the loop stops
        // at the top view of the window and clicks that.
        while (!view.hasOnClickListeners() && view.getParent() instanceof android.view.View) {
            view = (android.view.View) view.getParent();
        }
        view.performClick();
    }

    private static android.view.View find(android.view.View view, String text) {
        // Matches a shown TextView, Button included, whose whole text equals the string. Unlike
        // FeedsTest's find, it does not require a list row.
        if (view instanceof android.widget.TextView && view.isShown() && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void showing(android.app.Activity screen, String text) throws Exception {
        try {
            // waitFor's AssertionError is caught and replaced by one that lists the texts then
            // visible.
            waitFor(() -> visibleTexts(screen).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + visibleTexts(screen));
        }
    }

    private static AlertDialog dialog() {
        // Throws ClassCastException if the latest dialog is not a support AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theDirectoryAndAMembersProfile() throws Exception {
        NewMainActivity home = loginToHome("13800000001", "alice123");
        openLeftMenu(home, "Members");
        DetailActivityNoCollapsing dir = next(DetailActivityNoCollapsing.class);
        // G47: recommended are those who are not her buddies; Dave visited her; a search finds him
        waitFor(() -> tab(dir, FragmentRecommendedMembers.class) != null && texts(tab(dir, FragmentRecommendedMembers.class).getView()).contains("Dave Chen"));
        assertFalse(texts(tab(dir, FragmentRecommendedMembers.class).getView()).contains("Bob Li"));
        ViewPager pager = dir.findViewById(R.id.vp_member);
        // Pager index 2 holds the visitors tab and index 3 the search tab, as the waits below
        // expect.
        pager.setCurrentItem(2);
        waitFor(() -> tab(dir, FragmentVisitorMembers.class) != null && texts(tab(dir, FragmentVisitorMembers.class).getView()).contains("Dave Chen"));
        pager.setCurrentItem(3);
        waitFor(() -> tab(dir, FragmentSearchMember.class) != null);
        android.view.View search = tab(dir, FragmentSearchMember.class).getView();
        ((SearchView) search.findViewById(R.id.sv_search)).setQuery("", true); // nothing to look for
        ((SearchView) search.findViewById(R.id.sv_search)).setQuery("dave", true);
        waitFor(() -> texts(search).contains("Dave Chen"));

        // G48: Dave's profile; she asks him to be her buddy, a second time is refused
        click(search, "Dave Chen");
        DetailActivityNoCollapsing dave = next(DetailActivityNoCollapsing.class);
        assertTrue(dave.getFragment() instanceof FragmentMember);
        showing(dave, "Add friend");
        click(dave.getWindow().getDecorView(), "Add friend");
        // The add-friend action asks for confirmation before the request is sent.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        showing(dave, "Friend request sent");
        // The same request sent straight to the server now gets 400.
        assertEquals("400", callAs("13800000001", "POST", "buddies/requests", "{\"user_id\":" + userId("13800000004") + "}")[0]);

        // Bob is her buddy: a chat with him, then she removes him
        MemberModel bob = new MemberModel();
        // Only the user id is set on the model passed to openMemberProfile.
        bob.setUserId(2);
        MemberController.openMemberProfile(home, bob, null);
        DetailActivityNoCollapsing profile = next(DetailActivityNoCollapsing.class);
        showing(profile, "Send message");
        click(profile.getWindow().getDecorView(), "Send message");
        // Waits with peek so that the started activity stays queued for the getNextStartedActivity
        // call below.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(ChatActivityNoCollapsing.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // Deleting the member asks for confirmation. The profile screen then closes, and user 2 is
        // gone from the buddies list.
        click(profile.getWindow().getDecorView(), "Delete member");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(profile::isFinishing);
        assertFalse(callAs("13800000001", "GET", "buddies", null)[1].contains("Bob Li"));
    }

    @Test
    public void contactsRequestsAndThePhoneBook() throws Exception {
        NewMainActivity home = loginToHome("13800000001", "alice123");
        // G49: her contacts from the conversation list
        DetailActivityNoCollapsing contacts = myContacts(home);
        showing(contacts, "Bob Li");

        // G50: Carol asked her; accepting puts each in the other's contacts
        contacts.findViewById(R.id.buv_contact_request).performClick();
        DetailActivityNoCollapsing requests = next(DetailActivityNoCollapsing.class);
        assertTrue(requests.getFragment() instanceof FragmentContactRequests);
        showing(requests, "Carol Zhang");
        click(requests.getWindow().getDecorView(), "Contact accept");
        // Acceptance is checked from the asker's side: 13800000003's buddies must list the
        // logged-in user.
        waitFor(() -> callAs("13800000003", "GET", "buddies", null)[1].contains("Alice Wang"));

        // the phone book: one number is Dave's, one is nobody's
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        requests.findViewById(R.id.phonebook).performClick();
        DetailActivityNoCollapsing phoneBook = next(DetailActivityNoCollapsing.class);
        assertTrue(phoneBook.getFragment() instanceof FragmentContactsInPhoneBook);
        showing(phoneBook, "Dave Chen");
        // Exactly one list item: the unknown number yields no entry.
        assertEquals(1, ((RecyclerView) phoneBook.findViewById(R.id.rv_contacts)).getAdapter().getItemCount());

        // G49: the search; an empty one sends nothing
        contacts.findViewById(R.id.fab_add).performClick();
        DetailActivityNoCollapsing search = next(DetailActivityNoCollapsing.class);
        android.widget.EditText field = search.findViewById(R.id.ce_search);
        // The search action on the empty field comes first; the result is checked only after the
        // field is filled.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        field.setText("carol");
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        showing(search, "Carol Zhang");
        showing(search, "Contact added");
    }

    /** The camera that the scanner opened (the device's). */
    private static Camera camera() throws Exception {
        // Reads CameraManager's private field "camera" by reflection. It holds null until the
        // scanner has opened the camera, so surfaceChanged must come first.
        Field f = CameraManager.class.getDeclaredField("camera");
        f.setAccessible(true);
        return (Camera) f.get(CameraManager.get());
    }

    @Test
    public void qrCodes() throws Exception {
        NewMainActivity home = loginToHome("13800000001", "alice123");
        // G51: my code, made with zxing, is my member code
        openLeftMenu(home, "My QR code");
        DetailActivityNoCollapsing mine = next(DetailActivityNoCollapsing.class);
        assertTrue(mine.getFragment() instanceof FragmentMyQRCode);
        ImageView qr = mine.findViewById(R.id.iv_qr);
        // Polls until the QR image has been set as a BitmapDrawable before its pixels are read.
        waitFor(() -> qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // The ARGB pixels go through RGBLuminanceSource and HybridBinarizer to QRCodeReader.
        // decode throws NotFoundException if no code is found.
        String code = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
        assertEquals("http://127.0.0.1:8089/web/invite?id=1", code);

        // the scanner: the back camera hands it frames; an empty one, then Bob's code
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        ((android.media.AudioManager) app().getSystemService(android.content.Context.AUDIO_SERVICE)).setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT); // no beep
        openLeftMenu(home, "Scan");
        DetailActivityNoCollapsing scanner = next(DetailActivityNoCollapsing.class);
        QRScannerFragment fragment = (QRScannerFragment) scanner.getFragment();
        SurfaceView surface = scanner.findViewById(R.id.preview_view);
        // Called by hand with a 480x640 surface.
        fragment.surfaceChanged(surface.getHolder(), 0, 480, 640); // as the system does once the surface is up
        Camera camera = camera();
        // Frames fed to the camera must match its preview size, so their dimensions come from
        // here.
        Camera.Size size = camera.getParameters().getPreviewSize();
        waitFor(() -> shadowOf(camera).isPreviewing());
        // An all-zero, all-black frame with no code is fed first. If it started a screen, the
        // profile checks below would see that screen instead.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // The content for member "2" is built from the mobile web base URI.
        String bob = QRController.compileMemeberQRContentById(ServerRequest.getMobileWebUriBuilder().toString(), "2");
        waitFor(() -> {
            // Each poll feeds another frame, so the scanner keeps getting input until some
            // activity has been started.
            shadowOf(camera).invokePreviewCallback(frame(bob, size.width, size.height));
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        DetailActivityNoCollapsing profile = next(DetailActivityNoCollapsing.class);
        assertTrue(profile.getFragment() instanceof FragmentMember);
        showing(profile, "Bob Li");

        // a web address opens in the web view
        openLeftMenu(home, "Scan");
        DetailActivityNoCollapsing again = next(DetailActivityNoCollapsing.class);
        ((QRScannerFragment) again.getFragment()).surfaceChanged(surface.getHolder(), 0, 480, 640);
        String page = "http://127.0.0.1:8089/web/news?id=7";
        waitFor(() -> {
            shadowOf(camera).invokePreviewCallback(frame(page, size.width, size.height));
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        // The web view screen's intent carries the fragment class under fragment_class_name and
        // its arguments under child_bundle.
        android.os.Bundle web = shadowOf(app()).getNextStartedActivity().getExtras();
        assertEquals(FragmentWebView.class.getName(), web.getString("fragment_class_name"));
        android.os.Bundle child = web.getBundle("child_bundle");
        // keySet makes the bundle unpack its data. Before that, its toString shows only the
        // parcelled size, so the contains check would miss the page URL.
        child.keySet(); // unparcelled
        assertTrue(child.toString(), child.toString().contains(page));
    }
}
