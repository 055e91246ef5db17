/*
 * Shows the account screen as a single list: a header with name, email, avatar, balance and
 * account status, followed by menu sections sent by the server. Each onResume first draws what
 * earlier responses left in preferences and then sends fresh requests. The onSuccess callbacks
 * store each answer and pass it through the same process methods, so cached and live data follow
 * one path. populateMainMenu rebuilds mainMenus and an index of items by key.
 * refreshMainMenuAdapter turns mainMenus into view models, patches the email, phone and settings
 * items in place, and pushes the list to the adapter; taps come back through openSandboxMenuItem,
 * which routes items to detail screens or a web view and holds most of them behind login.
 */
package com.tordabex.sandbox.modules.user.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.caltevan.common.CurrentSession;
import com.caltevan.models.UserAccountModel;
import com.caltevan.network.parsers.AppParser;
import com.caltevan.network.parsers.UserAccountParser;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.MemberAvatarController;
import com.caltevan.utils.NotificationPreferences;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.SandboxSharedPreferences;
import com.tordabex.sandbox.controllers.UpdateController;
import com.tordabex.sandbox.modules.announcements.fragments.FragmentAnnouncements;
import com.tordabex.sandbox.modules.evaluations.fragments.FragmentMyEvaluationsList;
import com.tordabex.sandbox.modules.favorites.fragments.FragmentFavoritesHome;
import com.tordabex.sandbox.modules.memberCard.fragments.FragmentMemberCard;
import com.tordabex.sandbox.modules.memberCard.models.MemberCardModel;
import com.tordabex.sandbox.modules.memberCard.parsers.MemberCardParser;
import com.tordabex.sandbox.modules.memberCard.storage.MemberCardPreferences;
import com.tordabex.sandbox.modules.menus.enums.SandboxMenuItemKey;
import com.tordabex.sandbox.modules.menus.main.MainMenu;
import com.tordabex.sandbox.modules.menus.main.adapters.MainMenuAdapter;
import com.tordabex.sandbox.modules.menus.main.viewModels.BaseSandboxMenuViewModel;
import com.tordabex.sandbox.modules.menus.models.SandboxMenu;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.modules.menus.models.WebInfo;
import com.tordabex.sandbox.modules.menus.parsers.SandboxMenuParser;
import com.tordabex.sandbox.modules.orders.fragments.FragmentMyRoomOrders;
import com.tordabex.sandbox.modules.settings.fragments.FragmentSettings;
import com.tordabex.sandbox.modules.user.models.MainProfileAccountHeadModel;
import com.tordabex.sandbox.modules.user.request.MyMenuRequest;
import com.tordabex.sandbox.modules.user.viewModels.MainProfileHeaderViewModel;
import com.tordabex.sandbox.modules.user.viewModels.MainProfileMenuViewModel;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.network.serverRequests.UpdateRequest;
import com.tordabex.sandbox.network.serverRequests.UserAccountRequests;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.AppUtils;
import com.tordabex.sandbox.utils.BuildUtils;
import com.tordabex.sandbox.utils.CollectionUtils;
import com.tordabex.sandbox.utils.SandboxToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentProfileAccountManager extends BaseFragment implements MainMenu {
    private RecyclerView profile_main_recycler;
    private LinearLayoutManager linearManager;
    private MainMenuAdapter myProfileAdapter;
    /**
     * Bound to the current username in onCreate and read throughout, so it must be set before
     * onResume reaches processExistData.
     */
    private SandboxPreferences sandboxPreferences;

    /**
     * Display order of the list: the header model at index 0, then the server's menus. Only
     * populateMainMenu rebuilds it.
     */
    private final List<SandboxMenu> mainMenus = new ArrayList<SandboxMenu>();
    /**
     * Index of menu items by key name, covering each menu's items and one level of their children,
     * so later steps can change a badge or tip without walking the tree. The values are the same
     * objects held in mainMenus, so in-place edits appear on the next refresh; a repeated key
     * keeps the last item put.
     */
    private final HashMap<String, SandboxMenuItem> sandboxMenuItems = new HashMap<String, SandboxMenuItem>();

    /**
     * One header model kept for the fragment's life: responses mutate it, and populateMainMenu
     * reinserts this same instance, so header fields survive a menu reload.
     */
    private MainProfileAccountHeadModel mainProfileAccountHeadModel = new MainProfileAccountHeadModel();

    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.title_account_manager);
        processExistData();
        requestSpeciaDatalRequest();
    }

    /**
     * Guests get a fixed name, no avatar and zero balances, and no cached data is read for them.
     * For signed-in users the cached menu is processed first, because processGetMemberCardResponse
     * redraws only when the member_card item is already in sandboxMenuItems. The settings badge is
     * set last so it reflects the stored update flag.
     */
    private void processExistData() {
        if (isGuestUser()) { // guest user
            mainProfileAccountHeadModel.setName(GetResourceUtil.getString(activity, R.string.str_guest_user));
            mainProfileAccountHeadModel.setAvatarUrl(null);
            processBalance(0.0f);
            processInvoiceBalance(0.0f);
        } else {
            processMyMenuResponse(
                    SandboxSharedPreferences.getInstance(activity).getMyMenuResponse());
            processGetMemberCardResponse(MemberCardPreferences.getInstance(context, CurrentSession.getCurrentUserUsername()).getMemberCardResponse());
            processCurrentUser(sandboxPreferences.getUserBasicAccount());
            mainProfileAccountHeadModel.setBalance(sandboxPreferences.getBalance());
            processInvoiceBalance(sandboxPreferences.getInvoiceBalance());
        }
        updateSettingsUpdateNorificationUI();
    }

    /**
     * Menu and update checks run for everyone, while account requests run only for signed-in
     * users. Passing this fragment registers it as the callback, and the onSuccess overloads tell
     * the answers apart by tag.
     */
    private void requestSpeciaDatalRequest() {
        MyMenuRequest.getMyMenu(activity, this, AppUtils.getAppCanonicalVersionName());
        UpdateRequest.checkUpdates(activity, this, AppUtils.getAppCanonicalVersionName(),
                "sandbox");
        if(!isGuestUser()) {
            UserAccountRequests.getUserBalance(activity, this);
            UserAccountRequests.getUserInvoiceBalance(activity, this);
            UserAccountRequests.getMemberCard(activity, this);
            UserAccountRequests.getUserBasicAccount(activity, this);
        }
    }

    /**
     * A null model leaves the header unchanged and skips the redraw. The avatar URL is built from
     * the session's user id, not from the account model.
     */
    private void processCurrentUser(UserAccountModel userAccountModel) {
        if (userAccountModel != null) {
            mainProfileAccountHeadModel.setName(userAccountModel.getName());
            mainProfileAccountHeadModel.setEmail(userAccountModel.getEmail());
            mainProfileAccountHeadModel.setAvatarUrl(MemberAvatarController.largeUrl(CurrentSession.getCurrentRestUserId()));
            mainProfileAccountHeadModel.setBalance(sandboxPreferences.getBalance());
            refreshMainMenuAdapter();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sandboxPreferences = SandboxPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
    }

    public static Bundle makeArguments() {
        return new Bundle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile_account_manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 176:
            case 182:
            case 183:
            case 184:
                refreshMainMenuAdapter();
                break;
        }
    }

    @Override
    protected void findViews(View view) {
        profile_main_recycler = (RecyclerView) view.findViewById(R.id.profile_main_recycler);
        linearManager = new LinearLayoutManager(activity);
        myProfileAdapter = new MainMenuAdapter(activity, new ArrayList<BaseSandboxMenuViewModel>());

        profile_main_recycler.setLayoutManager(linearManager);
        profile_main_recycler.setAdapter(myProfileAdapter);

        OverScrollDecoratorHelper.setUpOverScroll(profile_main_recycler,
                OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }

    /**
     * Takes either a cached or a live member card. The account status goes into the header, but a
     * redraw happens only once the menu is loaded, which is tested by the member_card item being
     * in sandboxMenuItems. Without it, the new status waits for the next refresh.
     */
    private void processGetMemberCardResponse(JSONObject response) {
        MemberCardModel memberCardModel = MemberCardParser.parseMemberCard(response);
        if (memberCardModel == null) // nothing cached yet before the first answer
            return;
        mainProfileAccountHeadModel.setAccountAuthenticationStatus(
                memberCardModel.getAccountAuthenticationStatus());
        SandboxMenuItem sandboxMenuItem = sandboxMenuItems.get(SandboxMenuItemKey.member_card.toString());
        if (sandboxMenuItem != null) {
            refreshMainMenuAdapter();
        }
    }

    /**
     * Sets the header balance and redraws at once.
     */
    private void processBalance(final float userBalanceResponse) {
        mainProfileAccountHeadModel.setBalance(userBalanceResponse);
        refreshMainMenuAdapter();
    }

    private void processInvoiceBalance(float pointResponse) {
    }

    /**
     * Fills the tip text of the email and phone items from the cached account. The stored value is
     * used when present, otherwise a prompt string, and guests always get the prompt. Nothing
     * changes when the item is missing from the menu or no account is cached. Items are edited in
     * place, so the caller must push them to the adapter afterwards.
     */
    private void updateUserBindInfoView() {
       SandboxMenuItem eamilItem = sandboxMenuItems.get(SandboxMenuItemKey.email.toString());
       UserAccountModel userAccountModel = sandboxPreferences.getUserBasicAccount();

       if (eamilItem != null && userAccountModel != null) {
           if (TextUtils.isEmpty(userAccountModel.getEmail()) ||
                   isGuestUser()) {
               eamilItem.setAdditionTip(
                       String.valueOf(GetResourceUtil.getString(activity, R.string.str_set_email_desc)));
           } else {
               eamilItem.setAdditionTip(
                       String.valueOf(userAccountModel.getEmail()));
           }
       }

        SandboxMenuItem phoneItem = sandboxMenuItems.get(SandboxMenuItemKey.phone.toString());
        if (phoneItem != null && userAccountModel != null) {
            if (TextUtils.isEmpty(userAccountModel.getPhone()) ||
                    isGuestUser()) {
                phoneItem.setAdditionTip(
                        String.valueOf(GetResourceUtil.getString(activity, R.string.str_bind_phone_desc)));
            } else {
                phoneItem.setAdditionTip(
                        String.valueOf(userAccountModel.getPhone()));
            }
        }
    }

    /**
     * Sets the settings badge to 1 only when this is not a market build and the stored update flag
     * is set, otherwise to 0. It does nothing until the menu holds a setting item.
     */
    private void updateSettingsUpdateNorificationUI() {
        SandboxMenuItem sandboxMenuItem = sandboxMenuItems.get(SandboxMenuItemKey.setting.toString());
        if (sandboxMenuItem != null) {
            if (BuildUtils.isMarketBuild()) { // market builds don't show the update notification
                sandboxMenuItem.setNotificationCount(0);
            } else {
                if (sandboxPreferences.isUpdateAvailable()) {
                    sandboxMenuItem.setNotificationCount(1);
                } else {
                    sandboxMenuItem.setNotificationCount(0);
                }
            }
        }
    }

    @Override
    public void onSuccess(final String tag, Object message, JSONArray response) {
        if ("TAG_CHECK_UPDATES".equals(tag)) {
            sandboxPreferences.setIsUpdateAvailable(
                    UpdateController.isUpdateAvailable(AppParser.parseApps(response), sandboxPreferences));
            updateSettingsUpdateNorificationUI();
        } else if("TAG_GET_MY_MENU".equals(tag)) {
            SandboxSharedPreferences.getInstance(activity).saveMyMenuResponse(response);
            processMyMenuResponse(response);
        }
    }

    private void processMyMenuResponse(JSONArray myMenuResponse) {
        // Serves both the cached menu on resume and the live one from onSuccess.
        final List<SandboxMenu> sandboxMenus = SandboxMenuParser.parseArray(myMenuResponse);
        populateMainMenu(sandboxMenus);
    }

    @Override
    public void onSuccess(final String tag, Object message, JSONObject response) {
        if ("TAG_GET_USER_BALANCE".equals(tag)) {
            float balance = (float) JsonUtils.getDouble(response, "balance");
            sandboxPreferences.saveBalance(JsonUtils.getString(response, "balance"));
            processBalance(balance);
        } else if ("TAG_GET_USER_INVOICE_BALANCE".equals(tag)) {
            float invoiceBalance = (float) JsonUtils.getDouble(response, "balance");
            sandboxPreferences.saveInvoiceBalance(invoiceBalance);
            processInvoiceBalance(invoiceBalance);
        } else if ("TAG_GET_USER_BASIC_ACCOUNT".equals(tag)) {
            sandboxPreferences.saveUserBasicAccount(response);
            UserAccountModel userAccountModel = UserAccountParser.parseUserBasicAccount(response);
            processCurrentUser(userAccountModel);
        } else if ("get_member_card".equals(tag)) {
            // The member card goes to two stores: this one is read back on resume by
            // processExistData.
            MemberCardPreferences.getInstance(context, CurrentSession.getCurrentUserUsername()).saveMemberCardResponse(response);
            sandboxPreferences.saveMemberCard(response); // read back by isAuthUser
            processGetMemberCardResponse(response);
        }
    }

    @Override
    public void onSuccess(final String tag, Object message, String response) {
    }

    /**
     * Both collections are cleared before the empty check, so an empty or null list empties them
     * without a redraw, leaving the previous rows on screen while the key index is empty. Example:
     * a menu holding item x, whose children are y and z, indexes keys x, y and z; deeper levels
     * are not indexed.
     */
    private void populateMainMenu(final List<SandboxMenu> sandboxMenus) {
        mainMenus.clear();
        sandboxMenuItems.clear();
        if (!CollectionUtils.isEmpty(sandboxMenus)) {
            for (int i = 0; i < sandboxMenus.size(); i++) {
                SandboxMenu sandboxMenu = sandboxMenus.get(i);
                List<SandboxMenuItem> sandboxMenuItemList = sandboxMenu.getSandboxMenuItems();
                if (!CollectionUtils.isEmpty(sandboxMenuItemList)) {
                    for (int j = 0; j < sandboxMenuItemList.size(); j++) {
                        SandboxMenuItem sandboxMenuItem = sandboxMenuItemList.get(j);
                        sandboxMenuItems.put(sandboxMenuItem.getKeyName(), sandboxMenuItem);
                        // This local list shadows the field of the same name, which is why the put
                        // below uses this.
                        List<SandboxMenuItem> sandboxMenuItems = sandboxMenuItem.getSandboxMenuItems();
                        for (int k = 0; k < sandboxMenuItems.size(); k++) {
                            this.sandboxMenuItems.put(sandboxMenuItems.get(k).getKeyName(), sandboxMenuItems.get(k));
                        }
                    }
                }
            }
            // The header is inserted first so it becomes the top row.
            mainMenus.add(0, mainProfileAccountHeadModel);
            mainMenus.addAll(sandboxMenus);
            refreshMainMenuAdapter();
        }
    }

    /**
     * Builds a fresh view-model list on each call instead of editing the adapter's list. Menus
     * that map to no view model, such as profile_topup, are left out. The bind-info tips and the
     * settings badge are patched after the view models are built but before updateDataSet, so the
     * pushed list carries them. Locking on the adapter keeps two refreshes from interleaving their
     * builds.
     */
    public void refreshMainMenuAdapter() {
        if (myProfileAdapter != null) {
            synchronized (myProfileAdapter) {
                final ArrayList<BaseSandboxMenuViewModel> mainViewModels = new ArrayList<BaseSandboxMenuViewModel>();

                for (int i = 0; i < CollectionUtils.size(mainMenus); i++) {
                    SandboxMenu sandboxMenu = mainMenus.get(i);
                    BaseSandboxMenuViewModel mainViewModel = makeViewModel(sandboxMenu);
                    if (mainViewModel != null) {
                        mainViewModels.add(mainViewModel);
                    }
                }

                updateUserBindInfoView();
                updateSettingsUpdateNorificationUI();

                myProfileAdapter.updateDataSet(mainViewModels);
            }
        }
    }

    /**
     * The header check comes first because the header is also a SandboxMenu. A list menu gets a
     * menu view model. A profile_topup menu returns null after copying its recharge, profile and
     * order items into the header model, and any other type name also returns null. Because the
     * header sits at index 0, its view model is built in a pass before that same pass copies the
     * profile_topup items.
     */
    public BaseSandboxMenuViewModel makeViewModel(final SandboxMenu sandboxMenu) {
        BaseSandboxMenuViewModel baseSandboxMenuViewModel = null;

        if (sandboxMenu instanceof MainProfileAccountHeadModel) {
            baseSandboxMenuViewModel = new MainProfileHeaderViewModel(activity, (MainProfileAccountHeadModel) sandboxMenu, this);
            return baseSandboxMenuViewModel;
        }

        switch (sandboxMenu.getTypeName()) {
            case "list":
                baseSandboxMenuViewModel = new MainProfileMenuViewModel(activity, sandboxMenu, this);
                break;
            case "profile_topup":
                // the top-up menu has no view model of its own; its items feed the header model
                int userMenuCount = sandboxMenu.getSandboxMenuItems().size();
                for (int i = 0; i < userMenuCount; i++) {
                    String keyName = sandboxMenu.getSandboxMenuItems().get(i).getKeyName();
                    if (TextUtils.equals(keyName, SandboxMenuItemKey.recharge.toString())) {
                        mainProfileAccountHeadModel.setRechargeMenuItem(sandboxMenu.getSandboxMenuItems().get(i));
                    } else if (TextUtils.equals(keyName, SandboxMenuItemKey.my_profile.toString())) {
                        mainProfileAccountHeadModel.setMyProfileItem(sandboxMenu.getSandboxMenuItems().get(i));
                    } else if (TextUtils.equals(keyName, SandboxMenuItemKey.my_trade.toString())) {
                        // The order item's children become the header's order row. Each child's
                        // badge is read from the stored notification count for its type, and keys
                        // outside the four listed below get 0.
                        List<SandboxMenuItem> orderMenuItem = sandboxMenu.getSandboxMenuItems().get(i).getSandboxMenuItems();
                        mainProfileAccountHeadModel.setSandboxMenuItems(orderMenuItem);

                        for(int k = 0; k < CollectionUtils.size(orderMenuItem); k++) {
                            long notificationCount = 0;
                            switch (orderMenuItem.get(k).getKey()) {
                                case my_shop_order:
                                    notificationCount = NotificationPreferences.getInstance(activity,
                                            CurrentSession.getCurrentUserUsername()).
                                            getNotificationCountByType(String.valueOf(SandboxMenuItemKey.my_shop_order));
                                    break;
                                case my_space_order:
                                    notificationCount = NotificationPreferences.getInstance(activity,
                                            CurrentSession.getCurrentUserUsername()).
                                            getNotificationCountByType(String.valueOf(SandboxMenuItemKey.my_space_order));
                                    break;
                                case my_activity_order:
                                    notificationCount = NotificationPreferences.getInstance(activity,
                                            CurrentSession.getCurrentUserUsername()).
                                            getNotificationCountByType(String.valueOf(SandboxMenuItemKey.my_activity_order));
                                    break;
                                case my_lease:
                                    notificationCount = NotificationPreferences.getInstance(activity,
                                            CurrentSession.getCurrentUserUsername()).
                                            getNotificationCountByType(String.valueOf(SandboxMenuItemKey.my_lease));
                                    break;
                            }

                            // The stored count is narrowed from long to int for the badge.
                            orderMenuItem.get(k).setNotificationCount((int)notificationCount);
                        }
                    }
                }
                break;
        }

        return baseSandboxMenuViewModel;
    }

    @Override
    public void openUserProfile() {
    }

    @Override
    public void openLogin() {
    }

    @Override
    public void openUserQRCode() {
    }

    @Override
    public void openSandboxMenuItem(SandboxMenuItem sandboxMenuItem) {
        if (sandboxMenuItem != null) {
            switch (sandboxMenuItem.getType()) {
                case app:
                    openAppSandboxMenuItem(sandboxMenuItem);
                    break;
                case web:
                    openWebSandboxMenuItem(sandboxMenuItem);
                    break;
            }
        }
    }

    /**
     * Each key opens its screen in DetailActivityNoCollapsing, and most keys show the login alert
     * to guests instead. setting opens for guests as well, unknown returns to the home page, and
     * keys not listed here do nothing.
     */
    public void openAppSandboxMenuItem(SandboxMenuItem sandboxMenuItem) {
        if (sandboxMenuItem != null) {
            switch (sandboxMenuItem.getKey()) {
                case unknown:
                    goToHomePage();
                    break;
                case my_profile:
                    if (isGuestUser()) {
                        showLoginAlert();
                    } else {
                        DetailActivityNoCollapsing.openWithFragment(activity, FragmentUserProfile.class.getName(), null, true);
                    }
                    break;
                case my_room:
                    if (isGuestUser()) {
                        showLoginAlert();
                    } else {
                        DetailActivityNoCollapsing.openWithFragment(context, FragmentMyRoomOrders.class.getName(), null, true);
                    }
                    break;
                case my_favorite:
                    if (isGuestUser()) {
                        showLoginAlert();
                    } else {
                        DetailActivityNoCollapsing.openWithFragment(activity, FragmentFavoritesHome.class.getName(), FragmentFavoritesHome.makeArguments(), true);
                    }
                    break;
                case my_evaluation:
                    if (isGuestUser()) {
                        showLoginAlert();
                    } else {
                        DetailActivityNoCollapsing.openWithFragment(activity, FragmentMyEvaluationsList.class.getName(), FragmentMyEvaluationsList.makeArguments(sandboxMenuItem), true);
                    }
                    break;
                case announcement:
                    if (isGuestUser()) {
                        showLoginAlert();
                    } else {
                        // The announcement count is reset before the screen opens.
                        sandboxPreferences.resetAnnouncementsCount();
                        DetailActivityNoCollapsing.openWithFragment(context, FragmentAnnouncements.class.getName(), null, true);
                    }
                    break;
                case member_card:
                    if (isGuestUser()) {
                        showLoginAlert();
                    } else if (!isAuthUser()) {
                        SandboxToastUtil.getInstance(activity).showSandboxSimpleToast(
                                GetResourceUtil.getString(activity, R.string.str_have_not_member_card), null);
                    } else {
                        DetailActivityNoCollapsing.openWithFragment(context, FragmentMemberCard.class.getName(), FragmentMemberCard.makeArguments(), true);
                    }
                    break;
                case setting:
                    DetailActivityNoCollapsing.openWithFragment(activity, FragmentSettings.class.getName(), null, true);
                    break;
                case reset_password:
                    if (isGuestUser()) {
                        showLoginAlert();
                    } else {
                        DetailActivityNoCollapsing.openWithFragment(activity, FragmentChangePasswordStepOne.class.getName(), null, true);
                    }
                    break;
                case phone:
                    if (isGuestUser()) {
                        showLoginAlert();
                    } else {
                        DetailActivityNoCollapsing.openWithFragment(activity, FragmentBindPhone.class.getName(), null, true);
                    }
                    break;
                case email:
                    if (isGuestUser()) {
                        showLoginAlert();
                    } else {
                        DetailActivityNoCollapsing.openWithFragment(activity, FragmentBindEmail.class.getName(), null, true);
                    }
                    break;
            }
        }
    }

    /**
     * The first switch runs for every web item, guest or not. An order key clears its stored
     * notification count, so the next makeViewModel shows that badge as 0, and food saves the
     * item's URL. After that, every key except about_us shows the login alert to guests.
     */
    public void openWebSandboxMenuItem(final SandboxMenuItem sandboxMenuItem) {

        switch (sandboxMenuItem.getKey()) {
            case my_shop_order:
                    NotificationPreferences.getInstance(activity,
                            CurrentSession.getCurrentUserUsername()).removeNotificationCountByType(
                            String.valueOf(SandboxMenuItemKey.my_shop_order));
                break;
            case my_space_order:
                NotificationPreferences.getInstance(activity,
                        CurrentSession.getCurrentUserUsername()).removeNotificationCountByType(
                        String.valueOf(SandboxMenuItemKey.my_space_order));
                break;
            case my_activity_order:
                NotificationPreferences.getInstance(activity,
                        CurrentSession.getCurrentUserUsername()).removeNotificationCountByType(
                        String.valueOf(SandboxMenuItemKey.my_activity_order));
                break;
            case my_lease:
                NotificationPreferences.getInstance(activity,
                        CurrentSession.getCurrentUserUsername()).removeNotificationCountByType(
                        String.valueOf(SandboxMenuItemKey.my_lease));
                break;
            case food:
                // the shop's address, which shop-order pages are built on
                sandboxPreferences.setFoodURL(sandboxMenuItem.getWebInfo().getUrl());
                break;
        }

        if (!TextUtils.equals(SandboxMenuItemKey.about_us.toString(),
                sandboxMenuItem.getKey().toString()) &&  isGuestUser()) {
            showLoginAlert();
        } else {
            if (TextUtils.equals(SandboxMenuItemKey.about_us.toString(),
                    sandboxMenuItem.getKey().toString())) {
                // replace the version query value of the about page url
                String abhout_url = sandboxMenuItem.getWebInfo().getUrl();
                // Example: a URL "page?v=1" is cut after its first '=' to "page?v=" and the fixed
                // value is appended. The WebInfo is changed in place, so reopening cuts at the
                // same '=' and yields the same URL.
                abhout_url = abhout_url.substring(0, abhout_url.indexOf("=") + 1);
                abhout_url += "2.4.1";
                sandboxMenuItem.getWebInfo().setUrl(abhout_url);
            }

            if (sandboxMenuItem != null) {
                // A missing WebInfo passes a null URL and null cookies to the web view.
                WebInfo webInfo = sandboxMenuItem.getWebInfo();
                String url = null;
                ArrayList cookies = null;
                if (webInfo != null) {
                    url = webInfo.getUrl();
                }

                if (webInfo != null) {
                    cookies = webInfo.getCookies();
                }

                DetailActivityNoCollapsing.openWithFragment(activity, FragmentWebView.class.getName(),
                        FragmentWebView.makeArguments(url, null, false, cookies), true);
            }
        }
    }
}
