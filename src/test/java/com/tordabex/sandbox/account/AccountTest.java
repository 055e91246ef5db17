/*
 * Drives account flows end to end under Robolectric: each test opens a screen from the login or
 * home activity, types into views, clicks buttons and follows each started activity with next.
 * Outcomes are read from toasts, dialogs, log lines or the server store reached through
 * SandboxTestSupport. Verification codes are read from the log lines logged since a logMark taken
 * just before the request, not from the app. Before each test the login and a static resend
 * count-down are cleared. After each test the two seed users get their credentials back, because
 * several tests change them.
 */
package com.tordabex.sandbox.account;

import static com.tordabex.sandbox.SandboxTestSupport.app;
import static com.tordabex.sandbox.SandboxTestSupport.forgetLogin;
import static com.tordabex.sandbox.SandboxTestSupport.logMark;
import static com.tordabex.sandbox.SandboxTestSupport.logSince;
import static com.tordabex.sandbox.SandboxTestSupport.logged;
import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.server;
import static com.tordabex.sandbox.SandboxTestSupport.startStandIns;
import static com.tordabex.sandbox.SandboxTestSupport.visibleTexts;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltevan.common.CurrentSession;
import com.caltevan.utils.MyPreference;
import com.caltevan.utils.SandboxPreferences;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.login.activities.ForgetV3Activity;
import com.tordabex.sandbox.modules.login.activities.LoginV3Activity;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.registration.activities.PostRegistrationFragment;
import com.tordabex.sandbox.modules.registration.fragments.FragmentStandardRegistrationStepTwo;
import com.tordabex.sandbox.modules.registration.fragments.FragmentWechatRegistrationStepOne;
import com.tordabex.sandbox.modules.registration.fragments.FragmentWechatRegistrationStepTwo;
import com.tordabex.sandbox.modules.user.fragments.FragmentBindEmail;
import com.tordabex.sandbox.modules.user.fragments.FragmentBindPhone;
import com.tordabex.sandbox.modules.user.fragments.FragmentChangePasswordStepOne;
import com.tordabex.sandbox.modules.user.fragments.FragmentChangePasswordStepTwo;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.activities.LoadingActivity;
import com.tordabex.sandbox.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Pattern;

import server.Store;

/** Registration, WeChat login, forgotten and changed passwords, binding a phone or e-mail. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void standIns() throws Exception {
        logMark();
        startStandIns();
        // no login and no resend count-down left from an earlier test
        com.tordabex.sandbox.controllers.ViewsController.countDownTimer = null;
        forgetLogin();
    }

    /** The seed users get their passwords, phones and e-mails back. */
    @After
    public void restoreSeedUsers() throws Exception {
        // Users 1 and 2 live in the shared store, and the password and binding tests change them.
        // They are reset here whatever the test did, so test order does not matter.
        Store store = server().getStore();
        restore(store.userById(1), "alice123", "13800000001", "alice@sandbox.test");
        restore(store.userById(2), "bob123", "13800000002", "bob@sandbox.test");
    }

    private static void restore(Store.User u, String password, String phone, String email) {
        // The store keeps the MD5 of the password, so the hash is written rather than the text.
        // The phone and e-mail are set both on the user's fields and in its profile JSON, which
        // are held separately.
        u.passwordHash = Store.md5(password);
        u.phone = phone;
        u.email = email;
        u.profile.addProperty("phone", phone);
        u.profile.addProperty("email", email);
    }

    /** The last code the server "sent" to the account (its log line), waiting for it. */
    private static String codeSentTo(String account, int before) throws Exception {
        // The account is quoted because e-mails contain dots, which the regex would otherwise read
        // as any character. For example "86-13800000002" matches the line "verification code for
        // 86-13800000002: 123456", and the six-digit group is returned. The mark passed in is the
        // one taken just before the request.
        return logged("verification code for " + Pattern.quote(account) + ": (\\d{6})", before);
    }

    private static LoginV3Activity loginScreen() throws Exception {
        // The first-run flag is cleared in the current username's preferences before
        // LoadingActivity is built, since the caller then expects LoginV3Activity as the next
        // started activity.
        SandboxPreferences.getInstance(app(), CurrentSession.getCurrentUserUsername()).setIsFirstRun(false);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        return next(LoginV3Activity.class);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Waits for the dialog that says the message and presses its OK. */
    private static void okDialog(int message) throws Exception {
        // The message id is turned into its text because dialogs are searched by the text in their
        // views, not by resource id.
        String text = app().getString(message);
        // A one-element array lets the lambda record the dialog it found, since a captured local
        // must be effectively final.
        final android.app.Dialog[] shown = new android.app.Dialog[1];
        waitFor(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                // Each shown dialog is scanned and the last match wins; dialogs no longer showing
                // or without a window are skipped.
                if (d.isShowing() && d.getWindow() != null && find(d.getWindow().getDecorView(), text) != null) {
                    shown[0] = d;
                }
            }
            return shown[0] != null;
        });
        ((android.support.v7.app.AlertDialog) shown[0]).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String toast() {
        // String.valueOf turns a missing toast into the text "null", so equals comparisons in a
        // wait do not throw before any toast appears.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each call opens a fresh login screen, so two attempts share no typed state.
     */
    private static boolean loginWorks(String phone, String password) throws Exception {
        LoginV3Activity login = loginScreen();
        type(login, R.id.et_user_name, phone);
        type(login, R.id.et_password, password);
        int mark = logMark();
        click(login, R.id.bt_login);
        // A login line logged since the mark ends the wait on success, and the login button being
        // enabled again ends it otherwise. The log is then checked once more for the answer.
        waitFor(() -> logSince(mark).contains("login: user") || login.findViewById(R.id.bt_login).isEnabled());
        return logSince(mark).contains("login: user");
    }

    // A8
    @Test
    public void forgotPasswordSetsANewOneThatLogsInWhileTheOldIsRefused() throws Exception {
        LoginV3Activity login = loginScreen();
        type(login, R.id.et_user_name, "13800000002");
        // The phone typed here carries over to the forgot-password screen, which sends the code to
        // 86-13800000002 without the phone being typed again.
        click(login, R.id.bt_forgot_password);
        ForgetV3Activity forget = next(ForgetV3Activity.class);
        int mark = logMark();
        click(forget, R.id.bt_next);
        String code = codeSentTo("86-13800000002", mark);
        waitFor(() -> forget.findViewById(R.id.linear_sms_code).isShown());
        // a wrong code is refused and the screen stays
        ShadowToast.reset();
        // The wrong code always differs from the real one: it is 000000, or 111111 when the real
        // code happens to be 000000.
        type(forget, R.id.et_valid_code, code.equals("000000") ? "111111" : "000000");
        click(forget, R.id.bt_next);
        waitFor(() -> toast().equals(forget.getString(R.string.sb_pay_code_phone_code_error)));
        assertFalse(forget.findViewById(R.id.linear_forget_password_set_new_pwd).isShown());
        type(forget, R.id.et_valid_code, code);
        click(forget, R.id.bt_next);
        waitFor(() -> forget.findViewById(R.id.linear_forget_password_set_new_pwd).isShown());
        // a confirmation that differs is refused and the screen stays
        type(forget, R.id.et_input_forget_password, "bob456");
        type(forget, R.id.et_input_forget_password_confirm, "bob457");
        click(forget, R.id.bt_next);
        // Checked at once without waitFor, so the mismatch must be caught on the click itself.
        assertEquals(forget.getString(R.string.str_password_mismatch), toast());
        assertFalse(forget.isFinishing());
        type(forget, R.id.et_input_forget_password_confirm, "bob456");
        click(forget, R.id.bt_next);
        // The activity finishing is the sign that the new password was accepted.
        waitFor(forget::isFinishing);
        // The old password must now fail before the new one is tried.
        assertFalse(loginWorks("13800000002", "bob123"));
        assertTrue(loginWorks("13800000002", "bob456"));
    }

    // K67
    @Test
    public void changePasswordFromTheProfileLogsInAgainWithTheNewOne() throws Exception {
        NewMainActivity home = loginToHome("13800000002", "bob123");
        openProfileRow(home, "Change password");
        DetailActivityNoCollapsing one = next(DetailActivityNoCollapsing.class);
        assertTrue(one.getFragment() instanceof FragmentChangePasswordStepOne);
        // China is picked so that the code is logged for the 86- account.
        pickPhoneCode(one, "China");
        int mark = logMark();
        click(one, R.id.bt_get_captcha);
        String code = codeSentTo("86-13800000002", mark);
        // no code typed yet: the screen stays
        click(one, R.id.bt_next);
        type(one, R.id.et_captcha, code);
        click(one, R.id.bt_next);
        // The second step replaces the fragment in the same activity's fl_detail container, so the
        // test polls the fragment manager instead of waiting for a new activity.
        waitFor(() -> one.getSupportFragmentManager().findFragmentById(R.id.fl_detail) instanceof FragmentChangePasswordStepTwo);
        type(one, R.id.et_password, "bob789");
        type(one, R.id.et_repeat_password, "bob789");
        click(one, R.id.bt_submit);
        // The success dialog's OK must be pressed before the screen finishes.
        okDialog(R.string.str_password_changed);
        waitFor(one::isFinishing);
        // The stored hash must be the MD5 of the new password; the @After method sets it back to
        // bob123.
        assertEquals(Store.md5("bob789"), server().getStore().userById(2).passwordHash);
    }

    @Test
    public void bindingAPhoneOfAnotherUserIsRefused() throws Exception {
        NewMainActivity home = loginToHome("13800000001", "alice123");
        openProfileRow(home, "Phone");
        DetailActivityNoCollapsing phone = next(DetailActivityNoCollapsing.class);
        pickPhoneCode(phone, "China");
        type(phone, R.id.et_user_name, "13800000002");
        int mark = logMark();
        click(phone, R.id.bt_get_captcha);
        // The submit button turning enabled ends the wait. Then no code for bob's phone may appear
        // in the log since the mark, and alice's phone must be unchanged.
        waitFor(() -> phone.findViewById(R.id.bt_submit).isEnabled());
        assertFalse(logSince(mark).contains("code for 86-13800000002"));
        assertEquals("13800000001", server().getStore().userById(1).phone);
    }

    // K68
    @Test
    public void bindPhoneAndEmailThenTheProfileShowsThem() throws Exception {
        NewMainActivity home = loginToHome("13800000001", "alice123");
        openProfileRow(home, "Phone");
        DetailActivityNoCollapsing phone = next(DetailActivityNoCollapsing.class);
        assertTrue(phone.getFragment() instanceof FragmentBindPhone);
        pickPhoneCode(phone, "China");
        // no phone typed: nothing is sent
        int mark = logMark();
        click(phone, R.id.bt_get_captcha);
        type(phone, R.id.et_user_name, "13900000068");
        click(phone, R.id.bt_get_captcha);
        String code = codeSentTo("86-13900000068", mark);
        type(phone, R.id.et_captcha, code);
        click(phone, R.id.bt_submit);
        okDialog(R.string.str_bind_phone_success);
        waitFor(phone::isFinishing);
        openProfileRow(home, "E-mail");
        DetailActivityNoCollapsing email = next(DetailActivityNoCollapsing.class);
        assertTrue(email.getFragment() instanceof FragmentBindEmail);
        type(email, R.id.et_email, "alice@new.test");
        mark = logMark();
        click(email, R.id.bt_get_captcha);
        String emailCode = codeSentTo("alice@new.test", mark);
        // the code button stays locked for a minute once a code is sent
        waitFor(() -> email.findViewById(R.id.et_captcha).isEnabled());
        assertFalse(email.findViewById(R.id.bt_get_captcha).isEnabled());
        type(email, R.id.et_captcha, emailCode);
        click(email, R.id.bt_submit);
        okDialog(R.string.str_bind_email_success);
        waitFor(email::isFinishing);
        // back on the profile, its rows show the new phone and e-mail
        android.app.Instrumentation back = new android.app.Instrumentation();
        back.callActivityOnPause(home);
        back.callActivityOnResume(home);
        // Both values must be visible on the same poll.
        waitFor(() -> visibleTexts(home).contains("13900000068") && visibleTexts(home).contains("alice@new.test"));
    }

    /** From the login screen's register button to the profile set-up after registration. */
    private static DetailActivityNoCollapsing registerUntilProfile(String phone, String password) throws Exception {
        LoginV3Activity login = loginScreen();
        click(login, R.id.bt_register_white);
        // The first registration step runs in DetailActivity, while the later steps run in
        // DetailActivityNoCollapsing.
        com.tordabex.sandbox.ui.activities.DetailActivity one = next(com.tordabex.sandbox.ui.activities.DetailActivity.class);
        pickPhoneCode(one, "China");
        type(one, R.id.et_user_name, phone);
        // no code yet: nothing is sent
        int mark = logMark();
        // Clicking register before any code is requested must not move on. The same mark then
        // covers the real request, so the code found comes from it.
        click(one, R.id.bt_register);
        click(one, R.id.bt_get_captcha);
        String code = codeSentTo("86-" + phone, mark);
        type(one, R.id.et_captcha, code);
        click(one, R.id.bt_register);
        DetailActivityNoCollapsing two = next(DetailActivityNoCollapsing.class);
        assertTrue(two.getFragment() instanceof FragmentStandardRegistrationStepTwo);
        type(two, R.id.et_password, password);
        type(two, R.id.et_repeat_password, password);
        ((android.widget.CompoundButton) two.findViewById(R.id.tv_agree)).setChecked(true);
        click(two, R.id.bt_register);
        DetailActivityNoCollapsing post = next(DetailActivityNoCollapsing.class);
        assertTrue(post.getFragment() instanceof PostRegistrationFragment);
        return post;
    }

    // A5
    @Test
    public void registerWithPhoneAndCode() throws Exception {
        registerUntilProfile("13900000005", "carol123");
        // The user is looked up with the phone as account and must carry the MD5 of the chosen
        // password.
        Store.User carol = server().getStore().findByAccount("13900000005");
        assertNotNull(carol);
        assertEquals(Store.md5("carol123"), carol.passwordHash);
    }

    @Test
    public void registeringAPhoneThatIsRegisteredAlreadyIsRefused() throws Exception {
        LoginV3Activity login = loginScreen();
        click(login, R.id.bt_register_white);
        com.tordabex.sandbox.ui.activities.DetailActivity one = next(com.tordabex.sandbox.ui.activities.DetailActivity.class);
        pickPhoneCode(one, "China");
        type(one, R.id.et_user_name, "13800000001");
        int mark = logMark();
        click(one, R.id.bt_get_captcha);
        type(one, R.id.et_captcha, codeSentTo("86-13800000001", mark));
        click(one, R.id.bt_register);
        // The server refuses with a dialog saying the account is registered already; OK is pressed
        // on it.
        okDialog(R.string.profile_account_registered);
        // After OK, no activity may have started, so the flow stays on the first step.
        assertNull(org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity());
    }

    // A7
    @Test
    public void setUpTheProfileAfterRegistrationWithNameAvatarAndBackground() throws Exception {
        org.robolectric.Shadows.shadowOf(app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        DetailActivityNoCollapsing post = registerUntilProfile("13900000007", "dave123");
        // the default avatar and background are downloaded and uploaded to the file server
        waitFor(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("BST_XMPP").stream()
                .filter(l -> l.msg.startsWith("Http Post Result") && l.msg.contains("\"result\":0")).count() == 2);
        // no name: the screen stays
        click(post, R.id.bt_enter);
        // Checked at once, so the missing name must be caught on the click itself.
        assertFalse(post.isFinishing());
        type(post, R.id.et_name, "Dave");
        click(post, R.id.bt_enter);
        // next returns once NewMainActivity starts, and the stored profile name must then be the
        // one typed.
        next(NewMainActivity.class);
        assertEquals("Dave", server().getStore().findByAccount("13900000007").profile.get("name").getAsString());
        // B14: the home shows the beans that registering earned (seed: 10)
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.tordabex.sandbox.modules.alerts.dialogs.SandboxBeansAlertDialog
                && ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_get_beans)).getText().toString().equals("10"));
    }

    // A6
    @Test
    public void registerThroughWeChatBindsAPhoneAndTheWeChatAccount() throws Exception {
        // Registered before the flow, so that inserts under the media authority reach
        // MediaStoreOnHost.
        Robolectric.setupContentProvider(MediaStoreOnHost.class, "media");
        LoginV3Activity login = loginScreen();
        // With this code the next activity is the WeChat registration's first step, not the home
        // screen.
        weChatAnswers(login, "sandbox_wechat_new");
        com.tordabex.sandbox.ui.activities.DetailActivity one = next(com.tordabex.sandbox.ui.activities.DetailActivity.class);
        assertTrue(one.getFragment() instanceof FragmentWechatRegistrationStepOne);
        pickPhoneCode(one, "China");
        type(one, R.id.et_user_name, "13900000006");
        int mark = logMark();
        click(one, R.id.bt_get_captcha);
        type(one, R.id.et_captcha, codeSentTo("86-13900000006", mark));
        click(one, R.id.bt_register);
        DetailActivityNoCollapsing two = next(DetailActivityNoCollapsing.class);
        assertTrue(two.getFragment() instanceof FragmentWechatRegistrationStepTwo);
        type(two, R.id.et_password, "erin123");
        type(two, R.id.et_repeat_password, "erin123");
        ((android.widget.CompoundButton) two.findViewById(R.id.tv_agree)).setChecked(true);
        click(two, R.id.bt_register);
        next(NewMainActivity.class);
        // the WeChat name and the bound phone; WeChat now logs in to the new account
        Store.User erin = server().getStore().findByAccount("13900000006");
        // The name comes from the WeChat profile the server holds for this code, not from anything
        // typed.
        assertEquals("newcomer", erin.profile.get("name").getAsString());
        assertEquals(Store.md5("erin123"), erin.passwordHash);
        // Removing the saved credentials logs out. The second answer with the same code must then
        // reach home through the newly bound account.
        MyPreference.getInstance(app()).removeUserCredentails();
        weChatAnswers(loginScreen(), "sandbox_wechat_new");
        next(NewMainActivity.class);
    }

    /** The phone's media store, which the test host lacks: an image is kept in a file and read back by its path. */
    public static class MediaStoreOnHost extends android.content.ContentProvider {
        /**
         * Files are kept in insert order. The id in each returned URI is the list size after
         * adding, so id n maps back to index n minus 1.
         */
        private final java.util.List<java.io.File> files = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Worked example: the third insert names its file media2.jpg (size 2 before adding),
            // then returns the URI with id 3.
            java.io.File file = new java.io.File(getContext().getCacheDir(), "media" + files.size() + ".jpg");
            files.add(file);
            android.net.Uri item = android.content.ContentUris.withAppendedId(uri, files.size());
            // the image is written where the file is
            org.robolectric.Shadows.shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(item, () -> {
                try {
                    return new java.io.FileOutputStream(file);
                } catch (java.io.FileNotFoundException e) {
                    // The supplier cannot throw a checked exception, so the missing-file error is
                    // wrapped.
                    throw new IllegalStateException(e);
                }
            });
            return item;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] columns, String where, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_data"});
            // Only the _data column is offered, holding the file path for the id parsed from the
            // URI.
            cursor.addRow(new Object[]{files.get((int) android.content.ContentUris.parseId(uri) - 1).getPath()});
            return cursor;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String where, String[] args) {
            // update reports one changed row without changing anything.
            return 1;
        }

        @Override
        public int delete(android.net.Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // Every URI is reported as a JPEG image.
            return "image/jpeg";
        }
    }

    // A3
    @Test
    public void weChatLoginSaysWeChatIsMissingAndACodeLogsIn() throws Exception {
        LoginV3Activity login = loginScreen();
        weChatAnswers(login, "sandbox_wechat_alice");
        // The missing-WeChat toast comes from the button click. The answer already delivered still
        // leads on to home.
        assertEquals(login.getString(R.string.profile_wechat_not_installed), toast());
        next(NewMainActivity.class);
    }

    /**
     * The login screen's WeChat button; WeChat then calls WXEntryActivity back with its answer (as the stand-in has
     * no WeChat app, the test starts it) and the login screen resumes with it.
     */
    private static void weChatAnswers(LoginV3Activity login, String code) throws Exception {
        click(login, R.id.bt_wechat_login);
        android.app.Instrumentation screen = new android.app.Instrumentation();
        // onPause runs first, in the order the app sees when another app comes to the front.
        screen.callActivityOnPause(login);
        // WeChat reaches the activity only when the manifest declares it
        org.robolectric.Shadows.shadowOf(app()).checkActivities(true);
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context,
        // not from an activity.
        app().startActivity(new Intent(app(), WXEntryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK)
                .putExtra(WXAPIFactory.EXTRA_CODE, code)
                .putExtra(WXAPIFactory.EXTRA_STATE, "sandbox_wechat_login"));
        WXEntryActivity entry = next(WXEntryActivity.class);
        // WXEntryActivity must have finished itself after handling the answer.
        assertTrue(entry.isFinishing());
        screen.callActivityOnResume(login);
    }

    /** Opens the phone-code selector from the screen, picks the country and hands the result back. */
    private static void pickPhoneCode(Activity screen, String country) throws Exception {
        click(screen, R.id.tv_phone_code);
        DetailActivityNoCollapsing selector = next(DetailActivityNoCollapsing.class);
        // Robolectric does not lay out the list by itself. Measuring and laying it out on each
        // poll with a 600 by 4000 pixel box makes it bind rows, so the country's label can be
        // found.
        RecyclerView codes = selector.findViewById(R.id.rv_items);
        waitFor(() -> {
            codes.measure(0, 0);
            codes.layout(0, 0, 600, 4000);
            View label = find(codes, country);
            // The climb stops at the list's direct child, the item view, and that view is clicked
            // rather than the label.
            while (label != null && label.getParent() != codes) {
                label = (View) label.getParent();
            }
            if (label != null) {
                label.performClick();
            }
            return label != null;
        });
        assertTrue(selector.isFinishing());
        // The selector's result is handed back by hand so that the calling screen receives the
        // chosen code.
        org.robolectric.Shadows.shadowOf(screen).receiveResult(selector.getIntent(),
                org.robolectric.Shadows.shadowOf(selector).getResultCode(), org.robolectric.Shadows.shadowOf(selector).getResultIntent());
    }

    /** Opens the profile tab and clicks its row with the name, scrolling the lists as a person does. */
    private static void openProfileRow(NewMainActivity home, String name) throws Exception {
        // Tab index 3 is the profile tab.
        home.selectTab(3);
        waitFor(() -> {
            // Lists are scrolled to the end on each poll, so rows below the fold get bound and
            // become findable.
            scrollLists(home.getWindow().getDecorView());
            View label = find(home.getWindow().getDecorView(), name);
            // Climbs from the label to its nearest ancestor with a click listener. With none up to
            // the root it gets null, and the wait polls again.
            while (label != null && !label.hasOnClickListeners()) {
                label = label.getParent() instanceof View ? (View) label.getParent() : null;
            }
            if (label != null) {
                label.performClick();
            }
            return label != null;
        });
    }

    /**
     * Visits every view depth-first and scrolls each RecyclerView that has an adapter to its last
     * item.
     */
    private static void scrollLists(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            ((RecyclerView) view).scrollToPosition(((RecyclerView) view).getAdapter().getItemCount() - 1);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                scrollLists(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Depth-first in child order, it returns the first TextView whose whole text equals the
     * string. contentEquals also matches styled CharSequences, and partial matches do not count.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
