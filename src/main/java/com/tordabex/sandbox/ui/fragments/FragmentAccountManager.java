/*
 * Shows the account overview: the user header, balance, invoice balance, member-card status and
 * rows that open other screens. On each resume it first draws from values cached in per-user
 * SandboxPreferences. For non-guests it then sends four requests. Each JSON-object reply, matched
 * by tag, is saved back into preferences and redrawn, so the next resume starts from the latest
 * values. Guests see placeholders, and tapping any account-specific row shows a login prompt
 * instead of navigating. Handler messages refresh the announcement badge.
 */
package com.tordabex.sandbox.ui.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.model.RosterModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.MemberCardModel;
import com.caltevan.models.UserAccountModel;
import com.caltevan.network.parsers.MemberCardParser;
import com.caltevan.network.parsers.UserAccountParser;
import com.caltevan.utils.MemberAvatarController;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.FragmentType;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;
import com.tordabex.sandbox.network.serverRequests.UserAccountRequests;
import com.tordabex.sandbox.ui.views.BasicMemberView;
import com.tordabex.sandbox.ui.views.TextWithDescAccountProperty;

import java.util.Locale;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentAccountManager extends BaseFragment implements View.OnClickListener, NetworkResponseInterface {

    private BasicMemberView bmv_current_user;
    private ScrollView sv_main;

    private TextWithDescAccountProperty twdap_balance;
    private TextWithDescAccountProperty twdap_fapiaos;
    private TextWithDescAccountProperty twdap_member_card;
    private TextWithDescAccountProperty twdap_set_password;
    private TextWithDescAccountProperty twdap_bind_email;
    private TextWithDescAccountProperty twdap_bind_phone;
    private TextWithDescAccountProperty twdap_orders;
    private TextWithDescAccountProperty twdap_used_rooms;
    private TextWithDescAccountProperty twdap_notifications;
    private TextWithDescAccountProperty twdap_about;
    private TextWithDescAccountProperty twdap_settings;

    /**
     * Set in onCreate only when CurrentSession has a user, so it stays null otherwise; every
     * non-guest path below reads it.
     */
    private SandboxPreferences sandboxPreferences;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // announcement count may have changed
            case 174:
                updateAnnouncementCount();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RosterModel rosterModel = CurrentSession.getCurrentUser();
        if (rosterModel != null) {
            // Keying the preferences by username keeps each account's cached balance, card and
            // profile separate.
            sandboxPreferences = SandboxPreferences.getInstance(activity, rosterModel.getUsername());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_account_manager);
        // The order matters: the badge and cached values are drawn at once, then refreshData sends
        // requests whose replies overwrite them through onSuccess.
        updateAnnouncementCount();
        updateViews();
        refreshData();
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        sv_main = (ScrollView) view.findViewById(R.id.sv_main);
        // Adds the over-scroll bounce effect from the OverScrollDecoratorHelper library to the
        // main scroll view.
        OverScrollDecoratorHelper.setUpOverScroll(sv_main);

        bmv_current_user = (BasicMemberView) view.findViewById(R.id.bmv_current_user);
        twdap_balance = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_balance);
        twdap_fapiaos = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_fapiaos);
        twdap_member_card = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_member_card);
        twdap_set_password = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_change_password);
        twdap_bind_email = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_bind_email);
        twdap_bind_phone = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_bind_phone);
        twdap_orders = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_orders);
        twdap_used_rooms = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_used_rooms);
        twdap_notifications = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_notifications);
        twdap_about = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_about);
        twdap_settings = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_settings);
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        // Every row uses this fragment as its listener, and onClick tells the rows apart by view
        // id.
        ViewController.setListener(bmv_current_user, this);
        ViewController.setListener(twdap_balance, this);
        ViewController.setListener(twdap_fapiaos, this);
        ViewController.setListener(twdap_member_card, this);
        ViewController.setListener(twdap_set_password, this);
        ViewController.setListener(twdap_bind_email, this);
        ViewController.setListener(twdap_bind_phone, this);
        ViewController.setListener(twdap_orders, this);
        ViewController.setListener(twdap_used_rooms, this);
        ViewController.setListener(twdap_notifications, this);
        ViewController.setListener(twdap_about, this);
        ViewController.setListener(twdap_settings, this);
    }

    protected void updateViews() {
        // Guests get fixed placeholders: a guest name, an empty description, zero balances and a
        // temporary member-card label.
        if (isGuestUser()) {
            bmv_current_user.setName(res.getString(R.string.str_guest_user));
            bmv_current_user.setDesc("");

            updateBalance(0.0f);

            updateInvoiceBalance(0.00f);

            twdap_member_card.setDesc(res.getString(R.string.str_temporary));
        } else {
            // Each getter returns what onSuccess last saved, so this shows the previous session's
            // data until the new replies arrive.
            updateCurrentUser(sandboxPreferences.getUserBasicAccount());

            updateBalance(sandboxPreferences.getBalance());

            updateInvoiceBalance(sandboxPreferences.getInvoceBalance());

            updateMemberCard(sandboxPreferences.getMemberCard());
        }
    }

    protected void updateBalance(float balance) {
        // The balance is passed through StringUtil's formatter before it is inserted into the
        // str_balance_with_format resource.
        twdap_balance.setName(res.getString(R.string.str_balance_with_format, StringUtil.getTwoDeciamlPositionFormattedString(balance)));
    }

    protected void updateInvoiceBalance(float invoiceBalance) {
        twdap_fapiaos.setDesc(res.getString(R.string.str_fapiaos_desc, StringUtil.getTwoDeciamlPositionFormattedString(invoiceBalance)));
    }

    protected void updateCurrentUser(UserAccountModel profile) {
        // A null profile, such as when no account has been cached yet, clears the header and shows
        // the prompts to set an email and bind a phone.
        if (profile == null) {
            bmv_current_user.setUserAvatarUrl(null);
            bmv_current_user.setName("");
            bmv_current_user.setDesc("");

            twdap_bind_email.setDesc(R.string.str_set_email_desc);
            twdap_bind_phone.setDesc(R.string.str_bind_phone_desc);
        } else {
            // The avatar URL is built from the session's REST user id, not from any field of the
            // profile.
            bmv_current_user.setUserAvatarUrl(MemberAvatarController.largeUrl(CurrentSession.getCurrentRestUserId()));
            bmv_current_user.setName(profile.getName());

            final String email = profile.getEmail();
            // TextUtils.isEmpty treats both null and "" as missing. In that case the bind-email
            // row shows its prompt and the header shows the no-email string; otherwise both show
            // the address.
            if (TextUtils.isEmpty(email)) {
                twdap_bind_email.setDesc(R.string.str_set_email_desc);
                bmv_current_user.setDesc(R.string.str_no_email_binded);
            } else {
                twdap_bind_email.setDesc(email);
                bmv_current_user.setDesc(email);
            }

            final String phone = profile.getPhone();
            // A missing phone shows the bind prompt; otherwise the number itself is shown in the
            // row.
            if (TextUtils.isEmpty(phone)) {
                twdap_bind_phone.setDesc(R.string.str_bind_phone_desc);
            } else {
                twdap_bind_phone.setDesc(phone);
            }
        }
    }

    protected void updateMemberCard(MemberCardModel model) {
        if (model == null) {
            twdap_member_card.setDesc(R.string.str_member_card_not_binded_desc);
        } else {
            // Every status other than authed, as well as a null card, shows the not-bound
            // description.
            if (model.getStatus() != MemberCardModel.MemberCardStatus.authed) {
                twdap_member_card.setDesc(R.string.str_member_card_not_binded_desc);
            } else {
                twdap_member_card.setDesc(R.string.str_member_card_desc);
            }
        }
    }

    protected void refreshData() {
        // Guests send no requests, so their placeholders are never replaced by server data.
        if (!isGuestUser()) {
            UserAccountRequests.getUserBalance(activity, this);
            UserAccountRequests.getUserInvoiceBalance(activity, this);
            UserAccountRequests.getMemberCard(activity, this);
            UserAccountRequests.getUserBasicAccount(activity, this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case checks isGuestUser first and shows the login alert for guests; only the about
        // and settings rows open for everyone.
        switch (v.getId()) {
            case R.id.bmv_current_user: {
                if (isGuestUser()) {
                    showLoginAlert(null, "");
                } else {
                    goTo(FragmentType.USER_PROFILE);
                }
            }
            break;
            case R.id.twdap_balance: {
                if (isGuestUser()) {
                    showLoginAlert(null, "");
                } else {
                    NavigationController.goToWebView(context, R.string.title_webview, UserAccountRequests.URL_BALANCE_WEBPAGE);
                }
            }
            break;
            case R.id.twdap_orders: {
                if (isGuestUser()) {
                    showLoginAlert(null, "");
                } else {
                    goTo(FragmentType.MY_ORDERS_HISTORY);
                }
            }
            break;
            case R.id.twdap_used_rooms: {
                if (isGuestUser()) {
                    showLoginAlert(null, "");
                } else {
                    NavigationController.goToFragmentInDetailActivityWithNoCollapsing(context, FragmentType.MY_ROOM_ORDERS, null);
                }
            }
            break;
            case R.id.twdap_notifications: {
                if (isGuestUser()) {
                    showLoginAlert(null, "");
                } else {
                    // The stored count is reset before the announcements screen opens, so the
                    // badge reads zero the next time updateAnnouncementCount runs, for example on
                    // resume.
                    sandboxPreferences.resetAnnouncementsnCount();
                    goTo(FragmentType.ANNOUNCEMENTS);
                }

            }
            break;
            case R.id.twdap_fapiaos: {
                if (isGuestUser()) {
                    showLoginAlert(null, "");
                } else {
                    goTo(FragmentType.INVOICE);
                }
            }
            break;
            case R.id.twdap_member_card: {
                if (isGuestUser()) {
                    showLoginAlert(null, "");
                } else {
                    // By default this opens the member-card screen with no arguments. If
                    // isAuthUser returns false, it opens the not-bound screen instead and passes
                    // the member-card title in "TITLE_ID".
                    int fragmentType = FragmentType.MEMBER_CARD;
                    Bundle args = null;
                    if (!isAuthUser()) {
                        fragmentType = FragmentType.NOT_BINDED_MEMBER_CARD;
                        args = new Bundle();
                        args.putInt("TITLE_ID", R.string.str_member_card);
                    }

                    NavigationController.goToFragmentInDetailActivityWithNoCollapsing(context, fragmentType, args);
                }
            }
            break;
            case R.id.twdap_change_password: {
                if (isGuestUser()) {
                    showLoginAlert(null, "");
                } else {
                    goTo(FragmentType.CHANGE_PASSWORD);
                }
            }
            break;
            case R.id.twdap_bind_email: {
                if (isGuestUser()) {
                    showLoginAlert(null, "");
                } else {
                    goTo(FragmentType.BIND_EMAIL);
                }
            }
            break;
            case R.id.twdap_bind_phone: {
                if (isGuestUser()) {
                    showLoginAlert(null, "");
                } else {
                    goTo(FragmentType.BIND_PHONE);
                }
            }
            break;
            case R.id.twdap_about:
                // URL_ABOUT is a format string that receives the app version; Locale.ENGLISH keeps
                // the result from depending on the device locale.
                NavigationController.goToWebView(context, R.string.title_about,
                        String.format(Locale.ENGLISH, ServerRequest.URL_ABOUT, baseActivity.getFormattedVersion()));
                break;

            case R.id.twdap_settings:
                goTo(FragmentType.SETTINGS);
                break;
        }
    }

    /**
     * Opens the given fragment type in the detail activity with no arguments.
     */
    private void goTo(int fragmentType) {
        NavigationController.goToFragmentInDetailActivityWithNoCollapsing(context, fragmentType, null);
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {

    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        if ("TAG_GET_USER_BALANCE".equals(tag)) {
            // Both balance replies carry their value in a "balance" field and are told apart only
            // by the request tag. The double is narrowed to float to match the preferences and the
            // update methods.
            float balance = (float) JsonUtils.getDouble(response, "balance");
            sandboxPreferences.saveBalance(balance);
            updateBalance(balance);
        } else if ("TAG_GET_USER_INVOICE_BALANCE".equals(tag)) {
            float invoiceBalance = (float) JsonUtils.getDouble(response, "balance");
            sandboxPreferences.saveInvoiceBalance(invoiceBalance);
            updateInvoiceBalance(invoiceBalance);
        } else if ("get_member_card".equals(tag)) {
            // The parsed model drives the display now, while the raw JSON is cached so that
            // updateViews can read the card back through getMemberCard on the next resume.
            MemberCardModel model = MemberCardParser.parseMemberCard(response);
            sandboxPreferences.saveMemberCard(response);
            updateMemberCard(model);
        } else if ("TAG_GET_USER_BASIC_ACCOUNT".equals(tag)) {
            // The raw JSON is cached first and then parsed for display, so the header shown on the
            // next resume matches this reply.
            sandboxPreferences.saveUserBasicAccout(response);
            UserAccountModel basicAccount = UserAccountParser.parseUserBasicAccount(response);
            updateCurrentUser(basicAccount);
        }
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {

    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
        // The base class's no-network sequence handles the unavailable case.
        super.initNoNetworkSequence(isConnectedToInternet);
    }

    /**
     * Errors are ignored, so the cached values drawn by updateViews stay on screen.
     */
    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {

    }

    private void updateAnnouncementCount() {
        // The row is null until findViews has run, and guests never get a badge count.
        if (!isGuestUser() && twdap_notifications != null) {
            twdap_notifications.setNotificationCount(sandboxPreferences.getAnnouncementsCount());
        }
    }
}
