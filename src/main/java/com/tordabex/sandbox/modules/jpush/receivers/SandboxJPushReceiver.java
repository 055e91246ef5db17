/*
 * Handles broadcasts from the push SDK and routes them by action. Only the notification-received
 * and notification-opened actions do work: both parse the push's JSON extras and branch on its
 * "type" field, and the other action handlers are empty. On receipt, order, shop, lease and event
 * pushes are stored as NotificationModel rows, forwarded to XMPPServiceController as Messages, and
 * counted in a per-type badge; service pushes become a custom message in the "service" chat
 * conversation. On open, that type's badge count drops by one and the matching screen starts. The
 * screen starts directly when the app process runs and SandboxApp.isStart is set; otherwise the
 * app is relaunched with a "bundle_notification" bundle.
 */
package com.tordabex.sandbox.modules.jpush.receivers;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

import com.caltevan.akario.XMPPService;
import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.model.InstanceModel;
import com.caltevan.common.CurrentSession;
import com.caltevan.models.NotificationModel;
import com.caltevan.modules.alerts.storage.NotificationModelDB;
import com.caltevan.utils.GetResourceUtil;
import com.caltevan.utils.NotificationPreferences;
import com.caltevan.utils.SandboxPreferences;
import com.caltevan.utils.json.JsonUtils;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.SandboxApp;
import com.tordabex.sandbox.modules.chat.bean.TypeSandboxServiceContent;
import com.tordabex.sandbox.modules.chat.controllers.ChatController;
import com.tordabex.sandbox.modules.menus.enums.SandboxMenuItemKey;
import com.tordabex.sandbox.modules.paymentagent.model.PaymentAgentTargetUserNotificationModel;
import com.tordabex.sandbox.modules.paymentagent.parsers.PaymentAgentParser;
import com.tordabex.sandbox.modules.shop.controllers.ShopOrdersUrlsUtils;
import com.tordabex.sandbox.modules.webview.fragments.FragmentWebView;
import com.tordabex.sandbox.network.serverRequests.OrdersRequests;
import com.tordabex.sandbox.ui.activities.DetailActivityNoCollapsing;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送接收类
 */
@NBSInstrumented
public class SandboxJPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or context ends handling; actions not named below are ignored without
        // error.
        if (intent == null || context == null) {
            return;
        }
        // With no logged-in user, the app's notifications are cancelled and the broadcast is
        // dropped only when the service instance exists; if getService returns null, processing
        // falls through and the push is handled as usual.
        if (CurrentSession.getCurrentUser() == null) {
            XMPPService service = CurrentSession.getService();
            if (service != null) {
                NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                return;
            }
        }
        // Extras can be null; the two handlers that read the bundle check for that first.
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            // 注册
            onRegistrationId(context, bundle);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            // 接收自定义消息
            onCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            // 接收通知
            onNotificationReceived(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            // 打开通知
            onNotificationOpened(context, bundle);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(action)) {
            // 富媒体推送
            onRichPush(context, bundle);
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
            // 连接状态改变
            onConnectionChange(context, bundle);
        }
    }

    /**
     * Registration-id broadcasts are accepted but nothing is done with them.
     */
    private void onRegistrationId(@NonNull Context context, Bundle bundle) {

    }

    private void onCustomMessage(@NonNull Context context, Bundle bundle) {

    }

    /**
     * Runs when a push is shown. Extras must be a non-empty JSON string; a parse failure returns
     * silently. For example, extras of {"type":"shop",...} store the model, send a Message with
     * what value 182, then add one to the my_shop_order count.
     */
    private void onNotificationReceived(@NonNull Context context, Bundle bundle) {
        if (bundle != null) {
            String sExtras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (!TextUtils.isEmpty(sExtras)) {
                JSONObject jsonObj;
                try {
                    jsonObj = NBSJSONObjectInstrumentation.init(sExtras);
                } catch (JSONException e) {
                    return;
                }

                // A missing type, or any value not matched below, falls through with no effect.
                String type = JsonUtils.getString(jsonObj, "type");
                if ("product_order".equals(type)) {
                    onProductOrderNotificationReceived(context, jsonObj);
                    // The count is raised only after the model has been stored and forwarded,
                    // using the preferences instance for the current username.
                    NotificationPreferences.getInstance(context, CurrentSession.getCurrentUserUsername())
                        .addNotificationCountByType(String.valueOf(SandboxMenuItemKey.my_space_order));

                } else if ("shop".equals(type)) {
                    onShopOrderNotificationReceived(context, jsonObj);
                    NotificationPreferences.getInstance(context, CurrentSession.getCurrentUserUsername())
                        .addNotificationCountByType(String.valueOf(SandboxMenuItemKey.my_shop_order));

                } else if ("lease".equals(type)) {
                    onOpenLeaseNotificationReceived(context, jsonObj);
                    NotificationPreferences.getInstance(context, CurrentSession.getCurrentUserUsername())
                        .addNotificationCountByType(String.valueOf(SandboxMenuItemKey.my_lease));
                } else if ("event".equals(type)) {
                    onOpenEventNotificationReceived(context, jsonObj);
                    NotificationPreferences.getInstance(context, CurrentSession.getCurrentUserUsername())
                        .addNotificationCountByType(String.valueOf(SandboxMenuItemKey.my_activity_order));
                } else if ("other_user_payment".equals(type)) {
                    // 支付推送只在打开通知时处理
                } else if ("service".equals(type)) {
                    // Service pushes change no badge count; they only add a chat message.
                    onReceiveServiceNotification(context, jsonObj);
                }
            }
        }
    }

    //服务号类型
    private void onReceiveServiceNotification(Context context, JSONObject jsonObj) {
        // Copies url, cover and title from the push into the custom content, then adds it as a
        // custom message to the single conversation with "service", creating that conversation the
        // first time.
        TypeSandboxServiceContent serviceContent = new TypeSandboxServiceContent();

        serviceContent.setUrl(JsonUtils.getString(jsonObj, "url"));
        serviceContent.setCover(JsonUtils.getString(jsonObj, "cover"));
        serviceContent.setTitle(JsonUtils.getString(jsonObj, "title"));

        Conversation mConv = JMessageClient.getSingleConversation("service");
        if (mConv == null) {
            mConv = Conversation.createSingleConversation("service");
        }
        mConv.createSendCustomMessage(serviceContent.getHashMapValue());
    }

    //处理支付推送
    private void onOpenPaymentNotification(Context context, JSONObject jsonObj) {
        // Parses the paying user from the push. If the app process runs and SandboxApp.isStart is
        // set, the chat with that user's XMPP username opens at once; otherwise the app is
        // relaunched with the parsed model under "direct_payment" inside the "bundle_notification"
        // extra.
        PaymentAgentTargetUserNotificationModel paymentAgentTargetUserNotificationModel =
                PaymentAgentParser.parsePaymentAgent(jsonObj);

        if (isAppAlive(context, "com.tordabex.sandbox") && SandboxApp.isStart) {
            ChatController.openJMessageChat(
                    context,
                    paymentAgentTargetUserNotificationModel.getXmppUsername(),
                    0L,
                    paymentAgentTargetUserNotificationModel.getName());
        } else {
            // getLaunchIntentForPackage gives the package's launcher activity. NEW_TASK is needed
            // because a receiver context has no activity task, and RESET_TASK_IF_NEEDED lets the
            // system reset an existing task when bringing it forward.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tordabex.sandbox");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle bundle = new Bundle();
            bundle.putSerializable("direct_payment", paymentAgentTargetUserNotificationModel);
            intent.putExtra("bundle_notification", bundle);
            context.startActivity(intent);
        }

    }

    /**
     * Uses the same store-and-forward steps as the other received handlers; only the Message what
     * value differs, 184 here.
     */
    private void onOpenEventNotificationReceived(Context context, JSONObject jsonObj) {
        NotificationModel model = parseNotificationObject(jsonObj);
        NotificationModelDB notificationModelDB = new NotificationModelDB(context);
        notificationModelDB.insertItem(model);
        // Message.obtain with a null target returns a pooled Message whose obj is the model; it is
        // handed to sendToServiceCurrentClient.
        Message msg = Message.obtain(null, 184, model);
        XMPPServiceController.sendToServiceCurrentClient(msg);
    }

    /**
     * Lease variant of the store-and-forward path, with what value 183.
     */
    private void onOpenLeaseNotificationReceived(Context context, JSONObject jsonObj) {
        NotificationModel model = parseNotificationObject(jsonObj);
        NotificationModelDB notificationModelDB = new NotificationModelDB(context);
        notificationModelDB.insertItem(model);
        Message msg = Message.obtain(null, 183, model);
        XMPPServiceController.sendToServiceCurrentClient(msg);
    }

    /**
     * Product-order variant of the store-and-forward path, with what value 176.
     */
    private void onProductOrderNotificationReceived(@NonNull Context context, JSONObject jsonObj) {
        NotificationModel model = parseNotificationObject(jsonObj);
        NotificationModelDB notificationModelDB = new NotificationModelDB(context);
        notificationModelDB.insertItem(model);
        Message msg = Message.obtain(null, 176, model);
        XMPPServiceController.sendToServiceCurrentClient(msg);
    }

    /**
     * Shop-order variant of the store-and-forward path, with what value 182.
     */
    private void onShopOrderNotificationReceived(@NonNull Context context, JSONObject jsonObj) {
        NotificationModel model = parseNotificationObject(jsonObj);
        NotificationModelDB notificationModelDB = new NotificationModelDB(context);
        notificationModelDB.insertItem(model);
        Message msg = Message.obtain(null, 182, model);
        XMPPServiceController.sendToServiceCurrentClient(msg);
    }

    /**
     * Runs when the user taps a push. Parsing follows the same rules as onNotificationReceived,
     * but each type opens a screen instead of storing data, and unknown types do nothing.
     */
    private void onNotificationOpened(@NonNull Context context, Bundle bundle) {
        if (bundle != null) {
            String sExtras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (!TextUtils.isEmpty(sExtras)) {
                JSONObject jsonObj;
                try {
                    jsonObj = NBSJSONObjectInstrumentation.init(sExtras);
                } catch (JSONException e) {
                    return;
                }

                String type = JsonUtils.getString(jsonObj, "type");
                if ("product_order".equals(type)) {
                    onOpenProductOrderNotification(context, jsonObj);

                } else if ("shop".equals(type)) {
                    onOpenShopOrderNotification(context, jsonObj);

                } else if ("lease".equals(type)) {
                    onOpenLeaseNotification(context, jsonObj);
                } else if ("event".equals(type)) {
                    onOpenActivityNotification(context, jsonObj);
                } else if ("other_user_payment".equals(type)) {
                    onOpenPaymentNotification(context, jsonObj);
                }else if ("service".equals(type)) {
                    onOpenServiceNotification(context, jsonObj);
                }
            }
        }
    }

    /**
     * Lowers the stored count for the type by one, with a floor of zero: 3 becomes 2, while 0
     * stays 0 and is written back unchanged.
     */
    private void minusOneNotification(Context context, String type) {
        int count = NotificationPreferences.getInstance(context, CurrentSession.getCurrentUserUsername())
                .getNotificationCountByType(type);
        if (count > 0) {
            count -= 1;
        }
        NotificationPreferences.getInstance(context, CurrentSession.getCurrentUserUsername())
                .saveNotificationCountByType(type, count);
    }

    /**
     * When the app is running and started, opens the chat with the service JID under the localized
     * service name; otherwise relaunches the app with notification_service_news set to true in the
     * bundle_notification extra.
     */
    private void onOpenServiceNotification(@NonNull Context context, JSONObject jsonObj) {
        if (isAppAlive(context, "com.tordabex.sandbox") && SandboxApp.isStart) {
            ChatController.openJMessageChat(
                    context,
                    InstanceModel.getServiceXmppJid(),
                    0L,
                    GetResourceUtil.getString(context, R.string.sb_sandbox_service_name));
        } else {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tordabex.sandbox");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle bundle = new Bundle();
            bundle.putBoolean("notification_service_news", true);
            intent.putExtra("bundle_notification", bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the order detail web page in a new task whether or not the app process is running: the
     * URL comes from the order id, and the order number is the title.
     */
    private void onOpenProductOrderNotification(@NonNull Context context, JSONObject jsonObj) {
        minusOneNotification(context, String.valueOf(SandboxMenuItemKey.my_space_order));

        // jsonObj is non-null after a successful parse, so a model is always returned here.
        NotificationModel model = parseNotificationObject(jsonObj);

        Intent notifyIntent = DetailActivityNoCollapsing.makeIntent(
                context,
                FragmentWebView.class.getName(),
                FragmentWebView.makeArguments(
                        OrdersRequests.getOrderDetailUrl(model.getId()),
                        model.getOrder_number(), false, null),
                true
        );

        // 设置启动模式 Intent.FLAG_ACTIVITY_NEW_TASK
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(notifyIntent);
    }

    /**
     * With an empty url, this only lowers the count. Otherwise the url opens in the web view
     * screen titled "Notification" when the app is up, or is passed as notification_url in the
     * bundle_notification extra to a fresh launch.
     */
    private void onOpenLeaseNotification(Context context, JSONObject jsonObj) {
        // The count drops before the url check, so a push without a url still lowers the badge.
        minusOneNotification(context, String.valueOf(SandboxMenuItemKey.my_lease));
        String url = JsonUtils.getString(jsonObj, "url");
        if (!TextUtils.isEmpty(url)) {
            if (isAppAlive(context, "com.tordabex.sandbox") && SandboxApp.isStart) {
                new DetailActivityNoCollapsing();

                Intent intent = DetailActivityNoCollapsing.makeIntent(
                        context,
                        FragmentWebView.class.getName(),
                        FragmentWebView.makeArguments(
                                url,
                                "Notification",
                                false,
                                null),
                        true
                );

                // NEW_TASK is required to start an activity from a receiver context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tordabex.sandbox");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                Bundle bundle = new Bundle();
                bundle.putString("notification_url", url);
                intent.putExtra("bundle_notification", bundle);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Works like the product-order case, but the detail URL is built from the current user's
     * SandboxPreferences and the order id, and it uses the my_shop_order count.
     */
    private void onOpenShopOrderNotification(@NonNull Context context, JSONObject jsonObj) {
        minusOneNotification(context, String.valueOf(SandboxMenuItemKey.my_shop_order));
        NotificationModel model = parseNotificationObject(jsonObj);

        Intent notifyIntent = DetailActivityNoCollapsing.makeIntent(
                context,
                FragmentWebView.class.getName(),
                FragmentWebView.makeArguments(
                        ShopOrdersUrlsUtils.getShopOrderDetailUrl(
                                context,
                                SandboxPreferences.getInstance(context, CurrentSession.getCurrentUserUsername()),
                                model.getId()),
                        model.getOrder_number(), false, null),
                true
        );

        // 设置启动模式 Intent.FLAG_ACTIVITY_NEW_TASK
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(notifyIntent);
    }

    /**
     * Event pushes take the same path as lease pushes, but lower the my_activity_order count
     * instead.
     */
    private void onOpenActivityNotification(Context context, JSONObject jsonObj) {
        minusOneNotification(context, String.valueOf(SandboxMenuItemKey.my_activity_order));
        String url = JsonUtils.getString(jsonObj, "url");
        if (!TextUtils.isEmpty(url)) {
            if (isAppAlive(context, "com.tordabex.sandbox") && SandboxApp.isStart) {
                new DetailActivityNoCollapsing();

                Intent intent = DetailActivityNoCollapsing.makeIntent(
                        context,
                        FragmentWebView.class.getName(),
                        FragmentWebView.makeArguments(
                                url,
                                "Notification",
                                false,
                                null),
                        true
                );

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tordabex.sandbox");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                Bundle bundle = new Bundle();
                bundle.putString("notification_url", url);
                intent.putExtra("bundle_notification", bundle);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Rich-push callbacks are accepted but not acted on.
     */
    private void onRichPush(@NonNull Context context, Bundle bundle) {

    }

    /**
     * Connection-state changes are accepted but not acted on.
     */
    private void onConnectionChange(@NonNull Context context, Bundle bundle) {

    }

    /**
     * Builds a model from the top-level type, action and timestamp, the nested "order" object's id
     * and order_number, and the nested "alert" object's en and zh texts. A null input gives a null
     * model; absent keys are left to JsonUtils to resolve.
     */
    private static NotificationModel parseNotificationObject(JSONObject jsonObj) {
        NotificationModel model = null;
        if (jsonObj != null) {
            model = new NotificationModel();
            model.setNotification_type(JsonUtils.getString(jsonObj, "type"));
            model.setActionByName(JsonUtils.getString(jsonObj, "action"));
            JSONObject orderObj = JsonUtils.getJsonObject(jsonObj, "order");
            model.setId(JsonUtils.getInt(orderObj, "id"));
            model.setOrder_number(JsonUtils.getString(orderObj, "order_number"));
            model.setTimestamp(JsonUtils.getString(jsonObj, "timestamp"));

            JSONObject alertObj = JsonUtils.getJsonObject(jsonObj, "alert");

            model.setAlert_en(JsonUtils.getString(alertObj, "en"));
            model.setAlert_zh(JsonUtils.getString(alertObj, "zh"));
        }
        return model;
    }


    /**
     * 判断指定包名的进程是否运行
     *
     * @param context 上下文
     * @param packageName 包名
     * @return 是否运行
     */
    public static boolean isAppAlive(Context context, String packageName) {
        // Returns true at the first running process whose name equals packageName; an app's main
        // process is named after its package by default, and false is returned when no name
        // matches.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(packageName)) {
                ActivityManager.RunningAppProcessInfo info = processInfos.get(i);
                Log.i("NotificationLaunch",String.format("the %s is running, isAppAlive return true ", packageName));
                return true;
            }
        }
        Log.i("NotificationLaunch",String.format("the %s is not running, isAppAlive return false ", packageName));
        return false;
    }



}
