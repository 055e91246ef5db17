/*
 * XMPP service subclass that, once created, requests room types and file-server data, keeps the
 * connection alive with a repeating alarm, and turns incoming chat messages and group invite or
 * removal events into system notifications. Notifications are not posted at once: each show method
 * stores a NotificationModel in notificationMap and calls startNotifications, which restarts a
 * one-second timer, so a burst of events goes out together in pushNotifications, which then clears
 * the map. Network replies arrive through the NetworkResponseInterface callbacks, and only a
 * JSONArray reply tagged TAG_GET_ROOM_TYPES is stored.
 */
package com.tordabex.sandbox.network;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.caltevan.akario.XMPPService;
import com.caltevan.akario.controller.RosterModelController;
import com.caltevan.akario.model.ChatMessage;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.akario.model.RosterModel;
import com.caltevan.akario.model.contentdata.ContentData;
import com.caltevan.common.CurrentSession;
import com.caltevan.common.CurrentSessionController;
import com.caltevan.models.MemberModel;
import com.caltevan.models.NotificationModel;
import com.caltevan.utils.BitmapUtils;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.controllers.InstanceController;
import com.tordabex.sandbox.modules.fileServer.requests.GetFileServer;
import com.tordabex.sandbox.modules.main.activities.NewMainActivity;
import com.tordabex.sandbox.modules.rooms.models.RoomTypeModel;
import com.tordabex.sandbox.modules.rooms.parsers.RoomTypeParser;
import com.tordabex.sandbox.modules.rooms.requests.GetRoomTypesRequest;
import com.tordabex.sandbox.modules.rooms.storage.RoomTypeDB;
import com.tordabex.sandbox.utils.VolleyUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tigase.jaxmpp.core.client.BareJID;
import tigase.jaxmpp.core.client.xmpp.stanzas.Presence;

@NBSInstrumented
public class SandboxXMPPService extends XMPPService implements NetworkResponseInterface {

    private static final String TAG_GET_FILESERVER = "TAG_GET_FILESERVER";

    public static final String TAG = SandboxXMPPService.class.getSimpleName();

    private Context mContext;

    private NotificationManager notificationManager;

    /**
     * Pending notifications keyed by NotificationModel.toString(); a later model with the same
     * string replaces an earlier one that has not been posted yet.
     */
    private HashMap<String, NotificationModel> notificationMap = new HashMap<>();

    /**
     * Created without a Looper, so it runs the runnable on the thread that builds the service,
     * which for a Service is the main thread.
     */
    private Handler handlerPushNotifications = new Handler();

    // Pushes the collected notifications once and then stops rescheduling itself
    private Runnable pushNotificationsRunnable = new Runnable() {
        @Override
        public void run() {

            SandboxXMPPService.this.pushNotifications();
            // This run was already dequeued; the call drops any other copy still queued, so
            // nothing fires again until the next startNotifications.
            SandboxXMPPService.this.handlerPushNotifications.removeCallbacks(SandboxXMPPService.this.pushNotificationsRunnable);
        }

    };
    private int defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;

    @Override
    public void onCreate() {
        InstanceController.assertInstance();
        super.onCreate();
        mContext = this;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Both requests go out on every service creation with this service as the callback, so
        // their replies land in onSuccess or onError below.
        syncDataTables();
    }

    private void syncDataTables() {
        GetRoomTypesRequest.makeRequest(this, this);
        GetFileServer.makeRequest(this, this, TAG_GET_FILESERVER);
    }

    /**
     * Schedules an inexact RTC_WAKEUP alarm that restarts this service with the KEEP_ALIVE action,
     * first keepaliveInterval ms from now and then every keepaliveInterval ms; with 60000 the
     * first wake is about a minute away, and the system may shift it. pi and alarmMgr are
     * inherited fields that stopKeepAlive reuses.
     */
    @Override
    protected void startKeepAlive() {
        Intent i = new Intent();
        i.setClass(this, SandboxXMPPService.class);
        i.setAction("com.caltevan.akario.XMPPService.KEEP_ALIVE");
        // The same intent with request code 0 yields a matching PendingIntent each time, so a
        // repeated start replaces the earlier alarm instead of adding a second one.
        pi = PendingIntent.getService(this, 0, i, 0);
        alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + keepaliveInterval, keepaliveInterval, pi);
    }

    @Override
    protected void stopKeepAlive() {
        // Runs only once pi has been set; cancelling by that PendingIntent removes the repeating
        // alarm scheduled with it.
        if (pi != null) {
            Intent i = new Intent();
            i.setClass(this, SandboxXMPPService.class);
            i.setAction("com.caltevan.akario.XMPPService.KEEP_ALIVE");
            alarmMgr.cancel(pi);
        }
    }

    @Override
    public void showSubscribeNotification(Presence presence, RosterModel rosterModel) {

    }

    /**
     * Builds and queues a message notification. Nothing is shown for a null or group-event
     * message, when no user is logged in, for the user's own messages, for a null sender JID, for
     * the conversation currently open, or for payment-agent content.
     */
    @Override
    public void showChatNotification(ChatMessage chatMessage) {

        if (chatMessage == null || chatMessage.isGroupChatEventMessage()) {
            return;
        }

        BareJID jid = chatMessage.getRemoteUserBareJID();
        BareJID msgJid = chatMessage.getRemoteUserBareJID();

        if (CurrentSession.getCurrentUser() == null || chatMessage.getIsFromMe() || StringUtil.isNull(jid) || jid.equals(CurrentSession.getCurrentChatTo())) {
            return;
        }

        String jidUsername = "Group Chat";
        // The title stays Group Chat when either the remote JID or the message's bare JID is a
        // conference JID, and also for a contact not found among friends.
        if (!StringUtil.isConferenceJid(jid) && !StringUtil.isConferenceJid(chatMessage.getBareJID())) {
            MemberModel memberModel = CurrentSession.getFriendByJID(jid.toString());
            if (memberModel != null) {
                jidUsername = memberModel.getName();
            }
        }

        ContentData data = chatMessage.getContentData();
        if (data.getContentType() != ContentData.ContentType.TYPE_PAYMENT_AGENT) {
            String showMainContent = chatMessage.getMessage();
            NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(
                    getApplicationContext()).setContentTitle((jidUsername != null ? jidUsername : "NO NAME")).setContentText(showMainContent).setTicker("").setSmallIcon(R.drawable.ic_launcher);

            Notification notification = mNotifyBuilder.build();
            Intent notificationIntent = new Intent(getApplicationContext(), NewMainActivity.class);
            notificationIntent.putExtra("CHATROOM", msgJid);
            // The fixed 3 serves as the PendingIntent request code and as the notification_type
            // extra, so every chat notification shares one PendingIntent.
            int notificationID = 3;
            notificationIntent.putExtra("fromNotification", true);
            notificationIntent.putExtra("notification_type", notificationID);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_UPDATE_CURRENT replaces the shared PendingIntent's extras with this message's,
            // so after messages from rooms A and then B, tapping either notification opens B.
            PendingIntent pendingNotificationIntent = PendingIntent.getActivity(getApplicationContext(),
                    notificationID,
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.contentIntent = pendingNotificationIntent;
            // -1 sets every default bit, the value of DEFAULT_ALL, so sound, vibration and lights
            // all apply.
            notification.defaults = -1;

            // jidUsername is null only if a found friend has a null name; the title and this tag
            // then both fall back to NO NAME.
            String notificationName = "NO NAME";

            if (jidUsername != null) {
                notificationName = jidUsername;
            }

            NotificationModel notificationModel = new NotificationModel(notification, notificationID, notificationName);

            notificationMap.put(notificationModel.toString(), notificationModel);

            startNotifications();

        }
    }


    /**
     * Debounce: each call cancels the pending push and schedules a new one 1000 ms later, so
     * events at 0, 400 and 900 ms are all posted in a single push near 1900 ms.
     */
    private void startNotifications() {
        handlerPushNotifications.removeCallbacks(pushNotificationsRunnable);
        handlerPushNotifications.postDelayed(pushNotificationsRunnable, 1000);
    }

    /**
     * Posts only when isCloseNotification() is false, which is when the user's
     * isReceiveNotifications preference is false; otherwise the map keeps its entries and they go
     * out with a later push. Each entry is posted with its model's tag and type as the tag and id
     * for notify.
     */
    private synchronized void pushNotifications() {
        if (!isCloseNotification()) {
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(
                    NOTIFICATION_SERVICE);
            for (NotificationModel notificationModel : notificationMap.values()) {

                notificationManager.notify(notificationModel.getTag(), notificationModel.getType(), notificationModel.getNotification());
            }
            notificationMap.clear();
        }
    }

    @Override
    public void showMessageEventNotification(String jid, String nickname, ContentData data, String myNick, JIDObject from) {

    }

    /**
     * Skips a null sender and the current user's own actions. If both flags are set the removal
     * text wins because it is assigned last, and if neither is set the title stays empty.
     */
    @Override
    public void showInvitationRemoveToGroupChatNotification(JIDObject from, String room, String nickname, boolean isInvite, boolean isRemove) {
        if (from == null || CurrentSessionController.isMe(from)) {
            return;
        }
        Bitmap icon = getRosterAvatar(from);
        String title = "";
        if (isInvite) {
            title = getString(R.string.str_invite_groupchat);
        }
        if (isRemove) {
            title = getString(R.string.str_remove_groupchat);
        }
        if (StringUtil.notNull(title)) {
            // $sender$ in the resource text becomes the sender's display name, or an empty string
            // when none is found.
            title = title.replace("$sender$", getRosterName(from));
        }

        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(
                getApplicationContext()).setContentTitle((title)).setContentText(nickname).setSmallIcon(R.drawable.ic_launcher);
        if (icon != null) {
            mNotifyBuilder.setLargeIcon(icon);
        } else {
            mNotifyBuilder.setLargeIcon(getDefaultBitmap());
        }

        // Only invitations get a content intent that opens the app.
        if (isInvite) {
            Intent resultIntent = new Intent(getApplicationContext(), NewMainActivity.class);

            resultIntent.putExtra("CHATROOM", room);

            resultIntent.putExtra("fromNotification", true);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
            // Adds the back stack for the Intent (but not the Intent itself)
            stackBuilder.addParentStack(NewMainActivity.class);

            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(resultIntent);
            // Request code per room with FLAG_ONE_SHOT: the intent works for a single tap.
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            String.valueOf(room).hashCode(),
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            mNotifyBuilder.setContentIntent(resultPendingIntent);
        }

        mNotifyBuilder.setTicker(nickname);
        mNotifyBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        mNotifyBuilder.setAutoCancel(true);

        Integer notificationType = 1;
        Notification notification = mNotifyBuilder.build();
        // 1 is DEFAULT_SOUND alone, so this overrides the setDefaults call above and drops
        // vibration and lights.
        notification.defaults = 1;
        NotificationModel notificationModel = new NotificationModel(notification, notificationType, room);

        notificationMap.put(notificationModel.toString(), notificationModel);
        startNotifications();
    }

    /**
     * Returns the roster avatar decoded from base64, or the default user icon when there is no
     * roster entry or decoding gives null; null comes back only for a null JID.
     */
    private Bitmap getRosterAvatar(JIDObject responseJidObject) {

        if (responseJidObject == null) {
            return null;
        }

        Bitmap rosterAvatarImage = null;
        RosterModel sessionModel = CurrentSession.getRosterModelByJidObject(mContext, responseJidObject, null);
        if (sessionModel != null) {
            rosterAvatarImage = BitmapUtils.base64ToBitmap(sessionModel.getBase64Avatar());
        }
        if (rosterAvatarImage == null) {
            rosterAvatarImage = getDefaultBitmap();
        }

        return rosterAvatarImage;
    }

    private Bitmap getDefaultBitmap() {
        int resID = RosterModelController.getDefaultUserIconResId();
        return NBSBitmapFactoryInstrumentation.decodeResource(getResources(), resID);
    }

    /**
     * Uses the JID's own display name, then the roster's, and returns an empty string when neither
     * exists; null comes back only for a null JID.
     */
    private String getRosterName(JIDObject responseJidObject) {

        if (responseJidObject == null) {
            return null;
        }

        String displayName = responseJidObject.getDisplayName();
        if (StringUtil.isNull(displayName)) {
            displayName = CurrentSessionController.getRosterDisplayNameByJid(responseJidObject, this);
        }
        return displayName != null ? displayName : "";
    }

    private boolean isCloseNotification() {
        // The preference is read per logged-in username, so each account keeps its own setting.
        return SandboxPreferences.getInstance(getApplicationContext(), CurrentSession.getCurrentUserUsername()).isReceiveNotifications();
    }

    @Override
    public void onSuccess(String result, Object sender, JSONArray json) {
        // TextUtils.isEmpty also covers a null tag, so untagged replies are dropped before the
        // switch.
        if (TextUtils.isEmpty(result))
            return;
        switch (result) {
            case "TAG_GET_ROOM_TYPES":
                // Room-type replies are parsed and written to the local RoomTypeDB; other tags
                // fall through untouched.
                List<RoomTypeModel> roomTypeModels = RoomTypeParser.parseArray(json);
                new RoomTypeDB(this).insertItemArray(roomTypeModels);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String result, Object sender, JSONObject json) {
        if (TextUtils.isEmpty(result))
            return;
    }

    @Override
    public void onSuccess(String result, Object sender, String json) {

    }

    @Override
    public void onError(String result, Object sender, int errorCode, VolleyError error) {
        // Every failure, whatever request it came from, is handed to VolleyUtils with this service
        // as the context.
        VolleyUtils.showVolleyErrorLogAndSnack(this, null, error);
    }

    @Override
    public void onNetworkUnAvailable(String result, Object sender, boolean isConnectedToInternet) {

    }
}
