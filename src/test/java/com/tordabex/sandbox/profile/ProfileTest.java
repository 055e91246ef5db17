/*
 * Drives the logged-in user's "my" tab with Robolectric. It opens the profile and its editor,
 * saves basic fields, adds an experience and a hobby, uploads pictures, walks the settings to the
 * update and language screens, and sends signed REST requests straight to the server. Each test
 * begins with freshStart and then logs in through loginToHome. The static helpers myTab,
 * openEditor, clickRow, type and reshow carry the shared navigation. Assertions read both what the
 * screens show and what the server's Store holds for user 1, so the on-screen flow and the stored
 * result are checked together.
 */
package com.tordabex.sandbox.profile;

import static com.tordabex.sandbox.SandboxTestSupport.app;
import static com.tordabex.sandbox.SandboxTestSupport.callAs;
import static com.tordabex.sandbox.SandboxTestSupport.fetch;
import static com.tordabex.sandbox.SandboxTestSupport.forgetLogin;
import static com.tordabex.sandbox.SandboxTestSupport.galleryPicture;
import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.pickFromGallery;
import static com.tordabex.sandbox.SandboxTestSupport.server;
import static com.tordabex.sandbox.SandboxTestSupport.startStandIns;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.caltevan.akario.model.contentdata.LanguageType;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.MemberAvatarController;
import com.tordabex.sandbox.controllers.MemberBackgroundController;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.settings.fragments.FragmentSettings;
import com.tordabex.sandbox.modules.settings.fragments.FragmentUpdate;
import com.tordabex.sandbox.modules.user.fragments.FragmentUserProfile;
import com.tordabex.sandbox.ui.activities.DetailActivity;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.views.EditableInfoView;
import com.tordabex.sandbox.ui.views.TextViewInfoView;
import com.tordabex.sandbox.ui.fragments.FragmentEditUserProfile;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/** The "my" tab, the profile and its editor, the settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Runs before every test, with startStandIns first and then forgetLogin, so no test begins
     * with a login left by an earlier one.
     */
    @Before
    public void freshStart() throws Exception {
        startStandIns();
        forgetLogin();
    }

    /** The "my" tab, laid out, once its rows came. */
    static RecyclerView myTab(NewMainActivity home, String... shown) throws Exception {
        // Index 3 selects the "my" tab, so every caller depends on the home keeping that tab
        // order.
        home.selectTab(3);
        RecyclerView list = home.findViewById(R.id.profile_main_recycler);
        // Measuring and laying out inside the condition makes the RecyclerView bind rows that
        // arrived since the last check. Rows below the 4000-pixel height stay unbound and cannot
        // match. With no shown texts, containsAll is true at the first check.
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 600, 4000);
            return visibleTexts(home).containsAll(Arrays.asList(shown));
        });
        return list;
    }

    /** Taps the view with that id in the row that shows the name. */
    static void clickRow(View view, String name, int id) {
        // Depth-first walk of the whole tree: every TextView whose characters equal name clicks
        // the view with id inside its parent, so a name shown in several rows clicks each of them.
        // A name found nowhere clicks nothing and raises no error. A parent without that id yields
        // null and a NullPointerException.
        if (view instanceof TextView && name.contentEquals(((TextView) view).getText())) {
            ((View) view.getParent()).findViewById(id).performClick();
        } else if (view instanceof ViewGroup) {
            // Only non-TextView groups are searched child by child; a platform TextView is not a
            // ViewGroup, so a node takes at most one branch.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickRow(((ViewGroup) view).getChildAt(i), name, id);
            }
        }
    }

    /** From the "my" tab to the profile and its editor. */
    static DetailActivityNoCollapsing[] openEditor(NewMainActivity home) throws Exception {
        // All three texts must be visible before row 0 is used, so both the header and the lower
        // rows are bound. The balance is matched by its "120.5" prefix, which leaves the
        // formatting after it free.
        RecyclerView list = myTab(home, "Alice Wang", "My favourites", "About us");
        assertTrue(visibleTexts(home).stream().anyMatch(t -> t.startsWith("120.5"))); // the balance
        // Row 0 is the header; its relative_user_info block opens the profile.
        list.getChildAt(0).findViewById(R.id.relative_user_info).performClick();
        // The editor can only be reached through the profile's edit button, so both screens are
        // returned: index 0 is the profile, index 1 the editor.
        DetailActivityNoCollapsing profile = next(DetailActivityNoCollapsing.class);
        assertTrue(profile.getFragment() instanceof FragmentUserProfile);
        waitFor(() -> visibleTexts(profile).contains("Alice Wang"));
        profile.findViewById(R.id.bt_edit).performClick();
        DetailActivityNoCollapsing edit = next(DetailActivityNoCollapsing.class);
        assertTrue(edit.getFragment() instanceof FragmentEditUserProfile);
        return new DetailActivityNoCollapsing[]{profile, edit};
    }

    /**
     * Writes straight into the EditText of an EditableInfoView; an id that names another kind of
     * view fails the cast with ClassCastException.
     */
    static void type(Activity screen, int id, String text) {
        ((EditableInfoView) screen.findViewById(id)).getEditText().setText(text);
    }

    /** The person comes back to the screen. */
    static void reshow(Activity screen) {
        // Runs onPause and then onResume, in that order, as when the user comes back to the
        // screen, so the tests can see data that another screen changed.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
    }

    /** K66: the avatar and the cover picked from the gallery are what the profile's picture addresses serve. */
    @Test
    public void uploadedPicturesAreTheProfilesPictures() throws Exception {
        // Only the editor, index 1, is kept; me is the REST user id that both picture URLs are
        // built from.
        DetailActivityNoCollapsing edit = openEditor(loginToHome("13800000001", "alice123"))[1];
        int me = CurrentSession.getCurrentRestUserId();
        // The gallery file's bytes are read up front, so each served picture can be compared with
        // them byte for byte.
        byte[] picture = java.nio.file.Files.readAllBytes(galleryPicture("me.png").toPath());
        // The avatar comes first and the cover second. Each click opens the picker and
        // pickFromGallery chooses the file. The check then waits until that kind's large URL
        // returns exactly these bytes, so a resized or re-encoded upload never passes.
        for (int view : new int[]{R.id.civ_user_image, R.id.iv_header}) {
            edit.findViewById(view).performClick();
            pickFromGallery(edit);
            // iv_header maps to the background controller's URL, and every other view id maps to
            // the avatar controller's URL.
            String url = view == R.id.iv_header ? MemberBackgroundController.largeUrl(me) : MemberAvatarController.largeUrl(me);
            waitFor(() -> Arrays.equals(picture, fetch(url)));
        }
    }

    @Test
    public void myTabOpensTheProfileWhoseEditsAreSaved() throws Exception {
        NewMainActivity home = loginToHome("13800000001", "alice123");
        DetailActivityNoCollapsing[] screens = openEditor(home);
        DetailActivityNoCollapsing profile = screens[0], edit = screens[1];
        // a wrong e-mail is refused on the phone; nothing is sent
        type(edit, R.id.biv_email, "alice@");
        // The occupation is typed along with the bad e-mail, so the unchanged job title proves
        // that the whole form was held back.
        type(edit, R.id.biv_occupation, "Designer");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // A showing dialog marks the refusal, and the stored job title must still be "Product
        // manager".
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The same Store.User object is read again after the second save, so the test relies on
        // saves changing it in place.
        Store.User alice = server().getStore().userById(1);
        assertEquals("Product manager", alice.profile.get("job_title").getAsString());
        // The dialog is dismissed first, so the editor is in front again when the corrected e-mail
        // is typed.
        ShadowDialog.getLatestDialog().dismiss();
        type(edit, R.id.biv_email, "alice@sandbox.test");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // The editor finishing marks a successful save; only after that is "Designer" expected in
        // the store.
        waitFor(edit::isFinishing);
        assertEquals("Designer", alice.profile.get("job_title").getAsString());
        // back on the profile, it shows what was saved
        reshow(profile);
        waitFor(() -> visibleTexts(profile).contains("Designer"));
    }

    @Test
    public void settingsDownloadTheUpdateAndRestartTheHomeInTheChosenLanguage() throws Exception {
        NewMainActivity home = loginToHome("13800000001", "alice123");
        // The Settings row is found by its label and tapped through its rl_container.
        clickRow(myTab(home, "Settings"), "Settings", R.id.rl_container);
        DetailActivityNoCollapsing settings = next(DetailActivityNoCollapsing.class);
        assertTrue(settings.getFragment() instanceof FragmentSettings);
        // the update: the server's newer version is downloaded from its file server
        settings.findViewById(R.id.sv_update).performClick();
        DetailActivityNoCollapsing update = next(DetailActivityNoCollapsing.class);
        assertTrue(update.getFragment() instanceof FragmentUpdate);
        // The description must show the server's newer version 9.9.9 before the update button is
        // pressed.
        waitFor(() -> ((TextView) update.findViewById(R.id.tv_desc)).getText().toString().contains("9.9.9"));
        update.findViewById(R.id.bt_update).performClick();
        // The preferences are keyed by the current username, so they are opened only after the
        // login.
        SandboxPreferences prefs = SandboxPreferences.getInstance(app(), CurrentSession.getCurrentUserUsername());
        // A file that does not exist has length 0, so this wait covers both a download that never
        // starts and one that has written nothing yet.
        waitFor(() -> new File(prefs.getUpdatePath()).length() > 0);
        // the language: a cancelled change keeps English, a confirmed one restarts the home in Chinese
        assertEquals(LanguageType.ENGLISH, BstXMPPPreferences.getInstance(app()).getLanguageType());
        // Each pass opens the language dialog and picks Chinese. The first pass presses the
        // negative button and the second the positive one; only the second is expected to start a
        // new home.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            settings.findViewById(R.id.sv_language).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.rl_chinese).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        }
        // The restarted home must come with Chinese both stored as the language type and set as
        // the resource locale.
        NewMainActivity chinese = next(NewMainActivity.class);
        assertEquals(LanguageType.CHINESE, BstXMPPPreferences.getInstance(app()).getLanguageType());
        assertEquals("zh", app().getResources().getConfiguration().locale.getLanguage());
        // the about page opens with the app's version
        clickRow(myTab(chinese, "About us"), "About us", R.id.rl_container);
        Bundle args = next(DetailActivityNoCollapsing.class).getFragment().getArguments();
        // Every argument value is scanned, so the key name is not part of the check; the page
        // address must end with the about path and version 2.4.1.
        assertTrue(args.keySet().stream().anyMatch(k -> String.valueOf(args.get(k)).endsWith("/web/about?version=2.4.1")));
    }

    @Test
    public void anExperienceAndAHobbyAddedInTheEditorShowInIt() throws Exception {
        DetailActivityNoCollapsing edit = openEditor(loginToHome("13800000001", "alice123"))[1];
        // bt_add is looked up inside ep_experience because the hobbies section has a button with
        // the same id.
        edit.findViewById(R.id.ep_experience).findViewById(R.id.bt_add).performClick();
        DetailActivity time = next(DetailActivity.class);
        // without a detail nothing is sent
        shadowOf(time).clickMenuItem(R.id.action_save);
        Store.User alice = server().getStore().userById(1);
        // Saving with no detail must leave the experiences array empty, with size 0.
        assertEquals(0, alice.profile.getAsJsonArray("experiences").size());
        // the date picker's fonts (assets of its AAR) are not on the test host: the date is set as it would set it
        ((TextViewInfoView) time.findViewById(R.id.tviv_start_date)).setValue("2020/01/15");
        ((TextView) time.findViewById(R.id.et_value)).setText("Designer at Sandbox");
        shadowOf(time).clickMenuItem(R.id.action_save);
        waitFor(time::isFinishing);
        // The first stored experience must carry the start date in the same slash form that was
        // set on the field.
        assertEquals("2020/01/15", alice.profile.getAsJsonArray("experiences").get(0).getAsJsonObject().get("start_date").getAsString());
        // a hobby from the catalogue
        edit.findViewById(R.id.ep_hobbies).findViewById(R.id.bt_add).performClick();
        DetailActivity hobbies = next(DetailActivity.class);
        waitFor(() -> visibleTexts(hobbies).contains("Reading"));
        // The hobby is ticked by cb_check in the row showing "Reading", searched from the decor
        // view so the whole window is covered.
        clickRow(hobbies.getWindow().getDecorView(), "Reading", R.id.cb_check);
        shadowOf(hobbies).clickMenuItem(R.id.item_done);
        waitFor(hobbies::isFinishing);
        // After reshow, the experience is matched inside the joined text because it may be part of
        // a longer line. Tennis is expected beside Reading, so it has to be among the user's
        // hobbies before the test.
        reshow(edit);
        waitFor(() -> visibleTexts(edit).toString().contains("Designer at Sandbox") && visibleTexts(edit).containsAll(Arrays.asList("Tennis", "Reading")));
    }

    /** A REST call of alice, signed as the app signs it: its HTTP status. path is under api/. */
    private static int call(String method, String path, String body) throws Exception {
        // callAs returns an array whose first element is the HTTP status as text; path is appended
        // after the api/ prefix.
        return Integer.parseInt(callAs("13800000001", method, "http://127.0.0.1:8089/api/" + path, body)[0]);
    }

    @Test
    public void theServerRefusesWhatItCannotStore() throws Exception {
        server();
        // Each request must be refused: an unknown hobby id 99, the start date "Select", an empty
        // detail, deleting a portfolio that does not exist (404), a patch on user_id, and an apps
        // version query. The complete education at the end must get 201, which shows the refusals
        // do not come from the signing.
        assertEquals(400, call("POST", "client/user/profile/hobbies", "[{\"id\":99}]"));
        assertEquals(400, call("POST", "client/user/profile/experiences", "[{\"start_date\":\"Select\",\"detail\":\"x\"}]"));
        assertEquals(400, call("POST", "client/user/profile/educations", "[{\"start_date\":\"2020/01/01\",\"detail\":\"\"}]"));
        assertEquals(404, call("DELETE", "client/user/profile/portfolios/12345", null));
        assertEquals(400, call("PATCH", "client/user/profile/basic", "[{\"op\":\"add\",\"path\":\"/user_id\",\"value\":\"9\"}]"));
        assertEquals(400, call("GET", "apps?version=1.0", null));
        assertEquals(201, call("POST", "client/user/profile/educations", "[{\"start_date\":\"2010/09/01\",\"end_date\":\"2014/07/01\",\"detail\":\"Sandbox University\"}]"));
    }
}
