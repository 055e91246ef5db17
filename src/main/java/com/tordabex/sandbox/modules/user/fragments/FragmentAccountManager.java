/*
 * Shows the signed-in user's account screen: name and email, balance, invoice balance, member card
 * status, and notification and update badges. Taps on each row open other screens. On every resume
 * it first paints the rows from values cached in sandboxPreferences and MemberCardPreferences. It
 * then starts four account requests, and their tagged replies arrive in the JSONObject onSuccess,
 * which writes the fresh value back to the cache and repaints the same row. A guest user gets
 * placeholder values and no requests, and most taps show a login prompt. sandboxPreferences is
 * created in onCreate for the current username and is shared by the display, cache and badge code.
 */
package com.tordabex.sandbox.modules.user.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.FeaturesModel;
import com.caltevan.models.UserAccountModel;
import com.caltevan.network.parsers.AppParser;
import com.caltevan.network.parsers.UserAccountParser;
import com.caltevan.utils.MemberAvatarController;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.ToastUtil;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.controllers.NavigationController;
import com.tordabex.sandbox.controllers.UpdateController;
import com.tordabex.sandbox.modules.accountManager.handlers.SandboxPaymentHandler;
import com.tordabex.sandbox.modules.announcements.fragments.FragmentAnnouncements;
import com.tordabex.sandbox.modules.favorites.fragments.FragmentFavoritesHome;
import com.tordabex.sandbox.modules.memberCard.fragments.FragmentMemberCard;
import com.tordabex.sandbox.modules.memberCard.fragments.FragmentNotBindedCard;
import com.tordabex.sandbox.modules.memberCard.models.MemberCardModel;
import com.tordabex.sandbox.modules.memberCard.parsers.MemberCardParser;
import com.tordabex.sandbox.modules.memberCard.storage.MemberCardPreferences;
import com.tordabex.sandbox.modules.members.views.BasicMemberView;
import com.tordabex.sandbox.modules.orders.fragments.FragmentMyOrders;
import com.tordabex.sandbox.modules.orders.fragments.FragmentMyRoomOrders;
import com.tordabex.sandbox.modules.profile.views.TextWithDescAccountProperty;
import com.tordabex.sandbox.modules.settings.fragments.FragmentSettings;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;
import com.tordabex.sandbox.network.serverRequests.UpdateRequest;
import com.tordabex.sandbox.network.serverRequests.UserAccountRequests;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.AppUtils;
import com.tordabex.sandbox.utils.BuildUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pingplusplus.libone.PingppOne;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click listener: the header view and every row are registered in
 * setListeners, and one onClick dispatches on the view id.
 */
@SuppressWarnings("ALL")
@NBSInstrumented
public class FragmentAccountManager extends BaseFragment implements View.OnClickListener {

    private ScrollView sv_main;
    private BasicMemberView bmv_current_user;
    /**
     * Rows are bound in findViews and registered in setListeners; twdap_set_password is bound to
     * R.id.twdap_change_password, so its clicks arrive in onClick under that id.
     */
    private TextWithDescAccountProperty twdap_my_evaluations, twdap_my_favorites, twdap_balance, twdap_fapiaos,
            twdap_bank_card, twdap_member_card, twdap_set_password, twdap_bind_email, twdap_bind_phone,
            twdap_orders, twdap_used_rooms, twdap_notifications, twdap_about, twdap_settings;
    /**
     * Per-user cache keyed by the username current at onCreate; it holds the balance, invoice
     * balance, basic account JSON, announcement count, update flag and invoice feature read by
     * this fragment.
     */
    private SandboxPreferences sandboxPreferences;
    /**
     * Created and started in onCreate, resumed in onResume, and passed to
     * PingppOne.openCardManager as the callback, with its customer JSON as input.
     */
    private SandboxPaymentHandler sandboxPaymentHandler;

    /**
     * Returns an empty Bundle; nothing in this fragment reads arguments.
     */
    public static Bundle makeArguments() {
        Bundle args = new Bundle();

        return args;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message code 174 does anything: it refreshes the notifications badge, and every
        // other code is ignored.
        switch (msg.what) {
            case 174:
                updateAnnouncementCount();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onResume and the onSuccess callbacks, which use sandboxPreferences
        // without a null check; only getAnnouncementsCount guards against it being null.
        sandboxPreferences = SandboxPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
        sandboxPaymentHandler = new SandboxPaymentHandler(activity);
        // The payment handler is created and given its onCreate here, so it is ready before
        // onResume forwards onResume to it.
        sandboxPaymentHandler.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_account_manager);
        // Cached values are painted before refreshData starts the network calls, so the screen
        // shows the last known data until the replies arrive and overwrite it.
        updateAnnouncementCount();
        updateViews();
        refreshData();
        sandboxPaymentHandler.onResume();
    }

    @Override
    protected void findViews(View view) {
        sv_main = (ScrollView) view.findViewById(R.id.sv_main);
        // Adds the over-scroll bounce effect to the main scroll view.
        OverScrollDecoratorHelper.setUpOverScroll(sv_main);

        bmv_current_user = (BasicMemberView) view.findViewById(R.id.bmv_current_user);

        twdap_my_evaluations = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_my_evaluations);
        twdap_my_favorites = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_my_favorites);
        twdap_balance = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_balance);
        twdap_fapiaos = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_fapiaos);
        twdap_member_card = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_member_card);
        twdap_bank_card = (TextWithDescAccountProperty) view.findViewById(R.id.twdap_bank_card);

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
        ViewController.setListener(bmv_current_user, this);

        ViewController.setListener(twdap_my_evaluations, this);
        ViewController.setListener(twdap_my_favorites, this);
        ViewController.setListener(twdap_balance, this);
        ViewController.setListener(twdap_fapiaos, this);
        ViewController.setListener(twdap_member_card, this);
        ViewController.setListener(twdap_bank_card, this);

        ViewController.setListener(twdap_set_password, this);
        ViewController.setListener(twdap_bind_email, this);
        ViewController.setListener(twdap_bind_phone, this);

        ViewController.setListener(twdap_orders, this);
        ViewController.setListener(twdap_used_rooms, this);
        ViewController.setListener(twdap_notifications, this);

        ViewController.setListener(twdap_about, this);
        ViewController.setListener(twdap_settings, this);
    }

    /**
     * For a guest it shows fixed placeholders and leaves the email and phone rows as they are. For
     * a signed-in user it repaints from the cache, replays the stored member card response, starts
     * an update check, and sets the settings badge from the stored flag.
     */
    protected void updateViews() {
        if (isGuestUser()) {
            bmv_current_user.setName(resources.getString(R.string.str_guest_user));
            bmv_current_user.setDesc("");

            // The balance goes in as a ready string, while the invoice balance is a float that
            // updateInvoiceBalance formats itself.
            updateBalance("0.00");
            updateInvoiceBalance(0.00f);

            // For a guest the member card row shows a fixed text instead of a parsed status.
            twdap_member_card.setDesc(resources.getString(R.string.str_temporary));
        } else {
            updateCurrentUser(sandboxPreferences.getUserBasicAccount());
            updateBalance(sandboxPreferences.getBalance());
            updateInvoiceBalance(sandboxPreferences.getInvoiceBalance());
            processGetMemberCardResponse(MemberCardPreferences.getInstance(context, CurrentSession.getCurrentUserUsername()).getMemberCardResponse());
            // A TAG_CHECK_UPDATES reply in the JSONArray onSuccess stores a fresh update flag and
            // repaints the settings badge.
            UpdateRequest.checkUpdates(activity, this, AppUtils.getAppCanonicalVersionName(), "sandbox");
            updateSettingsUI();
        }
    }

    /**
     * The string is placed into the format as given, whether it comes from the cache or the server
     * reply, so no rounding or formatting happens here.
     */
    protected void updateBalance(String balance) {
        twdap_balance.setName(resources.getString(R.string.str_balance_with_format, balance));
    }

    /**
     * Unlike updateBalance, it passes the float through StringUtil's two-decimal formatter before
     * placing it in the description text.
     */
    protected void updateInvoiceBalance(float balance) {
        twdap_fapiaos.setDesc(resources.getString(R.string.str_fapiaos_desc, StringUtil.getTwoDecimalPositionFormattedString(balance)));
    }

    /**
     * A null account clears the header and resets both bind rows to their prompt texts. Otherwise
     * the avatar URL is built from the current session's REST user id, not from the account model.
     * The header description shows the email, or a no-email text, and the phone appears only in
     * its own row.
     */
    protected void updateCurrentUser(UserAccountModel account) {
        if (account == null) {
            bmv_current_user.setUserAvatarUrl(null);
            bmv_current_user.setName("");
            bmv_current_user.setDesc("");

            twdap_bind_email.setDesc(R.string.str_set_email_desc);
            twdap_bind_phone.setDesc(R.string.str_bind_phone_desc);
        } else {
            bmv_current_user.setUserAvatarUrl(MemberAvatarController.largeUrl(CurrentSession.getCurrentRestUserId()));
            bmv_current_user.setName(account.getName());

            String email = account.getEmail();
            if (TextUtils.isEmpty(email)) {
                twdap_bind_email.setDesc(R.string.str_set_email_desc);
                bmv_current_user.setDesc(R.string.str_no_email_binded);
            } else {
                twdap_bind_email.setDesc(email);
                bmv_current_user.setDesc(email);
            }

            String phone = account.getPhone();
            if (TextUtils.isEmpty(phone)) {
                twdap_bind_phone.setDesc(R.string.str_bind_phone_desc);
            } else {
                twdap_bind_phone.setDesc(phone);
            }
        }
    }

    /**
     * A null parse result and any status other than authed both show the not-bound text; only
     * authed shows the member card text. The tap handler chooses its screen with isAuthUser, not
     * with this status.
     */
    protected void processGetMemberCardResponse(JSONObject response) {
        MemberCardModel memberCard = MemberCardParser.parseMemberCard(response);
        if (memberCard == null) {
            twdap_member_card.setDesc(R.string.str_member_card_not_binded_desc);
        } else {
            if (memberCard.getStatus() != MemberCardModel.MemberCardStatus.authed) {
                twdap_member_card.setDesc(R.string.str_member_card_not_binded_desc);
            } else {
                twdap_member_card.setDesc(R.string.str_member_card_desc);
            }
        }
    }

    /**
     * Each of the four requests replies under its own tag, and each onSuccess branch updates only
     * its own row, so the replies can arrive in any order.
     */
    protected void refreshData() {
        if (!isGuestUser()) {
            UserAccountRequests.getUserBalance(activity, this);
            UserAccountRequests.getUserInvoiceBalance(activity, this);
            UserAccountRequests.getMemberCard(activity, this);
            UserAccountRequests.getUserBasicAccount(activity, this);
        }
    }

    @Override
    public void onClick(View v) {
        // Every path out of onClick must reach onClickEventExit, which is why each early return
        // repeats it. The notifications case uses if/else, so it reaches the shared exit at the
        // end.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.bmv_current_user:
                // For a guest, most rows show the login alert and return without navigating.
                if (isGuestUser()) {
                    showLoginAlert();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentUserProfile.class.getName(), null, true);
                break;
            case R.id.twdap_balance: {
                if (isGuestUser()) {
                    showLoginAlert();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                NavigationController.goToWebView(context, R.string.title_webview, UserAccountRequests.getUserBalanceWebPageUrl());
                break;
            }
            case R.id.twdap_orders:
                if (isGuestUser()) {
                    showLoginAlert();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentMyOrders.class.getName(), null, true);
                break;
            case R.id.twdap_used_rooms:
                if (isGuestUser()) {
                    showLoginAlert();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                DetailActivityNoCollapsing.openWithFragment(context, FragmentMyRoomOrders.class.getName(), null, true);
                break;
            case R.id.twdap_my_favorites: {
                if (isGuestUser()) {
                    showLoginAlert();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentFavoritesHome.class.getName(),
                        FragmentFavoritesHome.makeArguments(), true);
                break;
            }
            case R.id.twdap_my_evaluations: {
                if (isGuestUser()) {
                    showLoginAlert();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                break;
            }
            case R.id.twdap_notifications: {
                if (isGuestUser()) {
                    showLoginAlert();
                } else {
                    // The stored count is cleared before the announcements screen opens; the badge
                    // shows the new count at the next onResume, through updateAnnouncementCount.
                    sandboxPreferences.resetAnnouncementsCount();
                    DetailActivityNoCollapsing.openWithFragment(context, FragmentAnnouncements.class.getName(), null, true);
                }
                break;
            }
            //Invoices
            case R.id.twdap_fapiaos: {
                if (isGuestUser()) {
                    showLoginAlert();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Three gates lead to the same toast: no invoice feature, an empty URL, or a
                // feature that is not ready. The web view opens only when all three pass.
                FeaturesModel invoiceModel = sandboxPreferences.getInvoiceFeature();
                if (invoiceModel == null) {
                    displayFeatureNotAvailableError();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                String url = invoiceModel.getUrl();
                if (TextUtils.isEmpty(url)) {
                    displayFeatureNotAvailableError();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (!invoiceModel.isReady()) {
                    displayFeatureNotAvailableError();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(),
                        FragmentWebView.makeArguments(url, getString(R.string.str_fapiaos), false, null), true);
                break;
            }
            //Binded member cards
            case R.id.twdap_member_card: {
                if (isGuestUser()) {
                    showLoginAlert();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // isAuthUser decides between the not-bound screen and the member card screen.
                if (!isAuthUser()) {
                    DetailActivityNoCollapsing.openWithFragment(context, FragmentNotBindedCard.class.getName(),
                            FragmentNotBindedCard.makeArguments(R.string.str_member_card), true);
                } else {
                    DetailActivityNoCollapsing.openWithFragment(context, FragmentMemberCard.class.getName(),
                            FragmentMemberCard.makeArguments(), true);

                }
                break;
            }

            //Binded bank cards
            case R.id.twdap_bank_card: {
                // Like the about and settings rows, this row has no guest check in onClick.
                handleOnBankCardClick();
                break;
            }
            case R.id.twdap_change_password: {
                if (isGuestUser()) {
                    showLoginAlert();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentChangePasswordStepOne.class.getName(), null, true);
                break;
            }
            case R.id.twdap_bind_email: {
                if (isGuestUser()) {
                    showLoginAlert();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentBindEmail.class.getName(), null, true);
                break;
            }
            case R.id.twdap_bind_phone: {
                if (isGuestUser()) {
                    showLoginAlert();
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentBindPhone.class.getName(), null, true);
                break;
            }
            //About
            case R.id.twdap_about:
                // The about page URL is built from the app's canonical version name.
                NavigationController.goToWebView(context, R.string.title_about, ServerRequest.getAboutUrl(AppUtils.getAppCanonicalVersionName()));
                break;
            //Settings
            case R.id.twdap_settings:
                DetailActivityNoCollapsing.openWithFragment(activity, FragmentSettings.class.getName(), null, true);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void handleOnBankCardClick() {
        // The payment handler provides the customer JSON and also receives the card manager's
        // callbacks.
        PingppOne.openCardManager(activity, sandboxPaymentHandler.getCustomerJson(), sandboxPaymentHandler);
    }

    private void displayFeatureNotAvailableError() {
        ToastUtil.showToastShort(activity, R.string.sb_error_feature_not_available);
    }

    @Override
    public void onSuccess(String tag, Object model, JSONArray response) {
        if ("TAG_CHECK_UPDATES".equals(tag)) {
            // The app list parsed from the reply is compared with the stored preferences by
            // UpdateController, and the result is stored as the update flag before the settings
            // badge is repainted.
            sandboxPreferences.setIsUpdateAvailable(UpdateController.isUpdateAvailable(AppParser.parseApps(response), sandboxPreferences));
            updateSettingsUI();
        }
    }

    @Override
    public void onSuccess(String tag, Object model, JSONObject response) {
        if ("TAG_GET_USER_BALANCE".equals(tag)) {
            // The balance is kept as the reply's string, so the same text is shown now and after a
            // restart from the cache.
            String balance = JsonUtils.getString(response, "balance");
            sandboxPreferences.saveBalance(balance);
            updateBalance(balance);
        } else if ("TAG_GET_USER_INVOICE_BALANCE".equals(tag)) {
            // The value is read as a double and narrowed to float for saving and display.
            float balance = (float) JsonUtils.getDouble(response, "balance");
            sandboxPreferences.saveInvoiceBalance(balance);
            updateInvoiceBalance(balance);
        } else if ("get_member_card".equals(tag)) {
            // The raw reply is saved so that updateViews can replay it from the cache on the next
            // resume, before a new reply arrives.
            MemberCardPreferences.getInstance(context, CurrentSession.getCurrentUserUsername()).saveMemberCardResponse(response);
            processGetMemberCardResponse(response);
        } else if ("TAG_GET_USER_BASIC_ACCOUNT".equals(tag)) {
            // The raw JSON is cached first, then parsed; if parsing gives null, updateCurrentUser
            // clears the header.
            sandboxPreferences.saveUserBasicAccount(response);
            UserAccountModel userBasicAccount = UserAccountParser.parseUserBasicAccount(response);
            updateCurrentUser(userBasicAccount);
        }
    }


    /**
     * Replies that arrive as a plain string are ignored on this screen.
     */
    @Override
    public void onSuccess(String tag, Object model, String response) {
    }

    private void updateAnnouncementCount() {
        if (!isGuestUser()) {
            // twdap_notifications is null until findViews runs, so a message that arrives earlier
            // does nothing.
            if (twdap_notifications != null) {
                twdap_notifications.setNotificationCount(getAnnouncementsCount());
            }
        }
    }

    public int getAnnouncementsCount() {
        // Returns 0 before onCreate has created the preferences.
        return sandboxPreferences == null ? 0 : sandboxPreferences.getAnnouncementsCount();
    }

    /**
     * A market build always shows 0. Otherwise the badge is 1 when the stored update flag is set
     * and 0 when it is not. The null check covers calls made before findViews.
     */
    private void updateSettingsUI() {
        if (twdap_settings != null) {
            if (BuildUtils.isMarketBuild()) {
                twdap_settings.setNotificationCount(0);
            } else {
                if (sandboxPreferences.isUpdateAvailable()) {
                    twdap_settings.setNotificationCount(1);
                } else {
                    twdap_settings.setNotificationCount(0);
                }
            }
        }
    }
}
