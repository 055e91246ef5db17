/*
 * Builds the JSON bodies posted for login. The client object holds the session id, a fixed name,
 * OS and device text and the app version. The device object holds a token from DeviceUtils and a
 * fixed platform. The code-based variant repeats these steps and adds a wechat object holding the
 * code, and makeWechatCodeString prefixes a code with the current time. A JSONException is printed
 * through XMPPServiceController instead of being thrown, and the affected keys are then absent
 * from the result.
 */
package com.caltevan.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.common.CurrentSessionController;
import com.caltevan.utils.DeviceUtils;
import com.caltevan.utils.StringUtil;
import com.caltevan.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPostObjectGenerator {

    private static final String NAME = "Sandbox Andorid";

    public static JSONObject generateXmppLoginPostObject(Context context) {
        JSONObject rootObject = new JSONObject();
        JSONObject clientJsonObject = new JSONObject();
        JSONObject deviceJsonObject = new JSONObject();

        Integer id = CurrentSessionController.getUII(context);
        String name = NAME;
        // Formats as "android <release>, <brand> <model>". For example, release 12, brand acme and
        // model X1 give "android 12, acme X1".
        String os = String.format("%s %s, %s %s", "android", Build.VERSION.RELEASE, Build.BRAND, Build.MODEL);
        String version = Utils.getAppVersionName(context);
        // Each client field is added only when StringUtil.notNull passes. Each put has its own
        // catch, so one failed field does not stop the others.
        if (StringUtil.notNull(id)) {
            try {
                clientJsonObject.put("id", id);
            } catch (JSONException e) {
                XMPPServiceController.printStackTrace(e);
            }
        }
        if (StringUtil.notNull(name)) {
            try {
                clientJsonObject.put("name", name);
            } catch (JSONException e) {
                XMPPServiceController.printStackTrace(e);
            }
        }
        if (StringUtil.notNull(os)) {
            try {
                clientJsonObject.put("os", os);
            } catch (JSONException e) {
                XMPPServiceController.printStackTrace(e);
            }
        }
        if (StringUtil.notNull(version)) {
            try {
                clientJsonObject.put("version", version);
            } catch (JSONException e) {
                XMPPServiceController.printStackTrace(e);
            }
        }

        try {
            // Reading the identifier may throw SecurityException. It is printed, the token is left
            // out, and platform is still added below.
            String token = DeviceUtils.getDeviceIMEI(context);
            if (StringUtil.notNull(token)) {
                try {
                    deviceJsonObject.put("token", token);
                } catch (JSONException e) {
                    XMPPServiceController.printStackTrace(e);
                }
            }
        } catch (SecurityException e) {
            XMPPServiceController.printStackTrace(e);
        }
        String platform = "android";
        try {
            deviceJsonObject.put("platform", platform);
        } catch (JSONException e) {
            XMPPServiceController.printStackTrace(e);
        }

        try {
            // The nested objects are attached only after they are filled. A JSONException here is
            // printed and the partly built root is still returned.
            rootObject.put("client", clientJsonObject);
            rootObject.put("device", deviceJsonObject);
        } catch (JSONException e) {
            XMPPServiceController.printStackTrace(e);
        }
        return rootObject;
    }

    public static JSONObject generateWechatLoginPostObject(Context context, String code) {
        // Client and device are built exactly as in generateXmppLoginPostObject; only the wechat
        // object added at the end differs.
        JSONObject rootObject = new JSONObject();
        JSONObject clientJsonObject = new JSONObject();
        JSONObject deviceJsonObject = new JSONObject();

        Integer id = CurrentSessionController.getUII(context);
        String name = NAME;
        String os = String.format("%s %s, %s %s", "android", Build.VERSION.RELEASE, Build.BRAND, Build.MODEL);
        String version = Utils.getAppVersionName(context);
        if (StringUtil.notNull(id)) {
            try {
                clientJsonObject.put("id", id);
            } catch (JSONException e) {
                XMPPServiceController.printStackTrace(e);
            }
        }
        if (StringUtil.notNull(name)) {
            try {
                clientJsonObject.put("name", name);
            } catch (JSONException e) {
                XMPPServiceController.printStackTrace(e);
            }
        }
        if (StringUtil.notNull(os)) {
            try {
                clientJsonObject.put("os", os);
            } catch (JSONException e) {
                XMPPServiceController.printStackTrace(e);
            }
        }
        if (StringUtil.notNull(version)) {
            try {
                clientJsonObject.put("version", version);
            } catch (JSONException e) {
                XMPPServiceController.printStackTrace(e);
            }
        }

        try {
            String token = DeviceUtils.getDeviceIMEI(context);
            if (StringUtil.notNull(token)) {
                try {
                    deviceJsonObject.put("token", token);
                } catch (JSONException e) {
                    XMPPServiceController.printStackTrace(e);
                }
            }
        } catch (SecurityException e) {
            XMPPServiceController.printStackTrace(e);
        }
        String platform = "android";
        try {
            deviceJsonObject.put("platform", platform);
        } catch (JSONException e) {
            XMPPServiceController.printStackTrace(e);
        }

        try {
            rootObject.put("client", clientJsonObject);
            rootObject.put("device", deviceJsonObject);
        } catch (JSONException e) {
            XMPPServiceController.printStackTrace(e);
        }

        JSONObject wechatJsonObject = new JSONObject();
        try {
            // The code is sent as given. With org.json a null value stores no key, so a null code
            // leaves the wechat object empty.
            wechatJsonObject.put("code", code);
            rootObject.put("wechat", wechatJsonObject);
        } catch (JSONException e) {
            XMPPServiceController.printStackTrace(e);
        }
        return rootObject;
    }

    public static String makeWechatCodeString(String origin) {
        // Null or empty input returns null instead of a prefixed string.
        if (TextUtils.isEmpty(origin)) return null;
        long timestamp = System.currentTimeMillis();
        // Prefixes the current epoch milliseconds and an underscore. For example, origin "abc" at
        // 1000 ms gives "1000_abc", so calls in different milliseconds yield different strings for
        // the same origin.
        return timestamp + "_" + origin;
    }
}
