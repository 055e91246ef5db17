package com.tordabex.sandbox.account;

import static com.tordabex.sandbox.SandboxTestSupport.app;
import static com.tordabex.sandbox.SandboxTestSupport.loginToHome;
import static com.tordabex.sandbox.SandboxTestSupport.next;
import static com.tordabex.sandbox.SandboxTestSupport.server;
import static com.tordabex.sandbox.SandboxTestSupport.startStandIns;
import static com.tordabex.sandbox.SandboxTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caltevan.common.CurrentSession;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.MyPreference;
import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.modules.login.activities.ForgetV3Activity;
import com.tordabex.sandbox.modules.login.activities.LoginV3Activity;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.registration.activities.PostRegistrationFragment;
import com.tordabex.sandbox.modules.registration.fragments.FragmentStandardRegistrationStepTwo;
import com.tordabex.sandbox.modules.user.fragments.FragmentBindEmail;
import com.tordabex.sandbox.modules.user.fragments.FragmentBindPhone;
import com.tordabex.sandbox.modules.user.fragments.FragmentChangePasswordStepOne;
import com.tordabex.sandbox.modules.user.fragments.FragmentChangePasswordStepTwo;
import com.tordabex.sandbox.modules.user.fragments.FragmentProfileAccountManager;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.activities.LoadingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Store;

/** Registration, WeChat login, forgotten and changed passwords, binding a phone or e-mail (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    private static PrintStream original;

    @Before
    public void standIns() throws Exception {
        if (original == null) {
            original = System.out;
            System.setOut(new PrintStream(new java.io.OutputStream() {
                @Override
                public synchronized void write(int b) {
                    original.write(b);
                    LOG.write(b);
                }

                @Override
                public synchronized void write(byte[] b, int off, int len) {
                    original.write(b, off, len);
                    LOG.write(b, off, len);
                }
            }, true));
        }
        startStandIns();
        // no login and no resend count-down left from an earlier test
        com.tordabex.sandbox.controllers.ViewsController.countDownTimer = null;
        MyPreference.getInstance(app()).removeUserCredentails();
        BstXMPPPreferences.getInstance(app()).removeUserCredentials();
    }

    /** The seed users get their passwords, phones and e-mails back. */
    @After
    public void restoreSeedUsers() throws Exception {
        Store store = server().getStore();
        restore(store.userById(1), "alice123", "13800000001", "alice@sandbox.test");
        restore(store.userById(2), "bob123", "13800000002", "bob@sandbox.test");
    }

    private static void restore(Store.User u, String password, String phone, String email) {
        u.passwordHash = Store.md5(password);
        u.phone = phone;
        u.email = email;
        u.profile.addProperty("phone", phone);
        u.profile.addProperty("email", email);
    }

    /** The last code the server "sent" to the account (its log line), waiting for it. */
    private static String codeSentTo(String account, int before) throws Exception {
        Pattern p = Pattern.compile("verification code for " + Pattern.quote(account) + ": (\\d{6})");
        final String[] code = new String[1];
        waitFor(() -> {
            Matcher m = p.matcher(LOG.toString().substring(before));
            while (m.find()) {
                code[0] = m.group(1);
            }
            return code[0] != null;
        });
        return code[0];
    }

    private static int logMark() {
        return LOG.size();
    }

    private static LoginV3Activity loginScreen() throws Exception {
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

    private static void clickDialogButton(int which) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static boolean loginWorks(String phone, String password) throws Exception {
        LoginV3Activity login = loginScreen();
        type(login, R.id.et_user_name, phone);
        type(login, R.id.et_password, password);
        int mark = logMark();
        click(login, R.id.bt_login);
        waitFor(() -> LOG.toString().substring(mark).contains("login: user") || login.findViewById(R.id.bt_login).isEnabled());
        return LOG.toString().substring(mark).contains("login: user");
    }

    // A8
    @Test
    public void forgotPasswordSetsANewOneThatLogsInWhileTheOldIsRefused() throws Exception {
        LoginV3Activity login = loginScreen();
        type(login, R.id.et_user_name, "13800000002");
        click(login, R.id.bt_forgot_password);
        ForgetV3Activity forget = next(ForgetV3Activity.class);
        int mark = logMark();
        click(forget, R.id.bt_next);
        String code = codeSentTo("86-13800000002", mark);
        waitFor(() -> forget.findViewById(R.id.linear_sms_code).isShown());
        // a wrong code is refused and the screen stays
        ShadowToast.reset();
        type(forget, R.id.et_valid_code, code.equals("000000") ? "111111" : "000000");
        click(forget, R.id.bt_next);
        waitFor(() -> toast().equals(forget.getString(R.string.sb_pay_code_phone_code_error)));
        assertFalse(forget.findViewById(R.id.linear_forget_password_set_new_pwd).isShown());
        type(forget, R.id.et_valid_code, code);
        click(forget, R.id.bt_next);
        waitFor(() -> forget.findViewById(R.id.linear_forget_password_set_new_pwd).isShown());
        type(forget, R.id.et_input_forget_password, "bob456");
        type(forget, R.id.et_input_forget_password_confirm, "bob456");
        click(forget, R.id.bt_next);
        waitFor(forget::isFinishing);
        assertFalse(loginWorks("13800000002", "bob123"));
        assertTrue(loginWorks("13800000002", "bob456"));
    }

    // K67

    // K68

    /** From the login screen's register button to the profile set-up after registration. */
    private static DetailActivityNoCollapsing registerUntilProfile(String phone, String password) throws Exception {
        LoginV3Activity login = loginScreen();
        click(login, R.id.bt_register_white);
        com.tordabex.sandbox.ui.activities.DetailActivity one = next(com.tordabex.sandbox.ui.activities.DetailActivity.class);
        pickPhoneCode(one, "China");
        type(one, R.id.et_user_name, phone);
        // no code yet: nothing is sent
        int mark = logMark();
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
        Store.User carol = server().getStore().findByAccount("13900000005");
        assertNotNull(carol);
        assertEquals(Store.md5("carol123"), carol.passwordHash);
    }

    // A7

    private static Object shadowNextActivity() {
        return org.robolectric.Shadows.shadowOf(app()).peekNextStartedActivity();
    }

    // A3
    @Test
    public void weChatLoginSaysWeChatIsMissingAndACodeLogsIn() throws Exception {
        LoginV3Activity login = loginScreen();
        click(login, R.id.bt_wechat_login);
        waitFor(() -> toast().equals(login.getString(R.string.profile_wechat_not_installed)));
        // what WeChat would answer, through the screen's own WeChat callback
        com.tencent.mm.sdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.sdk.modelmsg.SendAuth.Resp();
        resp.errCode = com.tencent.mm.sdk.modelbase.BaseResp.ErrCode.ERR_OK;
        resp.code = "sandbox_wechat_alice";
        com.tordabex.sandbox.ui.fragments.FragmentLogin fragment = (com.tordabex.sandbox.ui.fragments.FragmentLogin)
                login.getSupportFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof com.tordabex.sandbox.ui.fragments.FragmentLogin).findFirst().get();
        fragment.onResp(resp);
        next(NewMainActivity.class);
    }

    /** Opens the phone-code selector from the screen, picks the country and hands the result back. */
    private static void pickPhoneCode(Activity screen, String country) throws Exception {
        click(screen, R.id.tv_phone_code);
        DetailActivityNoCollapsing selector = next(DetailActivityNoCollapsing.class);
        RecyclerView codes = selector.findViewById(R.id.rv_items);
        waitFor(() -> {
            codes.measure(0, 0);
            codes.layout(0, 0, 600, 4000);
            View label = find(codes, country);
            while (label != null && label.getParent() != codes) {
                label = (View) label.getParent();
            }
            if (label != null) {
                label.performClick();
            }
            return label != null;
        });
        assertTrue(selector.isFinishing());
        org.robolectric.Shadows.shadowOf(screen).receiveResult(selector.getIntent(),
                org.robolectric.Shadows.shadowOf(selector).getResultCode(), org.robolectric.Shadows.shadowOf(selector).getResultIntent());
    }

    private static FragmentProfileAccountManager profileTab(NewMainActivity home) {
        home.selectTab(3);
        return (FragmentProfileAccountManager) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentProfileAccountManager).findFirst().get();
    }

    /** Clicks the profile row (in the section lists of the profile) whose label is the name. */
    private static boolean clickRow(RecyclerView list, String name) {
        list.measure(0, 0);
        list.layout(0, 0, 600, 4000);
        View label = find(list, name);
        while (label != null && !label.hasOnClickListeners()) {
            label = label.getParent() instanceof View ? (View) label.getParent() : null;
        }
        if (label != null) {
            label.performClick();
        }
        return label != null;
    }

    private static void dump(View view, java.util.List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText() + (view.isShown() ? "" : "(hidden)"));
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                dump(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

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
