/*
 * A DrawerLayout with a RecyclerView menu beside a TabLayout, where each tab selection attaches
 * one of four fragments in fl_main and detaches the rest. onCreate registers the tabs, shows the
 * first and draws the menu from the cached main-menu JSON. It then requests a fresh menu and, for
 * non-guests, the account and member card; their callbacks rebuild the menu or refresh its header.
 * Menu picks go through openSandboxMenuItem, which switches tab, opens DetailActivityNoCollapsing
 * with a fragment, or passes the item to the account tab. Static fields hold the map's chosen room
 * type.
 */
package com.tordabex.sandbox.modules.main.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.VolleyError;
import com.caltevan.akario.group_chats.model.GroupChatModel;
import com.caltevan.akario.model.InstanceModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.common.XMPPConstants;
import com.caltevan.models.UserAccountModel;
import com.caltevan.network.parsers.UserAccountParser;
import com.caltevan.utils.MemberAvatarController;
import com.caltevan.utils.SandboxPreferences;
import com.tordabex.sandbox.Constants;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.SandboxSharedPreferences;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.modules.buddies.fragments.FragmentContactList;
import com.tordabex.sandbox.modules.buddies.fragments.FragmentContactSearch;
import com.tordabex.sandbox.modules.chat.controllers.ChatController;
import com.tordabex.sandbox.modules.chat.fragments.FragmentJMessageConversationList;
import com.tordabex.sandbox.modules.companies.fragments.FragmentCompaniesDirectory;
import com.tordabex.sandbox.modules.companies.fragments.FragmentMyCompanyControllerList;
import com.tordabex.sandbox.modules.dashboard.fragments.FragmentDashboard;
import com.tordabex.sandbox.modules.feeds.fragments.FragmentFeedsHome;
import com.tordabex.sandbox.modules.invoice.fragments.FragmentInvoice;
import com.tordabex.sandbox.modules.jpush.controllers.JPushController;
import com.tordabex.sandbox.modules.memberCard.models.MemberCardModel;
import com.tordabex.sandbox.modules.memberCard.parsers.MemberCardParser;
import com.tordabex.sandbox.modules.members.fragments.FragmentMembersDirectory;
import com.tordabex.sandbox.modules.menus.main.MainMenu;
import com.tordabex.sandbox.modules.menus.main.adapters.NewMainLeftMenuAdapter;
import com.tordabex.sandbox.modules.menus.main.requests.MainMenuRequest;
import com.tordabex.sandbox.modules.menus.main.viewModels.MainMenuHeaderViewModel;
import com.tordabex.sandbox.modules.menus.main.viewModels.NewMainMenuLeftListViewModel;
import com.tordabex.sandbox.modules.menus.models.MainMenuHeaderModel;
import com.tordabex.sandbox.modules.menus.models.SandboxMenu;
import com.tordabex.sandbox.modules.menus.models.SandboxMenuItem;
import com.tordabex.sandbox.modules.menus.parsers.SandboxMenuParser;
import com.tordabex.sandbox.modules.orders.fragments.OrderHistoryFragment;
import com.tordabex.sandbox.modules.paycode.fragment.FragmentSettingPayCode;
import com.tordabex.sandbox.modules.paymentagent.model.PaymentAgentTargetUserNotificationModel;
import com.tordabex.sandbox.modules.print.fragments.PrintHomeFragment;
import com.tordabex.sandbox.modules.qrScaner.fragments.QRScannerFragment;
import com.tordabex.sandbox.modules.redBeans.fragment.FragmentBeansRecordList;
import com.tordabex.sandbox.modules.rooms.models.RoomTypeModel;
import com.tordabex.sandbox.modules.rooms.storage.RoomTypeDB;
import com.tordabex.sandbox.modules.user.fragments.FragmentProfileAccountManager;
import com.tordabex.sandbox.modules.user.fragments.FragmentUserProfile;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.network.serverRequests.UserAccountRequests;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.ui.fragments.FragmentMyQRCode;
import com.tordabex.sandbox.utils.AppUtils;
import com.tordabex.sandbox.utils.SessionUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import tigase.jaxmpp.core.client.BareJID;

/**
 * The home: four tabs (dashboard, map, messages, my account) and the left menu of the server's
 * main menu. Menu items open through the account tab, which holds the dispatch by key.
 */
public class NewMainActivity extends BaseActivity implements MainMenu, NetworkResponseInterface {

    // The room type that the map tab and its filters show.
    public static List<RoomTypeModel> roomTypeModelList = new ArrayList<>();
    /**
     * Static state read outside this activity: the name, id and description of the chosen room
     * type, replaced together in onOptionsItemSelected. Being static, it outlives this activity
     * instance.
     */
    public static String currentStatusString = "office";
    public static int currentStatusId;
    public static String currentStatusDescriptionString = "";

    private DrawerLayout dl_main;
    private TabLayout tl_main;
    private RecyclerView rv_left_menu;
    private NewMainLeftMenuAdapter leftMenuAdapter;
    /**
     * Index order fixes the positions used by showTab, selectTab and openSandboxMenuItem: 0
     * dashboard, 1 map, 2 messages, 3 account.
     */
    private final List<BaseFragment> tabs = new ArrayList<>();
    private FragmentProfileAccountManager fragmentProfileAccountManager;
    // the left menu's header: the user's name, avatar and identity status
    private final MainMenuHeaderModel mainMenuHeaderModel = new MainMenuHeaderModel();
    /**
     * Written only by setMainPageActionBar and setDetailViewActionBar, which also switch the up
     * arrow, so the flag and the arrow stay in step.
     */
    private boolean isMainActionBar = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentProfileAccountManager = new FragmentProfileAccountManager();
        tabs.add(new FragmentDashboard());
        tabs.add(new BaiduMapFramgnet());
        tabs.add(new FragmentJMessageConversationList());
        tabs.add(fragmentProfileAccountManager);
        // every tab is added once, or taken back from a restored state; only the one shown is
        // attached, so only it resumes
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            // The "tab" + index tag is the only link to a restored instance. Changing the tags or
            // the order would leave old fragments in fl_main alongside newly added ones.
            Fragment restored = fragmentManager.findFragmentByTag("tab" + i);
            if (restored != null) {
                tabs.set(i, (BaseFragment) restored);
            } else {
                // Added and detached in one transaction, so each fragment joins the manager once
                // but has no view until showTab attaches it.
                transaction.add(R.id.fl_main, tabs.get(i), "tab" + i).detach(tabs.get(i));
            }
        }
        // commitNow rather than commit, so the tabs are in the manager before showTab(0) runs its
        // own transaction on them.
        transaction.commitNow();
        // Read back from slot 3 because a restored fragment may have replaced the one built above.
        // The default branch of openSandboxMenuItem has to reach the instance that is actually
        // shown.
        fragmentProfileAccountManager = (FragmentProfileAccountManager) tabs.get(3);
        tl_main.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // TabLayout already selected the first tab when the tabs were added, before this listener
        // existed, so it will not fire for tab 0. showTab attaches that tab directly.
        showTab(0);
        // The cached response draws the menu at once. The request below replaces it, and stores
        // the new copy, when onSuccess arrives.
        processMainMenuResponse(SandboxSharedPreferences.getInstance(this).getMainMenuResponse());
        MainMenuRequest.getMainMenu(this, this, AppUtils.getAppCanonicalVersionName());
        // Guests make neither request, so their header row is built without an identity status.
        if (!SessionUtils.isGuestUser(this)) {
            UserAccountRequests.getUserBasicAccount(this, this);
            UserAccountRequests.getMemberCard(this, this);
        }
        // the back end addresses its pushes to this user
        JPushController.updateAliasAndTags(this);
        // Both notification paths read the launching intent. onNewIntent repeats only the chat
        // path for intents delivered to a running instance.
        openNotification(getIntent().getBundleExtra(XMPPConstants.EXTRA_BUNDLE_NOTIFICATION));
        openChatNotification(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openChatNotification(intent);
    }

    /** A tapped XMPP chat notification (SandboxXMPPService) opens its chat, as its row in the chat list does. */
    private void openChatNotification(Intent intent) {
        Object room = intent.getSerializableExtra(XMPPConstants.PARAM_CHATROOM);
        // Only an intent flagged FROM_NOTIFICATION that also carries a room does anything here.
        if (room == null || !intent.getBooleanExtra(Constants.FROM_NOTIFICATION, false)) {
            return;
        }
        // A room that matches no known group chat is opened as a one-to-one chat, using the
        // profile stored for that JID under the current user.
        GroupChatModel group = CurrentSession.getGroupChatModelByRoomJID(BareJID.bareJIDInstance(room.toString()));
        if (group != null) {
            ChatController.openChat(this, group);
        } else {
            ChatController.openChat(this, SandboxPreferences.getInstance(this, CurrentSession.getCurrentUserUsername())
                    .getUserProfileWithJid(this, room.toString()));
        }
    }

    /** A push that was opened while the app was not running hands its page or chat on through the start. */
    private void openNotification(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String url = bundle.getString(XMPPConstants.PARAM_NOTIFICATION_URL);
        PaymentAgentTargetUserNotificationModel payment =
                (PaymentAgentTargetUserNotificationModel) bundle.getSerializable(XMPPConstants.PARAM_DIRECT_PAYMENT);
        // The cases are tried in order: a URL wins over the service-news flag, which wins over a
        // payment. A bundle with none of them does nothing.
        if (!TextUtils.isEmpty(url)) {
            DetailActivityNoCollapsing.openWithFragment(this, FragmentWebView.class.getName(),
                    FragmentWebView.makeArguments(url, "Notification", false, null), true);
        } else if (bundle.getBoolean(XMPPConstants.PARAM_NOTIFICATION_SERVICE_NEWS)) {
            ChatController.openJMessageChat(this, InstanceModel.getServiceXmppJid(), 0L, getString(R.string.sb_sandbox_service_name));
        } else if (payment != null) {
            ChatController.openJMessageChat(this, payment.getXmppUsername(), 0L, payment.getName());
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        dl_main = (DrawerLayout) findViewById(R.id.dl_main);
        tl_main = (TabLayout) findViewById(R.id.tl_main);
        rv_left_menu = (RecyclerView) findViewById(R.id.rv_left_menu);
        // Titles are added in the same order as tabs in onCreate, so a TabLayout position is also
        // an index into tabs.
        for (int title : new int[]{R.string.str_tab_home, R.string.str_tab_map, R.string.str_tab_message, R.string.str_tab_me}) {
            tl_main.addTab(tl_main.newTab().setText(title));
        }
        leftMenuAdapter = new NewMainLeftMenuAdapter(this, new ArrayList<NewMainMenuLeftListViewModel>());
        rv_left_menu.setLayoutManager(new LinearLayoutManager(this));
        rv_left_menu.setAdapter(leftMenuAdapter);
        // The toolbar may be absent from the layout. In that case no navigation button opens the
        // drawer.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_menu);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dl_main.openDrawer(GravityCompat.START);
                }
            });
        }
    }

    private void showTab(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Exactly one tab is attached afterwards. Detaching keeps the fragment instance but
        // destroys its view.
        for (int i = 0; i < tabs.size(); i++) {
            if (i == position) {
                transaction.attach(tabs.get(i));
            } else {
                transaction.detach(tabs.get(i));
            }
        }
        transaction.commitNow();
        // currentFragment drives the options menu and message routing, so it is updated before
        // invalidateOptionsMenu rebuilds the menu.
        setCurrentFragment(tabs.get(position));
        // Rebuilding the menu adds the room-type items when the map tab is entered and drops them
        // when it is left.
        invalidateOptionsMenu();
    }

    /** On the map tab, the room types that the app synced (rooms/types): one picks what the map shows. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reloaded from RoomTypeDB every time the menu is built, so the static list always matches
        // the item ids Menu.FIRST + i given out below.
        if (currentFragment instanceof BaiduMapFramgnet) {
            roomTypeModelList = new RoomTypeDB(this).queryItems();
            for (int i = 0; i < roomTypeModelList.size(); i++) {
                menu.add(Menu.NONE, Menu.FIRST + i, i, roomTypeModelList.get(i).getDescription());
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With three room types the item ids are Menu.FIRST to Menu.FIRST + 2, and picking the
        // third gives index 2. Ids from other menu items produce an index out of range and go to
        // super.
        int index = item.getItemId() - Menu.FIRST;
        if (currentFragment instanceof BaiduMapFramgnet && index >= 0 && index < roomTypeModelList.size()) {
            RoomTypeModel roomType = roomTypeModelList.get(index);
            currentStatusString = roomType.getName();
            currentStatusId = roomType.getId();
            currentStatusDescriptionString = roomType.getDescription();
            ((BaiduMapFramgnet) currentFragment).setFilterType();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void selectTab(int position) {
        // Selecting through TabLayout fires onTabSelected, and so showTab, keeping the strip and
        // the content in step. A position with no tab is ignored.
        TabLayout.Tab tab = tl_main.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }

    @SuppressWarnings("unchecked")
    private void processMainMenuResponse(JSONArray response) {
        // the header first (a user's once his identity status is known), then the server's items
        List items = new ArrayList<>();
        // A signed-in user whose member card has not arrived yet gets no header row. The
        // member-card callback later rebuilds the list with it.
        if (SessionUtils.isGuestUser(this) || mainMenuHeaderModel.getAccountAuthenticationStatus() != null) {
            items.add(new MainMenuHeaderViewModel(this, mainMenuHeaderModel, this));
        }
        // Each item of each menu group from the server becomes one row, flattened in response
        // order.
        for (SandboxMenu sandboxMenu : SandboxMenuParser.parseArray(response)) {
            for (SandboxMenuItem item : sandboxMenu.getSandboxMenuItems()) {
                items.add(new NewMainMenuLeftListViewModel(this, item, this));
            }
        }
        leftMenuAdapter.updateDataSet(items);
    }

    @Override
    public void openSandboxMenuItem(SandboxMenuItem menuItem) {
        // The drawer closes first, even when the item is null.
        dl_main.closeDrawer(GravityCompat.START);
        if (menuItem == null) {
            return;
        }
        switch (menuItem.getKey()) {
            case profile:
            case my_center:
                selectTab(3);
                break;
            case message:
                selectTab(2);
                break;
            case baidu_map:
                selectTab(1);
                break;
            case company:
                DetailActivityNoCollapsing.openWithFragment(this, FragmentCompaniesDirectory.class.getName(), null, true);
                break;
            case my_company:
                DetailActivityNoCollapsing.openWithFragment(this, FragmentMyCompanyControllerList.class.getName(), null, true);
                break;
            case member:
                DetailActivityNoCollapsing.openWithFragment(this, FragmentMembersDirectory.class.getName(), null, true);
                break;
            case contact:
                DetailActivityNoCollapsing.openWithFragment(this, FragmentContactList.class.getName(), FragmentContactList.makeArguments(), false);
                break;
            case add_buddy:
                DetailActivityNoCollapsing.openWithFragment(this, FragmentContactSearch.class.getName(), null, true);
                break;
            case qr:
            // Both keys open the same scanner screen.
            case scan:
                DetailActivityNoCollapsing.openWithFragment(this, QRScannerFragment.class.getName(), QRScannerFragment.makeArguments(), true);
                break;
            case my_qr:
                openUserQRCode();
                break;
            case feed:
                DetailActivityNoCollapsing.openWithFragment(this, FragmentFeedsHome.class.getName(), FragmentFeedsHome.makeArguments(), true);
                break;
            case my_invoice:
                DetailActivityNoCollapsing.openWithFragment(this, FragmentInvoice.class.getName(), null, true);
                break;
            case my_order:
                DetailActivityNoCollapsing.openWithFragment(this, OrderHistoryFragment.class.getName(), null, true);
                break;
            case payment_password:
                DetailActivityNoCollapsing.openWithFragment(this, FragmentSettingPayCode.class.getName(), FragmentSettingPayCode.makeArguments(), true);
                break;
            case red_bean:
                DetailActivityNoCollapsing.openWithFragment(this, FragmentBeansRecordList.class.getName(), null, true);
                break;
            case print:
                DetailActivityNoCollapsing.openWithFragment(this, PrintHomeFragment.class.getName(), null, true);
                break;
            default:
                // Any key not handled above goes to the account tab instance captured in onCreate.
                fragmentProfileAccountManager.openSandboxMenuItem(menuItem);
                break;
        }
    }

    @Override
    public void openLogin() {
        goToLogin(this, null);
    }

    @Override
    public void openUserProfile() {
        DetailActivityNoCollapsing.openWithFragment(this, FragmentUserProfile.class.getName(), null, true);
    }

    @Override
    public void openUserQRCode() {
        DetailActivityNoCollapsing.openWithFragment(this, FragmentMyQRCode.class.getName(), null, true);
    }

    public int getRightMenuResId() {
        return R.menu.main_with_just_map;
    }

    public boolean isMainActionBar() {
        return isMainActionBar;
    }

    public void setMainPageActionBar() {
        isMainActionBar = true;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    public void setDetailViewActionBar() {
        isMainActionBar = false;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setIsMainActionBar(boolean isMainActionBar) {
        if (isMainActionBar) {
            setMainPageActionBar();
        } else {
            setDetailViewActionBar();
        }
    }

    /** The old drawer header's clicks: 15 the avatar, 16 the QR icon, 17 login. */
    public void onRecyclerItemClick(View view, int position) {
        // Any other position is ignored.
        if (position == 15) {
            openUserProfile();
        } else if (position == 16) {
            openUserQRCode();
        } else if (position == 17) {
            openLogin();
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
        if (MainMenuRequest.TAG_GET_MAIN_MENU.equals(tag)) {
            // Saved before processing, so the member-card callback, which rebuilds from the cache,
            // uses the newest menu.
            SandboxSharedPreferences.getInstance(this).saveMainMenuResponse(response);
            processMainMenuResponse(response);
        }
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
        if (UserAccountRequests.TAG_GET_USER_BASIC_ACCOUNT.equals(tag)) {
            UserAccountModel userAccountModel = UserAccountParser.parseUserBasicAccount(response);
            // Only the header model changes here. The notifyItemChanged(0) below asks the adapter
            // to redraw the first row.
            mainMenuHeaderModel.setName(userAccountModel.getName());
            mainMenuHeaderModel.setAvatarUrl(MemberAvatarController.largeUrl(CurrentSession.getCurrentRestUserId()));
        } else if (UserAccountRequests.TAG_GET_MEMBER_CARD.equals(tag)) {
            MemberCardModel memberCardModel = MemberCardParser.parseMemberCard(response);
            if (memberCardModel != null) {
                mainMenuHeaderModel.setAccountAuthenticationStatus(memberCardModel.getAccountAuthenticationStatus());
                // Rebuilt from the cached menu because the header row appears only once the status
                // is known.
                processMainMenuResponse(SandboxSharedPreferences.getInstance(this).getMainMenuResponse());
            }
        }
        // Runs for every JSON-object response, handled tag or not. When there is no header row,
        // row 0 is the first menu item.
        leftMenuAdapter.notifyItemChanged(0);
    }

    @Override
    public void onSuccess(String tag, Object object, String response) {
    }

    @Override
    public void onError(String tag, Object object, int errorCode, VolleyError error) {
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isUnsubscribe) {
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every tab except currentFragment gets the message from this loop, whether it is attached
        // or not.
        for (BaseFragment tab : tabs) {
            if (tab != currentFragment) {
                tab.handleMessage(msg);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Otherwise the activity finishes outright, without
        // popping any fragment back stack.
        if (dl_main.isDrawerOpen(GravityCompat.START)) {
            dl_main.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }
    }
}
