package com.tordabex.sandbox.ui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.XMPPService;
import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.db.FeedsNotificationDB;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.MyPreference;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.LoginInterface;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.db.EventsNotificationDB;
import com.tordabex.sandbox.modules.alerts.dialogs.SandboxGuestAlertDialog;
import com.tordabex.sandbox.modules.login.activities.LoginV3Activity;
import com.tordabex.sandbox.network.SandboxXMPPService;
import com.tordabex.sandbox.network.serverRequests.UserProfileRequests;
import com.tordabex.sandbox.ui.fragments.BaseFragment;
import com.tordabex.sandbox.utils.PermissionsUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every screen: inflates getLayoutId(), binds to the XMPP service through a Messenger,
 * hosts BaseFragments in getFragmentLayoutId() and keeps the guest, login and logout helpers.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Must stay below 65536, because the support library rejects request codes that use the upper
     * 16 bits.
     */
    private static final int REQUEST_PERMISSIONS = 30010;

    protected BaseActivity baseActivity;
    protected FragmentManager fragmentManager;
    protected BaseFragment currentFragment;
    protected Toolbar toolbar;
    protected View main_layout;
    protected BstXMPPPreferences bstXMPPPreferences;
    /**
     * Set while the guest alert is showing, so a second showLoginAlert is ignored until the alert
     * is dismissed.
     */
    public boolean isShowingLoginDialog = false;

    private AlertDialog waitDialog;
    private TextView tv_text;
    private FeedsNotificationDB feedsNotificationDB;
    private EventsNotificationDB eventsNotificationDB;
    private LoginInterface loginInterface;
    private String loginWebUrl;
    private PermissionListener permissionListener;

    /**
     * Messenger of the bound service; null until onServiceConnected.
     */
    protected Messenger mService;
    /**
     * Replies from the service arrive here and go to handleMessage.
     */
    protected final Messenger mMessenger = new Messenger(new IncomingHandler(this));
    /**
     * Holds the bindService result. onDestroy sends the unbind message and unbinds only when this
     * is true.
     */
    private boolean serviceBound = false;
    /**
     * True when the first fragment of the container went on the back stack, so popping it would
     * leave the screen empty.
     */
    private boolean firstFragmentOnBackStack = false;

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = service != null ? new Messenger(service) : null;
            // onResume usually runs before this callback, while mService is still null, so the
            // bind message is sent here once the Messenger exists.
            bindToService();
            // an activity that has already moved on (LoadingActivity to the tutorial) is not told
            if (!isFinishing()) {
                onServiceInitSuccess();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Until the service reconnects, sendMessageToService falls back to the service
            // instance held by CurrentSession.
            mService = null;
        }
    };

    /**
     * The handler holds the activity weakly, so a service keeping the messenger does not pin a
     * finished activity.
     */
    private static class IncomingHandler extends Handler {
        private final WeakReference<BaseActivity> mActivity;

        IncomingHandler(BaseActivity activity) {
            mActivity = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = mActivity.get();
            // Replies that reach a finishing or collected activity are dropped.
            if (activity != null && !activity.isFinishing()) {
                activity.handleMessage(msg);
            }
        }
    }

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = this;
        // Created with this context first, so later getInstance calls with a null service context
        // reuse it.
        bstXMPPPreferences = BstXMPPPreferences.getInstance(getApplicationContext());
        fragmentManager = getSupportFragmentManager();
        // navigateToFragment sets currentFragment only on a push. This listener puts it back in
        // step after a pop. A fragment that is not a BaseFragment leaves it unchanged.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Fragment fragment = fragmentManager.findFragmentById(getFragmentLayoutId());
                if (fragment instanceof BaseFragment)
                    currentFragment = (BaseFragment) fragment;
            }
        });
        // The content view must exist before findViews, and the toolbar must be found before
        // setupListeners, which subclasses use to attach to it.
        setContentView(getLayoutId());
        findViews();
        setupListeners();

        // BIND_AUTO_CREATE starts the service if needed. The connection arrives later, on the main
        // thread.
        serviceBound = bindService(new Intent(this, SandboxXMPPService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The service keeps only the last bound client, so the screen in front takes the replies.
        CurrentSession.setCurrentClient(mMessenger);
        // This covers a return to a screen that is already connected. On the first resume mService
        // is still null, so nothing is sent.
        bindToService();
    }

    @Override
    protected void onDestroy() {
        if (serviceBound) {
            // The service hears of the unbind while the binding still exists. The flag also stops
            // a second unbindService, which would throw IllegalArgumentException.
            sendMessageToService(XMPPService.getUnBindServiceMessage());
            unbindService(mConnection);
            serviceBound = false;
        }
        // A dialog still showing when the activity goes away leaks its window.
        if (waitDialog != null && waitDialog.isShowing())
            waitDialog.dismiss();
        super.onDestroy();
    }

    private void bindToService() {
        if (mService != null)
            sendMessageToService(XMPPService.getBindServiceMessage());
    }

    protected void findViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null)
            setSupportActionBar(toolbar);
        main_layout = findViewById(R.id.main_layout);
    }

    protected void setupListeners() {
    }

    /**
     * Container id for navigateToFragment; 0 when the screen hosts no fragment.
     */
    protected int getFragmentLayoutId() {
        return 0;
    }

    /**
     * Called on every service connection, but not while the activity is finishing.
     */
    protected void onServiceInitSuccess() {
    }

    protected void onPhoneBookUpdate() {
    }

    /**
     * Messages from the service; the current fragment gets them too.
     */
    public void handleMessage(Message msg) {
        if (currentFragment != null)
            currentFragment.callOnHandleMessage(msg);
    }

    public void sendMessageToService(Message message) {
        if (message == null)
            return;
        // replyTo makes the service's answers come back to this activity's IncomingHandler. With
        // neither a bound service nor a service in CurrentSession, the message is dropped. A
        // RemoteException is only logged.
        message.replyTo = mMessenger;
        try {
            if (mService != null) {
                mService.send(message);
            } else if (CurrentSession.getService() != null) {
                CurrentSession.getService().mMessenger.send(message);
            }
        } catch (RemoteException e) {
            XMPPServiceController.printStackTrace(e);
        }
    }

    /**
     * Shows fragment and keeps it on the back stack.
     */
    public void navigateToFragment(BaseFragment fragment) {
        if (fragment == null)
            return;
        // This is true only for the first push into an empty container. navigateToFragmentNoMemory
        // never sets it.
        if (fragmentManager.getBackStackEntryCount() == 0 && fragmentManager.findFragmentById(getFragmentLayoutId()) == null)
            firstFragmentOnBackStack = true;
        // Set before the commit, because the commit runs asynchronously and findFragmentById would
        // still return the old fragment.
        currentFragment = fragment;
        fragmentManager.beginTransaction()
                .replace(getFragmentLayoutId(), fragment)
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Shows fragment without a back stack entry.
     */
    public void navigateToFragmentNoMemory(BaseFragment fragment) {
        if (fragment == null)
            return;
        currentFragment = fragment;
        // Replace destroys the previous fragment, and back cannot bring it back.
        fragmentManager.beginTransaction()
                .replace(getFragmentLayoutId(), fragment)
                .commitAllowingStateLoss();
    }

    public void setCurrentFragment(BaseFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    public void onBackPressed() {
        // The first fragment is not popped, so back leaves the screen instead of showing it empty.
        int count = fragmentManager != null ? fragmentManager.getBackStackEntryCount() : 0;
        // For example: count 2 pops one entry. Count 1 after a first push into an empty container
        // finishes the screen. Count 1 over an existing fragment pops. Count 0 finishes.
        if (count > 1 || (count == 1 && !firstFragmentOnBackStack)) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Anchor for snackbars: the layout's main_layout, or the content view.
     */
    public View getMain_layout() {
        return main_layout != null ? main_layout : findViewById(android.R.id.content);
    }

    public SandboxPreferences getSandboxPreferences() {
        return SandboxPreferences.getInstance(this, CurrentSession.getCurrentUserUsername());
    }

    public FeedsNotificationDB getFeedsNotificationDB() {
        // Created on first use and kept for the life of this activity, so each activity has its
        // own helper.
        if (feedsNotificationDB == null)
            feedsNotificationDB = new FeedsNotificationDB(this);
        return feedsNotificationDB;
    }

    public EventsNotificationDB getEventsNotificationDB() {
        if (eventsNotificationDB == null)
            eventsNotificationDB = new EventsNotificationDB(this);
        return eventsNotificationDB;
    }

    /**
     * Drops the stored notifications about a deleted feed.
     */
    public void updateFeedDBonDeleteFeed(Integer feedId) {
        // With a null id nothing is matched and nothing is deleted.
        if (feedId == null)
            return;
        SQLiteDatabase db = getFeedsNotificationDB().getWritableDatabase();
        List<String> ids = new ArrayList<String>();
        // The feed id sits inside the JSON of the "object" column, so every row is read and
        // parsed. Column 0 is id and column 1 is object.
        Cursor cursor = db.query("feeds_notifications", new String[]{"id", "object"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            try {
                JSONObject feed = JsonUtils.getJsonObject(new JSONObject(cursor.getString(1)), "feed");
                if (feed != null && feedId == JsonUtils.getInt(feed, "id"))
                    ids.add(cursor.getString(0));
            } catch (JSONException e) {
                // A row whose JSON does not parse is skipped and kept.
                XMPPServiceController.printStackTrace(e);
            }
        }
        cursor.close();
        // Ids are gathered first and deleted after the cursor is closed, so the table does not
        // change under the open cursor.
        for (String id : ids)
            db.delete("feeds_notifications", "id = ?", new String[]{id});
    }

    public CookieManager getCookieManager() {
        return CookieManager.getInstance();
    }

    public CookieSyncManager getCookieSyncManager() {
        return CookieSyncManager.createInstance(this);
    }

    /**
     * Version name of the app, e.g. "2.3.1".
     */
    public String getFormattedVersion() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Both a missing versionName and an unknown package give "".
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    protected void showWaitDialog() {
        // The dialog is built once and reused. tv_text is its text view.
        if (waitDialog == null) {
            View layout = LayoutInflater.from(this).inflate(R.layout.layout_wait_dialog, null);
            tv_text = (TextView) layout.findViewById(R.id.tv_text);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(layout);
            waitDialog = builder.create();
            // A transparent background, so only the inflated layout is visible.
            waitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Back cannot close it. Only hideWaitDialog or onDestroy does.
            waitDialog.setCancelable(false);
        }
        waitDialog.show();
    }

    protected void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing())
            waitDialog.dismiss();
    }

    protected void enableViews() {
    }

    /************************* Display name *************************/

    /**
     * Reads the user's basic profile and reports whether it has a name to currentUserHaveDisplayName.
     * A failed read counts as having one, so the user is not held back.
     */
    public void checkDisplayName() {
        UserProfileRequests.retrieveBasicProfile(this, new NetworkResponseInterface() {
            @Override
            public void onSuccess(String tag, Object objectTag, JSONObject response) {
                // A missing or empty "name" counts as no display name.
                currentUserHaveDisplayName(!TextUtils.isEmpty(JsonUtils.getString(response, "name")));
            }

            @Override
            public void onSuccess(String tag, Object objectTag, JSONArray response) {
                // An array or string answer cannot be checked, so it counts as having a name.
                currentUserHaveDisplayName(true);
            }

            @Override
            public void onSuccess(String tag, Object objectTag, String response) {
                currentUserHaveDisplayName(true);
            }

            @Override
            public void onError(String tag, Object objectTag, int errorCode, VolleyError error) {
                currentUserHaveDisplayName(true);
            }

            @Override
            public void onNetworkUnAvailable(String tag, Object objectTag, boolean isConnected) {
                currentUserHaveDisplayName(true);
            }
        }, MyPreference.getInstance(this).getRestUserId());
    }

    /**
     * Passes the answer to the current fragment; screens override it to route the user.
     */
    public boolean currentUserHaveDisplayName(boolean haveDisplayName) {
        if (currentFragment != null)
            return currentFragment.currentUserHaveDisplayName(haveDisplayName);
        // With no current fragment, the answer comes back unchanged.
        return haveDisplayName;
    }

    /************************* Guest, login, logout *************************/

    public boolean isGuestUser() {
        return CurrentSession.isGuestUser(this);
    }

    /**
     * A guest is a user with no stored login, so the stored one is dropped.
     */
    public void setGuestUser() {
        MyPreference.getInstance(this).removeUserCredentails();
        BstXMPPPreferences.getInstance(this).removeUserCredentials();
        CurrentSession.clearGuestUserLoginState();
    }

    /**
     * Asks a guest to log in. loginInterface hears onRedirectToLogin when the user goes to the
     * login screen, onCancelLogin when the alert is closed.
     */
    public void showLoginAlert(Context context, LoginInterface loginInterface) {
        showLoginAlert(context, loginInterface, null);
    }

    /**
     * Same; webUrl is opened after the login.
     */
    public void showLoginAlert(Context context, LoginInterface loginInterface, String webUrl) {
        // A second call while an alert is open is dropped, and the first call's interface and URL
        // stay in place.
        if (isShowingLoginDialog || isFinishing())
            return;
        this.loginInterface = loginInterface;
        loginWebUrl = webUrl;
        isShowingLoginDialog = true;
        SandboxGuestAlertDialog dialog = new SandboxGuestAlertDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowingLoginDialog = false;
                // If goToLogin has already cleared loginInterface, this dismissal reports no
                // cancel. The user is told only one of the two outcomes.
                if (BaseActivity.this.loginInterface != null)
                    BaseActivity.this.loginInterface.onCancelLogin();
                BaseActivity.this.loginInterface = null;
                loginWebUrl = null;
            }
        });
        dialog.show();
    }

    /**
     * Opens the login screen; webUrl (or the one given to showLoginAlert) is opened after the
     * login.
     */
    public void goToLogin(Context context, String webUrl) {
        if (loginInterface != null)
            loginInterface.onRedirectToLogin();
        loginInterface = null;
        // A non-empty webUrl argument wins over the one stored by showLoginAlert. The stored one
        // is cleared either way.
        if (TextUtils.isEmpty(webUrl))
            webUrl = loginWebUrl;
        loginWebUrl = null;
        // A null context falls back to this activity.
        Intent intent = new Intent(context != null ? context : this, LoginV3Activity.class);
        if (!TextUtils.isEmpty(webUrl))
            intent.putExtra("GO_TO_WEB_PAGE", webUrl);
        startActivity(intent);
    }

    /**
     * Logs out of the XMPP service, clears the stored login and opens the login screen.
     *
     * @param loginOnOtherDevice true when the session was taken by another device
     */
    public void logout(boolean loginOnOtherDevice) {
        // The logout message goes out before the stored login is removed and before this activity
        // finishes, while the service binding is still in place.
        sendMessageToService(XMPPServiceController.getLogoutMessage());
        MyPreference.getInstance(this).removeUserCredentails();
        BstXMPPPreferences.getInstance(this).removeUserCredentials();
        CurrentSession.setIsLoginOnOtherDevice(loginOnOtherDevice);
        CurrentSession.clearGuestUserLoginState();
        // The next user must not see this user's roster and chats.
        CurrentSession.cleanUpTemporal();

        Intent intent = new Intent(this, LoginV3Activity.class);
        // CLEAR_TASK removes every activity in the task, so back cannot return to a logged-in
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /************************* Permissions *************************/

    /**
     * Calls listener.onGranted at once when every permission is held, otherwise asks for the
     * missing ones and answers from onRequestPermissionsResult.
     */
    public void requestPermissions(String[] permissions, PermissionListener listener) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        // When everything is held, no dialog appears and onGranted runs synchronously, before this
        // method returns.
        if (missing.isEmpty()) {
            if (listener != null)
                listener.onGranted();
        } else {
            // Only one listener waits at a time. A second request before the answer replaces the
            // first, and the first never hears back.
            permissionListener = listener;
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), REQUEST_PERMISSIONS);
        }
    }

    public void requestPermissionsMyLocation() {
        PermissionsUtils.verifyLocationPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS && permissionListener != null) {
            List<String> denied = new ArrayList<String>();
            for (int i = 0; i < permissions.length; i++) {
                // A permission with no matching grant result counts as denied.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED)
                    denied.add(permissions[i]);
            }
            PermissionListener listener = permissionListener;
            // Cleared before the call, so a listener that requests again can leave its new
            // listener in place.
            permissionListener = null;
            if (denied.isEmpty())
                listener.onGranted();
            else
                listener.onDenied(denied);
        }
    }
}
