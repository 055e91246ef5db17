/*
 * Application entry point that, on process start, sets up storage, the map SDK, the location
 * service, the push and messaging clients, an analytics agent, payment channels and the WeChat
 * API, then records the app version. It keeps a static application context and LocationService for
 * use elsewhere and re-applies the user's chosen language on every configuration change.
 * handleSSLHandshake installs an SSL socket factory for later HttpsURLConnection use.
 */
package com.tordabex.sandbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.caltevan.akario.model.contentdata.LanguageType;
import com.caltevan.fileServer.storage.FileServerPreferences;
import com.caltevan.network.volley.BstXMPPApp;
import com.caltevan.utils.BstXMPPPreferences;
import com.caltevan.utils.LanguageUtil;
import com.tordabex.sandbox.chat.event.NotificationClickEventReceiver;
import com.tordabex.sandbox.controllers.InstanceController;
import com.tordabex.sandbox.modules.chat.service.LocationService;
import com.tordabex.sandbox.modules.chat.utils.StorageUtil;
import com.tordabex.sandbox.utils.AppUtils;
import com.networkbench.agent.impl.NBSAppAgent;
import com.pingplusplus.libone.PingppOne;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SandboxApp extends BstXMPPApp {

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String TINGYUN_APP_ID = "YOUR_TINGYUN_APP_ID";

    private IWXAPI weChatAPI;

    public BaseResp weChatObject = null;

    public static Context context;

    public static LocationService locationService;

    public static synchronized SandboxApp getInstance() {
        return (SandboxApp) mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK setup below so static users of SandboxApp.context see it as early as
        // possible.
        context = getApplicationContext();

        StorageUtil.init(context, null);
        SDKInitializer.initialize(this);
        // The map SDK is initialized before its coordinate type is set; BD09LL matches
        // Constants.BD09.
        SDKInitializer.setCoordType(CoordType.BD09LL);

        /***
         * 初始化定位sdk，建议在Application中创建
         */
        locationService = new LocationService(getApplicationContext());

        InstanceController.assertInstance();

        // JMessage
        // 初始化极光推送服务
        JPushInterface.init(this);
        JPushInterface.setDebugMode(false);
        JMessageClient.init(getApplicationContext(), true);
        JMessageClient.setDebugMode(false);
        JMessageClient.setNotificationFlag(7);
        // The instance is not kept; only the work done by its constructor matters here.
        new NotificationClickEventReceiver(getApplicationContext());

        // fileServerPreferences is inherited from BstXMPPApp and filled here so shared code can
        // use it.
        fileServerPreferences = FileServerPreferences.getInstance(this);
        NBSAppAgent.setLicenseKey(TINGYUN_APP_ID)
                .withLocationServiceEnabled(true) //定位功能开关，如果设置为true，sdk会采集用户地理位置信息用于用户体验分析。
                .start(getApplicationContext());

        PingppOne.enableChannels(new String[]{"cnp"});
        PingppOne.SUPPORT_FOREIGN_CARD = true;
        PingppOne.CONTENT_TYPE = "application/json";
        PingppOne.PUBLISHABLE_KEY = "YOUR_PINGPP_KEY";

        weChatAPI = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
        // registerApp follows creation so that the app id is registered before callers of
        // getWeChatAPI use it.
        weChatAPI.registerApp(WECHAT_APP_ID);

        // Stores the current version on each start, overwriting the value saved by any earlier
        // launch.
        BstXMPPPreferences.getInstance(this).setAppVersion(AppUtils.getAppCanonicalVersionName());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after super so that classes in secondary dex files can load before
        // onCreate runs.
        MultiDex.install(this); //方法数超过65536时。
    }

    public IWXAPI getWeChatAPI() {
        return weChatAPI;
    }

    public BaseResp getWeChatObject() {
        return weChatObject;
    }

    /**
     * Holds the latest WeChat response for later reading through getWeChatObject; it stays null
     * until set.
     */
    public void setWeChatObject(BaseResp weChatObject) {
        this.weChatObject = weChatObject;
    }

    public BstXMPPPreferences bstXMPPPreferences;
    public LanguageType currLanguageType;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-apply the language chosen in the app settings
        bstXMPPPreferences = BstXMPPPreferences.getInstance(this);
        currLanguageType = bstXMPPPreferences.getLanguageType();
        LanguageUtil.changeLanguage(getApplicationContext(), currLanguageType);
    }

    @SuppressLint("TrulyRandom")
    public static void handleSSLHandshake() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);

            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            // Affects every HttpsURLConnection opened afterwards; any exception is swallowed,
            // which leaves the previous default factory in place.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception ignored) {
        }
    }

    /**
     * Process-wide flags for the app to set; they return to these values whenever the process
     * restarts.
     */
    public static boolean isStart = false; // 选配 ，用户自定义
    public static boolean isNeedUpdateTip = false; // 选配 ，用户自定义
    public static String CHECK_ACCOUNT_MD5 = ""; // 选配 ，用户自定义
    public static boolean isGuestDialog = true; // 选配 ，用户自定义
}
