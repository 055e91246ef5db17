/*
 * Base for the app's support-library fragments. It caches activity-derived objects in onCreate,
 * inflates the subclass layout once in onCreateView and reuses it, and registers the fragment for
 * JMessageClient events until onDestroy. It also offers shared UI helpers: a reusable wait dialog,
 * OK-only message dialogs, titles and back-arrow toggles, home and login navigation, and fan-out
 * of a selected item to registered listeners. Handler messages enter through callOnHandleMessage.
 * The subclass's handleMessage sees each one first. Code 176 then starts an order-detail request
 * whose reply, through a private listener, opens the room-order popup. Other codes go to
 * fragmentCall. onCreate must run before the dialog helpers, and onCreateView must run before
 * updateUI or the popup, since they read context, resources, inflater and container.
 */
package com.tordabex.sandbox.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.caltevan.akario.controller.ViewController;
import com.caltevan.akario.db.FeedsNotificationDB;
import com.caltevan.akario.db.models.MutedGroupChatsDB;
import com.caltevan.akario.db.models.ReviewedCompanyInvitationsDB;
import com.caltevan.akario.db.models.ReviewedContactsRequestDB;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.AttachmentModel;
import com.caltevan.models.MemberCardModel;
import com.caltevan.models.NotificationModel;
import com.caltevan.models.OrderModel;
import com.caltevan.models.ProductModel;
import com.caltevan.models.RoomModel;
import com.caltevan.network.parsers.OrdersParser;
import com.caltevan.utils.ImageController;
import com.caltevan.utils.MyPreference;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.Utils;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.LoginInterface;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.db.EventsNotificationDB;
import com.tordabex.sandbox.network.networkUtils.FragmentCall;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;
import com.tordabex.sandbox.network.serverRequests.OrdersRequests;
import com.tordabex.sandbox.ui.activities.BaseActivity;
import com.tordabex.sandbox.ui.activities.DetailActivity;
import com.tordabex.sandbox.modules.login.activities.LoginV3Activity;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.alerts.dialogs.SandboxBeansAlertDialog;
import com.tordabex.sandbox.modules.alerts.dialogs.SandboxFingerPrintAndPassCodeAlertPopup;
import com.tordabex.sandbox.modules.dashboard.fragments.FragmentDashboard;
import com.tordabex.sandbox.modules.redBeans.requests.BalanceRequests;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.utils.DateUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Because it implements NetworkResponseInterface, the fragment can be passed as a request
 * callback. Every callback here is empty, so a subclass overrides only the ones its requests use.
 */
public abstract class BaseFragment extends Fragment implements NetworkResponseInterface {
    /**
     * Host activity cached in onCreate; getContext() returns this, so it is null before onCreate.
     */
    protected Activity activity;
    protected ViewGroup container;
    /**
     * Once non-null, onCreateView hands back this same view instead of inflating again; updateUI
     * sets it to null to force a rebuild.
     */
    protected ViewGroup rootView;
    protected LayoutInflater inflater;
    protected View parentView;
    protected Toolbar toolbar;
    /**
     * Built lazily by showWaitDialog and kept after dismissal so later calls reuse it;
     * resetWaitDialog throws it away to get a fresh one.
     */
    protected AlertDialog waitDialog;
    /**
     * Assigned only when the wait dialog is built, so showWaitDialog(int) must build the dialog
     * before writing to it.
     */
    protected TextView tv_text;
    protected BaseActivity baseActivity;

    protected ActionBar actionBar;
    /**
     * Both this and resources come from the same host activity in onCreate, so either can be used.
     */
    protected Resources res;
    protected Context context;
    protected Resources resources;
    protected SandboxPreferences sandboxPreferences;

    protected EventsNotificationDB eventsNotificationDB;
    protected FeedsNotificationDB feedsNotificationDB;

    protected MyPreference xmppPreferences;

    /**
     * Any entry makes isSelectMode true, and itemSelected notifies every value; the keys are never
     * read in this class.
     */
    protected Map<String, SelectedItemCallBackListener> selectCallBacks = new HashMap<String, SelectedItemCallBackListener>();
    /**
     * Receives every handler message except code 176 after the subclass's handleMessage; when null
     * those messages go only to handleMessage.
     */
    protected FragmentCall fragmentCall = null;
    protected MutedGroupChatsDB mutedGroupChatsDB;
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whatever thread
     * posts them.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Screen width in pixels, read once in onCreate from the display metrics; for example, a
     * 1080-pixel-wide display gives 1080.
     */
    protected int mWidth;

    /**
     * Takes the action when no network is available
     *
     * @param isConnectedToInternet
     */
    protected void initNoNetworkSequence(boolean isConnectedToInternet) {
        SnackUtils.showSnackToast(parentView, R.string.str_no_connected_to_internet, true);
    }

    /**
     * show interactive dialog in the current fragment
     */
    protected void showWaitDialog() {
        // The dialog is inflated only once; it needs context and resources, so this must not be
        // called before onCreate.
        if (waitDialog == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.layout_wait_dialog, null);
            tv_text = (TextView) layout.findViewById(R.id.tv_text);
            ProgressBar pb_processing = (ProgressBar) layout.findViewById(R.id.pb_processing);
            // LightingColorFilter multiplies by the first color and adds the second, tinting the
            // indeterminate spinner in the theme red.
            pb_processing.getIndeterminateDrawable().setColorFilter(
                    new LightingColorFilter(resources.getColor(R.color.sandbox_theme_red), resources.getColor(R.color.sandbox_theme_red_70pc)));

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(layout);
            waitDialog = builder.create();
            // Wrapping dialog's bg with transparent color.
            waitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Non-cancelable, so back presses and outside touches leave it up; it stays until code
            // dismisses it.
            waitDialog.setCancelable(false);
        }
        waitDialog.show();
    }

    /**
     * Drops the cached dialog so a newly inflated one is shown, which also puts tv_text back to
     * the layout's own text.
     */
    protected void resetWaitDialog() {
        if (waitDialog == null) {

            showWaitDialog();
        } else {

            waitDialog.dismiss();
            waitDialog = null;
            showWaitDialog();
        }
    }

    /**
     * Builds the dialog if needed so tv_text is assigned, then shows it and sets the label; the
     * text changes while it is already visible.
     */
    public void showWaitDialog(int textId) {
        if (waitDialog == null)
            showWaitDialog();
        waitDialog.show();
        tv_text.setText(textId);
    }

    /**
     * Only dismisses; the cached dialog stays for the next showWaitDialog call.
     */
    protected void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing())
            waitDialog.dismiss();
    }

    /**
     * Called first for every message passed to callOnHandleMessage, before the base class's own
     * handling.
     */
    public abstract void handleMessage(Message msg);

    public void onServiceInitSuccess() {

    }

    /**
     * The subclass always handles the message first. Code 176 is never forwarded to fragmentCall;
     * every other code is.
     */
    public void callOnHandleMessage(Message msg) {
        handleMessage(msg);
        switch (msg.what) {
            // product order start/end notification
            case 176: {
                // msg.obj is cast unchecked, so a 176 message carrying any other object type
                // throws ClassCastException; a null obj is skipped.
                NotificationModel notificationModel = (NotificationModel) msg.obj;
                if (notificationModel != null) {
                    String type = notificationModel.getNotification_type();
                    if ("start".equals(type) || "end".equals(type)) {
                        // Only "start" and "end" notifications fetch the order. The notification
                        // is passed along so the reply can cast it back from the caller argument.
                        OrdersRequests.getProductOrderDetail(context, networkResponseInterface, notificationModel);
                    }
                }
                break;
            }
            default:
                if (fragmentCall != null) {
                    fragmentCall.onFragmentHandleMessage(msg);
                }
                break;
        }
    }

    /**
     * Kept separate from the fragment's own callbacks, so subclass overrides of onSuccess never
     * intercept the order-detail reply. Failures and network-down callbacks are dropped, so no
     * popup appears for them.
     */
    private NetworkResponseInterface networkResponseInterface = new NetworkResponseInterface() {
        @Override
        public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {

        }

        @Override
        public void onSuccess(String TAG, Object caller, JSONArray response) {

        }

        @Override
        public void onSuccess(String TAG, Object caller, JSONObject response) {
            // Only a JSONObject reply under this tag opens the popup, and only if the order parses
            // and the caller is the notification.
            if ("TAG_GET_PRODUCT_ORDER_DETAIL".equals(TAG)) {
                OrderModel orderModel = OrdersParser.parseOrder(response);
                NotificationModel notificationModel = (NotificationModel) caller;
                if (orderModel != null && notificationModel != null) {
                    showNotificationPopup(orderModel, notificationModel);
                }
            }
        }

        @Override
        public void onSuccess(String TAG, Object caller, String response) {

        }


        @Override
        public void onError(String TAG, Object caller, int reponse_code,
                            VolleyError error) {

        }
    };

    /**
     * Request callbacks: subclasses override the ones their requests need.
     */
    @Override
    public void onSuccess(String tag, Object object, String response) {
    }

    @Override
    public void onSuccess(String tag, Object object, JSONObject response) {
    }

    @Override
    public void onSuccess(String tag, Object object, JSONArray response) {
    }

    @Override
    public void onError(String tag, Object object, int responseCode, VolleyError error) {
    }

    @Override
    public void onNetworkUnAvailable(String tag, Object object, boolean isConnectedToInternet) {
    }

    /**
     * Reads the member card from a new SandboxPreferences on context, not from the per-user
     * sandboxPreferences field. Both authed and lossed count as authenticated; a missing card or
     * any other status gives false.
     */
    protected boolean isAuthUser() {
        boolean isAuthed = false;
        MemberCardModel memberCardModel = new SandboxPreferences(context).getMemberCard();
        if (memberCardModel != null) {
            MemberCardModel.MemberCardStatus status = memberCardModel.getStatus();
            if (status == MemberCardModel.MemberCardStatus.authed || status == MemberCardModel.MemberCardStatus.lossed) {
                isAuthed = true;
            }
        }
        return isAuthed;
    }

    /**
     * Does nothing when there is no host BaseActivity.
     */
    public void sendMessageToService(Message message) {
        if (baseActivity != null) {
            baseActivity.sendMessageToService(message);
        }
    }

    /**
     * if friend get updated
     */
    public void onPhoneBookUpdated() {

    }

    protected boolean isHandleMessage() {
        return true;
    }

    /**
     * @return true if phone is connected to wifi or data mode
     */
    protected boolean isOnline() {
        // Uses getActivity(), which is null once the fragment is detached.
        return Utils.isNetwork(getActivity());
    }


    /**
     * @see Fragment#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onCreateView, so every view-building step and helper can rely on these
        // cached fields.
        activity = getActivity();
        res = activity.getResources();
        context = getActivity();
        resources = context.getResources();
        // The host is cast unchecked; an activity that is not a BaseActivity throws
        // ClassCastException here.
        baseActivity = (BaseActivity) getActivity();
        mWidth = res.getDisplayMetrics().widthPixels;
        if (baseActivity != null) {
            toolbar = baseActivity.getToolbar();
            actionBar = baseActivity.getSupportActionBar();
        }
        // Preferences are scoped to the username of the current session.
        sandboxPreferences = SandboxPreferences.getInstance(activity, CurrentSession.getCurrentUserUsername());
        // Both notification DBs come from the host activity and are shared with it; the other DB
        // helpers below are created per fragment.
        feedsNotificationDB = baseActivity.getFeedsNotificationDB();
        eventsNotificationDB = baseActivity.getEventsNotificationDB();
        mutedGroupChatsDB = new MutedGroupChatsDB(context);
        reviewedCompanyInvitationsDB = new ReviewedCompanyInvitationsDB(context);
        reviewedContactsRequestDB = new ReviewedContactsRequestDB(context);
    }

    /**
     * @see Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        // Only a FragmentWebView inside NewMainActivity switches the action bar, choosing the main
        // or detail style from the activity's current mode.
        if (activity instanceof NewMainActivity && this instanceof FragmentWebView) {
            if (((NewMainActivity) activity).isMainActionBar()) {
                ((NewMainActivity) activity).setMainPageActionBar();
            } else {
                ((NewMainActivity) activity).setDetailViewActionBar();
            }
        }
        // On every resume, DetailActivity is told which fragment is showing, so it tracks the
        // visible one.
        if (activity instanceof DetailActivity) {
            ((DetailActivity) activity).setFragment(this);
        }
    }

    /**
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view keeps its state when the fragment comes back from the back
        // stack, and skips findViews, setListeners and registration.
        if (rootView != null) return rootView;
        this.inflater = inflater;
        this.container = container;

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        parentView = rootView;
        // Views are looked up before listeners are set, since setListeners works on the fields
        // findViews assigns.
        findViews(rootView);
        setListeners();
        // IM events reach the fragment once its views are there
        JMessageClient.registerEventReceiver(this);
        return rootView;
    }

    /**
     * set the layout ID of the display.
     *
     * @return the layout id of the fragment
     */
    protected abstract int getLayoutId();

    /**
     * Takes all the findById() from rootView in this method. Don't assign too
     * many variables.
     *
     * @param view
     */
    protected void findViews(View view) {
    }

    /**
     * This method will take care of all the setOnClickListener() etc
     */
    protected void setListeners() {
    }

    /**
     * Returns the activity cached in onCreate rather than the framework's current context, so it
     * is null before onCreate.
     */
    public Context getContext() {
        return activity;
    }

    protected void setTitle(String title) {
        // An empty title is ignored. Like the resource overload below, toolbar and actionBar are
        // null-checked.
        if (activity != null && !TextUtils.isEmpty(title)) {
            activity.setTitle(title);
            if (toolbar != null)
                toolbar.setTitle(title);
            if (actionBar != null)
                actionBar.setTitle(title);
        }
    }

    /**
     * Unlike the String overload, there is no empty check: any resource id is applied to the
     * activity, toolbar and action bar.
     */
    protected void setTitle(int strRes) {
        if (activity != null) {
            activity.setTitle(strRes);
            if (toolbar != null)
                toolbar.setTitle(strRes);
            if (actionBar != null)
                actionBar.setTitle(strRes);
        }
    }

    /**
     * Message only, no title and no button listener; the OK button still closes the dialog.
     */
    protected void showMessageDialog(Context context, String message) {
        showMessageDialog(context, message, null);
    }

    protected void showMessageDialog(Context context, String message, DialogInterface.OnClickListener onClickListener) {
        showMessageDialog(context, message, null, onClickListener);
    }

    /**
     * A null context shows nothing. An empty message or title is left off the dialog, and a null
     * listener makes OK just dismiss it.
     */
    protected void showMessageDialog(Context context, String message, String title, DialogInterface.OnClickListener onClickListener) {
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
            if (!TextUtils.isEmpty(message)) builder.setMessage(message);
            if (!TextUtils.isEmpty(title)) builder.setTitle(title);
            builder.setPositiveButton(android.R.string.ok, onClickListener);
            builder.show();
        }
    }

    /**
     * Title id 0 means no title, because createMessageDialog applies only ids greater than zero.
     */
    protected void showMessageDialog(Context context, int messageId, DialogInterface.OnClickListener onClickListener) {
        showMessageDialog(context, messageId, 0, onClickListener);
    }

    /**
     * createMessageDialog returns null only for a null context, which is already excluded here.
     */
    protected void showMessageDialog(Context context, int messageId, int titleId, DialogInterface.OnClickListener onClickListener) {
        if (context != null) {
            AlertDialog.Builder builder = createMessageDialog(context, messageId, titleId);
            builder.setPositiveButton(android.R.string.ok, onClickListener);
            builder.show();
        }
    }

    /**
     * Returns a builder without buttons so callers add their own; ids of 0 or below leave out the
     * message or title.
     */
    protected AlertDialog.Builder createMessageDialog(Context context, int messageId, int titleId) {
        if (context == null) return null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
        if (messageId > 0) builder.setMessage(messageId);
        if (titleId > 0) builder.setTitle(titleId);
        return builder;
    }

    /**
     * Uses the text currently in the field as the account.
     */
    protected void showCodeSentDialog(EditText accountEditText) {
        if (accountEditText != null) {
            String userid = accountEditText.getText().toString();
            showCodeSentDialog(userid);
        }
    }

    protected void showCodeSentDialog(String userid) {
        showCodeSentDialog(userid, 0);
    }

    /**
     * An account that StringUtil.isEmail accepts gets the email wording; any other non-null value
     * gets the phone wording. A null account shows nothing.
     */
    protected void showCodeSentDialog(String userid, int titleId) {
        if (userid != null) {
            if (StringUtil.isEmail(userid)) {
                showCodeSentToEmailDialog(userid, titleId);
            } else {
                showCodeSentToPhoneDialog(userid, titleId);
            }
        }
    }

    /**
     * The shared code-sent string is filled with the word for phone and the account. The
     * bind-phone title is replaced only when titleId is greater than zero.
     */
    protected void showCodeSentToPhoneDialog(String account, int titleId) {
        if (account != null && context != null) {
            String objStr = getString(R.string.str_phone);
            String finalMessage = getString(R.string.str_code_sent_message, objStr, account);
            String alertTitle = getString(R.string.title_bind_phone_popup);
            if (titleId > 0) alertTitle = getString(titleId);
            showMessageDialog(context, finalMessage, alertTitle, null);
        }
    }

    /**
     * Same as the phone dialog, but with the email word and the bind-email default title.
     */
    protected void showCodeSentToEmailDialog(String account, int titleId) {
        if (account != null && context != null) {
            String objStr = getString(R.string.str_email);
            String finalMessage = getString(R.string.str_code_sent_message, objStr, account);
            String alertTitle = getString(R.string.title_bind_email_popup);
            if (titleId > 0) alertTitle = getString(titleId);
            showMessageDialog(context, finalMessage, alertTitle, null);
        }
    }

    /**
     * Empty hook; subclasses override to lock their inputs, paired with enableViews.
     */
    protected void disableViews() {

    }

    protected void enableViews() {

    }

    /**
     * Hides the up arrow; no-op when the host has no support action bar.
     */
    protected void hideBackButton() {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    protected void showBackButton() {
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Rebuilds the fragment's view, refer {@link #onCreateView}.
     */
    public void updateUI() {
        rootView.removeAllViews();
        rootView = null;
        container.removeAllViews();
        onCreateView(inflater, container, null);
        ViewController.showView(rootView);
        container.addView(rootView);
    }

    /***
     * @return true if any fragment is linked to this flow.
     */
    protected boolean isSelectMode() {
        // Non-empty selectCallBacks marks the fragment as opened to pick an item for another
        // fragment.
        return selectCallBacks.size() > 0;
    }

    /**
     * It can be used by a child fragment to communicate with parent fragment
     *
     * @param selectedItem
     */
    protected void callItemSelected(Object selectedItem) {
        activity.onBackPressed();
        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
        itemSelected(selectedItem);
    }

    /**
     * Allows a Fragment to communicate with another using the {@link SelectedItemCallBackListener}
     *
     * @param selectedItem
     */
    protected void itemSelected(Object selectedItem) {
        // Sending selected data back to other fragments that their item has been
        // selected.
        for (SelectedItemCallBackListener listener : selectCallBacks.values()) {
            listener.onItemSelected(selectedItem);
        }
    }

    /**
     * Returns false so the host falls back to its default back handling; subclasses return true to
     * consume the press.
     */
    public boolean onBackPressed() {
        ViewController.hideKeyboard(activity, activity.getCurrentFocus());
        return false;
    }

    public void onNewMessage() {
        //Indicates incoming message for static screen which wants be able to access any variable
    }

    /**
     * The only one of the three listener types this class calls, through itemSelected.
     */
    public interface SelectedItemCallBackListener {
        /**
         * Just pass all the selected items that should be send back to the function in while selection.
         *
         * @param selectedItems
         */
        void onItemSelected(Object selectedItems);
    }

    public interface MultiSelectedItemCallBackListener {
        /**
         * Just pass all the selected items that should be send back to the function in while selection.
         *
         * @param selectedItems
         */
        void onMutiSelectedItem(List<?> selectedItems);

    }


    public interface SelectedSeconedItemCallBackListener {
        /**
         * Just pass all the selected items that should be send back to the function in while selection.
         *
         * @param selectedItems
         */
        void onSeconedSelected(Object selectedItems);

    }

    /**
     * Builds and shows a custom dialog for a room order start or end. Both arguments must be
     * non-null, and the product is read without a null check.
     */
    protected void showNotificationPopup(OrderModel orderModel, NotificationModel notificationModel) {
        // Shows nothing if either argument is null. inflater comes from onCreateView, so this
        // needs the view to have been created.
        if (orderModel != null && notificationModel != null) {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.SandboxDialogBox);
            // This local rootView shadows the field; it is the dialog's view, not the fragment's.
            View rootView = inflater.inflate(R.layout.dialog_notifications, null);
            dialog.setView(rootView);

            CircleImageView civ_preview = (CircleImageView) rootView.findViewById(R.id.civ_preview);
            TextView tv_message = (TextView) rootView.findViewById(R.id.tv_message);
            TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
            TextView tv_type = (TextView) rootView.findViewById(R.id.tv_type);
            TextView tv_time = (TextView) rootView.findViewById(R.id.tv_time);
            View rl_done = rootView.findViewById(R.id.rl_done);

            ProductModel productModel = orderModel.getProduct();
            RoomModel roomModel = productModel.getRoom();
            // Without a room, the title and type stay at their layout text, the preview is gray,
            // and roomType stays null, which makes the tip empty.
            if (roomModel != null) {
                tv_title.setText(roomModel.getName());
                tv_type.setText(roomModel.getArea());
            }

            // Only the first attachment is used as the thumbnail, and light gray is used when
            // there is none.
            List<AttachmentModel> attachmentModels = roomModel != null ? roomModel.getAttachments() : null;
            if (attachmentModels != null && attachmentModels.size() > 0) {
                AttachmentModel attachmentModel = attachmentModels.get(0);
                ImageController.setImageThumbnail(activity, civ_preview, attachmentModel.getContent(), R.color.light_gray);
            } else {
                civ_preview.setImageResource(R.color.light_gray);
            }

            String start_time = orderModel.getStart_date();
            String end_time = orderModel.getEnd_date();

            tv_time.setText(DateUtils.getOfficeOrderFormattedTime(start_time, end_time));
            String type = notificationModel.getNotification_type();
            RoomModel.RoomType roomType = roomModel != null ? roomModel.getType() : null;
            // tip stays null for any type other than start or end, which clears the message text.
            String tip = null;
            if ("start".equals(type)) {
                tip = getStartNotificationTip(roomType, start_time);
            } else if ("end".equals(type)) {
                tip = getEndNotificationTip(roomType, end_time);
            }
            tv_message.setText(tip);

            final AlertDialog popup = dialog.create();
            // Dismisses on the first touch event that reaches rl_done, the press itself, not on a
            // completed click. Returning false leaves the event unconsumed.
            View.OnTouchListener listener = new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent arg1) {

                    switch (view.getId()) {
                        case R.id.rl_done:
                            popup.dismiss();
                            break;
                        default:
                            break;
                    }
                    return false;
                }

            };
            rl_done.setOnTouchListener(listener);
            // A transparent window background lets the custom layout's own shape show instead of
            // the dialog frame.
            popup.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            popup.show();

        }
    }

    /**
     * Empty string when the room type or start time is missing. Meeting rooms show the minutes
     * reported by DateUtils.getDifferenceInMinutes. Offices and other rooms show a today or
     * tomorrow prefix, otherwise the day count; for example, if DateUtils.getDaysTo returns 3, the
     * placeholder gets "3".
     */
    private String getStartNotificationTip(RoomModel.RoomType roomType, String start_time) {
        String tip = "";
        if (roomType != null && !TextUtils.isEmpty(start_time)) {
            switch (roomType) {
                case meeting:
                    tip = String.format(getString(R.string.str_start_conference_room), String.valueOf(DateUtils.getDifferenceInMinutes(start_time)));
                    break;
                case office:
                    if (DateUtils.isToday(start_time)) {
                        tip = String.format(getString(R.string.str_start_office), getString(R.string.str_today_prefix));
                    } else if (DateUtils.isTomorrow(start_time)) {
                        tip = String.format(getString(R.string.str_start_office), getString(R.string.str_tomorrow_prefix));
                    } else {
                        tip = String.format(getString(R.string.str_start_office), String.valueOf(DateUtils.getDaysTo(start_time)));
                    }
                    break;
                default:
                    if (DateUtils.isToday(start_time)) {
                        tip = String.format(getString(R.string.str_start_room), getString(R.string.str_today_prefix));
                    } else if (DateUtils.isTomorrow(start_time)) {
                        tip = String.format(getString(R.string.str_start_room), getString(R.string.str_tomorrow_prefix));
                    } else {
                        tip = String.format(getString(R.string.str_start_room), String.valueOf(DateUtils.getDaysTo(start_time)));
                    }
                    break;
            }
        }
        return tip;
    }

    /**
     * Mirrors the start tip with the end strings and the end time, including the empty result when
     * the type or time is missing.
     */
    private String getEndNotificationTip(RoomModel.RoomType roomType, String end_time) {
        String tip = "";
        if (roomType != null && !TextUtils.isEmpty(end_time)) {
            switch (roomType) {
                case meeting:
                    tip = String.format(getString(R.string.str_end_conference_room), String.valueOf(DateUtils.getDifferenceInMinutes(end_time)));
                    break;
                case office:
                    if (DateUtils.isToday(end_time)) {
                        tip = String.format(getString(R.string.str_end_office), getString(R.string.str_today_prefix));
                    } else if (DateUtils.isTomorrow(end_time)) {
                        tip = String.format(getString(R.string.str_end_office), getString(R.string.str_tomorrow_prefix));
                    } else {
                        tip = String.format(getString(R.string.str_end_office), String.valueOf(DateUtils.getDaysTo(end_time)));
                    }
                    break;
                default:
                    if (DateUtils.isToday(end_time)) {
                        tip = String.format(getString(R.string.str_end_room), getString(R.string.str_today_prefix));
                    } else if (DateUtils.isTomorrow(end_time)) {
                        tip = String.format(getString(R.string.str_end_room), getString(R.string.str_tomorrow_prefix));
                    } else {
                        tip = String.format(getString(R.string.str_end_room), String.valueOf(DateUtils.getDaysTo(end_time)));
                    }
                    break;
            }
        }
        return tip;
    }

    public void onDetailActionBar() {
    }

    public void onMainActionBar() {

    }

    public void onNewIntent(Intent intent) {

    }

    /**
     * Created on first use from context, so the first call must come after onCreate; a value set
     * through the setter is kept instead.
     */
    public MyPreference getXmppPreferences() {
        if (xmppPreferences == null)
            xmppPreferences = MyPreference.getInstance(context);
        return xmppPreferences;
    }

    public void setXmppPreferences(MyPreference xmppPreferences) {
        this.xmppPreferences = xmppPreferences;
    }

    /**
     * Created in onCreate together with the muted-chats DB.
     */
    protected ReviewedCompanyInvitationsDB reviewedCompanyInvitationsDB;

    protected ReviewedContactsRequestDB reviewedContactsRequestDB;

    /**
     * If the cached host is missing, re-reads it from getActivity(); the cast assumes a
     * BaseActivity host.
     */
    protected CookieManager getCookieManager() {
        if (baseActivity == null)
            baseActivity = (BaseActivity) getActivity();
        return baseActivity.getCookieManager();
    }

    protected CookieSyncManager getCookieSyncManager() {
        if (baseActivity == null)
            baseActivity = (BaseActivity) getActivity();
        return baseActivity.getCookieSyncManager();
    }

    public boolean isGuestUser() {
        return CurrentSession.isGuestUser(context);
    }

    /**
     * The host BaseActivity shows the login prompt with this context and the given listener; the
     * message argument is not passed on.
     */
    protected void showLoginAlert(LoginInterface loginInterface, String message) {
        if (baseActivity == null)
            baseActivity = (BaseActivity) getActivity();
        baseActivity.showLoginAlert(context, loginInterface);
    }

    protected void showLoginAlert() {
        showLoginAlert(null, "");
    }

    /**
     * Beans given at registration are shown once, on the first screen that checks after it.
     */
    protected void decideLoginBeans() {
        // Reads a static value left on FragmentDashboard; Integer.parseInt throws
        // NumberFormatException if it is not a whole number.
        if (!TextUtils.isEmpty(FragmentDashboard.registerBeans)) {
            SandboxBeansAlertDialog dialog = new SandboxBeansAlertDialog(activity);
            // For example, a stored "50" shows the REGISTER beans dialog for 50 beans.
            dialog.updateView(BalanceRequests.EnumGetBeansType.REGISTER, Integer.parseInt(FragmentDashboard.registerBeans));
            // Cleared before showing, so later checks, from any screen, find it empty.
            FragmentDashboard.registerBeans = null;
            dialog.show();
        }
    }

    /**
     * A guest who went to the login from a prompt here and came back logged in gets the screen
     * redrawn for the user.
     */
    protected void decideGuestShowAlert() {
        if (!isGuestUser() && CurrentSession.getGuestUUserLoginState() == 2) {
            // The state is cleared before the rebuild, so the redraw happens once per login.
            CurrentSession.clearGuestUserLoginState();
            updateUI();
        }
    }

    protected void showFingerPrintAndPassCodeAlertPopup(SandboxFingerPrintAndPassCodeAlertPopup.OnPayValidResultLitener listener, boolean isSetPassword) {
        SandboxFingerPrintAndPassCodeAlertPopup popup = new SandboxFingerPrintAndPassCodeAlertPopup(activity, this);
        popup.setOnPayValidResultLitener(listener);
        // true opens the passcode entry for a pay request; false opens the no-passcode-set view.
        popup.updateView(isSetPassword ? SandboxFingerPrintAndPassCodeAlertPopup.ShowPasscodeType.pass_code_pay_request
                : SandboxFingerPrintAndPassCodeAlertPopup.ShowPasscodeType.no_set_pass_code);
        popup.show();
    }

    /**
     * Receiver for login-state events from the IM SDK on the main thread; empty here so subclasses
     * can react.
     */
    public void onEventMainThread(LoginStateChangeEvent event) {
    }

    @Override
    public void onDestroy() {
        // Unregisters before the framework teardown so the destroyed fragment receives no further
        // IM events.
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroy();
    }

    protected void goToHomePage() {
        Intent intent = new Intent(getActivity(), NewMainActivity.class);
        // CLEAR_TOP removes the activities above an existing NewMainActivity in the task; the
        // current activity is then finished as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    protected void goToLoginWithNoMemeory() {
        // Same pattern as goToHomePage, with the login screen as the target.
        Intent intent = new Intent(getActivity(), LoginV3Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Returns the argument unchanged; subclasses can override with a real check.
     */
    public boolean currentUserHaveDisplayName(boolean isAccessSecure) {
        return isAccessSecure;
    }

    /**
     * Does nothing without a host BaseActivity.
     */
    public void checkDisplayName() {
        if (baseActivity != null)
            baseActivity.checkDisplayName();
    }

}
