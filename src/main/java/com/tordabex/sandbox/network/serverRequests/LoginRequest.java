/*
 * Builds and sends the sign-in requests: a GET to client/auth/password, an account check, a
 * password or phone login with an optional WeChat code, a WeChat OAuth login, and a token refresh.
 * Each method starts from InstanceModel.getRESTApiUrl(), appends its path segments, and passes the
 * URL, a JSON body and an optional string map to RequestFactory.makeObjectRequest. Every method
 * wraps the caller's LoginInterface in the same adapter: JSON object responses go to onSuccess,
 * errors pass through with their code, and an unavailable network becomes onError(-1, null). Array
 * and string responses reach no caller callback.
 */
package com.tordabex.sandbox.network.serverRequests;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.caltevan.akario.model.InstanceModel;
import com.caltevan.network.LoginPostObjectGenerator;
import com.caltevan.utils.MD5Util;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.SandboxApp;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tigase.jaxmpp.core.client.Base64;

public class LoginRequest extends ServerRequest {


    /**
     * Result sink for every request in this class; onError can receive errorCode -1 with a null
     * VolleyError when the network is unavailable, so implementations must check the error for
     * null before using it.
     */
    public interface LoginInterface {
        /**
         * 成功
         * */
        void onSuccess(JSONObject result);

        /**
         * 失败
         * */
        void onError(int errorCode, VolleyError error);

    }

    /**
     * Request tag used by login, wechatLogin and refreshLogin.
     */
    public final static String TAG_STANDARD_LOGIN = "token";
    /**
     * Request tag used by both password and check, so responses from those two requests carry the
     * same tag.
     */
    public final static String TAG_STANDARD_CHECK = "check";
    /**
     * Key of the extra string map entry: check stores SandboxApp.CHECK_ACCOUNT_MD5 under it, while
     * login stores the encoded credentials.
     */
    public static final String SANDBOX_AUTH = "sandboxclientauthorization";
    /**
     * Issues a GET to client/auth/password with no body and no extra map, tagged with
     * TAG_STANDARD_CHECK.
     */
    public static void password(Context context, final LoginInterface loginInterface) {
        Uri.Builder uriBuilder = Uri.parse(InstanceModel.getRESTApiUrl()).buildUpon();
        uriBuilder.appendPath("client");
        uriBuilder.appendPath("auth");
        uriBuilder.appendPath("password");
        RequestFactory.makeObjectRequest(context,
                Request.Method.GET,
                uriBuilder.toString(),
                null,
                new NetworkResponseInterface() {
                    @Override
                    public void onSuccess(String tag, Object object, JSONArray result) {

                    }

                    @Override
                    public void onSuccess(String tag, Object object, JSONObject result) {
                        // Only this object overload forwards to the caller; the array and string
                        // overloads on either side do nothing.
                        loginInterface.onSuccess(result);
                    }

                    @Override
                    public void onSuccess(String tag, Object object, String result) {

                    }

                    @Override
                    public void onError(String tag, Object object, int errorCode,
                                        VolleyError error) {
                        loginInterface.onError(errorCode, error);
                    }

                    @Override
                    public void onNetworkUnAvailable(String tag, Object object, boolean isUnsubscribe) {
                        // No network is reported as code -1 with no VolleyError, the same way in
                        // every method of this class.
                        loginInterface.onError(-1,null);
                    }
                },
                TAG_STANDARD_CHECK,null,null);
    }



    /**
     * Chooses the body by phoneCode: an empty or null phoneCode sends {"email": code_phone};
     * otherwise, for example phoneCode "86" and code_phone "5551234", it sends {"phone":
     * "5551234", "phone_code": "86"}. The body is then POSTed to client/auth/user_check.
     */
    public static void check(Context context, final LoginInterface loginInterface,final String code_phone,final String phoneCode) {
        JSONObject post = new JSONObject();
        try {
            if(TextUtils.isEmpty(phoneCode)) {
                post.put("email", code_phone);
            } else {
                String auth = phoneCode + "-" + code_phone;
                post.put("phone", code_phone);
                post.put("phone_code", phoneCode);
            }
        } catch (JSONException e) {
            // A failed put is only printed; the request below is still sent with whatever fields
            // were already added.
            e.printStackTrace();
        }

        Map<String,String> map = new HashMap<String, String>();
        // The check request carries a fixed app-wide value from SandboxApp instead of user
        // credentials.
        map.put(SANDBOX_AUTH, SandboxApp.CHECK_ACCOUNT_MD5);

        Uri.Builder uriBuilder = Uri.parse(InstanceModel.getRESTApiUrl()).buildUpon();
        uriBuilder.appendPath("client");
        uriBuilder.appendPath("auth");
        uriBuilder.appendPath("user_check");

        RequestFactory.makeObjectRequest(context,
                Request.Method.POST,
                uriBuilder.toString(),
                post,
                new NetworkResponseInterface() {
                    @Override
                    public void onSuccess(String tag, Object object, JSONArray result) {

                    }

                    @Override
                    public void onSuccess(String tag, Object object, JSONObject result) {
                        loginInterface.onSuccess(result);
                    }

                    @Override
                    public void onSuccess(String tag, Object object, String result) {

                    }

                    @Override
                    public void onError(String tag, Object object, int errorCode,
                                        VolleyError error) {
                        loginInterface.onError(errorCode, error);
                    }

                    @Override
                    public void onNetworkUnAvailable(String tag, Object object, boolean isUnsubscribe) {
                        loginInterface.onError(-1,null);
                    }
                },
                TAG_STANDARD_CHECK,null,map);
    }


    /**
     * Short form for email-style login: it passes null for phoneCode and code, so the identity
     * gets no prefix and no wechat block is added.
     */
    public static void login(Context context, final LoginInterface loginInterface, String code_phone, String md5pwd) {
        login(context, loginInterface, code_phone, md5pwd, null, null);
    }

    public static void login(Context context, final LoginInterface loginInterface,final String code_phone,final String md5pwd,final String phoneCode,String code) {
        String auth;
        // Credentials take the form "identity:mmd5(md5pwd)". The identity is code_phone alone, or
        // "phoneCode-code_phone" when a country code is given; for example "86" and "5551234" give
        // "86-5551234:" followed by the MD5Util.mmd5 result.
        if(TextUtils.isEmpty(phoneCode)) {
            auth = code_phone + ":" + MD5Util.mmd5(md5pwd);
        } else {
            auth = phoneCode + "-" + code_phone + ":" + MD5Util.mmd5(md5pwd);
        }
        // The combined string is Base64-encoded from its default-charset bytes, so any change to
        // the format above changes what the server receives.
        auth = Base64.encode(auth.getBytes());

        Map<String,String> map = new HashMap<String, String>();
        map.put(SANDBOX_AUTH,auth);

        Uri.Builder uriBuilder = Uri.parse(InstanceModel.getRESTApiUrl()).buildUpon();
        uriBuilder.appendPath("client");
        uriBuilder.appendPath("auth");
        uriBuilder.appendPath("login");


        // The body starts from the generator's login object. When a WeChat code is present, it is
        // nested into that object under "wechat" as {"code": code, "from": "app"}.
        JSONObject post = LoginPostObjectGenerator.generateXmppLoginPostObject(context);

        if(!StringUtil.isNull(code)) {
            try {
                JSONObject weChat = new JSONObject();
                weChat.put("code", code);
                weChat.put("from", "app");
                post.put("wechat", weChat);
            } catch (JSONException e) {
                // On a JSON failure the login still goes ahead, without the wechat block.
                e.printStackTrace();
            }
        }

        RequestFactory.makeObjectRequest(context,
                Request.Method.POST,
                uriBuilder.toString(),
                post,
                new NetworkResponseInterface() {
                    @Override
                    public void onSuccess(String tag, Object object, JSONArray result) {

                    }

                    @Override
                    public void onSuccess(String tag, Object object, JSONObject result) {
                        loginInterface.onSuccess(result);
                    }

                    @Override
                    public void onSuccess(String tag, Object object, String result) {

                    }

                    @Override
                    public void onError(String tag, Object object, int errorCode,
                                        VolleyError error) {
                        loginInterface.onError(errorCode, error);
                    }

                    @Override
                    public void onNetworkUnAvailable(String tag, Object object, boolean isUnsubscribe) {
                        loginInterface.onError(-1,null);
                    }
                },
                TAG_STANDARD_LOGIN,null,map);
    }

    /**
     * Signs in with a WeChat code only. It POSTs the generator's WeChat body to
     * client/thirdparty/oauth/login with no extra map and the same tag as a normal login.
     */
    public static void wechatLogin(Context context, final LoginInterface loginInterface,String code) {

        Uri.Builder uriBuilder = Uri.parse(InstanceModel.getRESTApiUrl()).buildUpon();

        uriBuilder.appendPath("client");
        uriBuilder.appendPath("thirdparty");
        uriBuilder.appendPath("oauth");
        uriBuilder.appendPath("login");

        RequestFactory.makeObjectRequest(context,
                Request.Method.POST,
                uriBuilder.toString(),
                LoginPostObjectGenerator.generateWechatLoginPostObject(context,code),
                new NetworkResponseInterface() {
                    @Override
                    public void onSuccess(String tag, Object object, JSONArray result) {

                    }

                    @Override
                    public void onSuccess(String tag, Object object, JSONObject result) {
                        loginInterface.onSuccess(result);
                    }

                    @Override
                    public void onSuccess(String tag, Object object, String result) {

                    }

                    @Override
                    public void onError(String tag, Object object, int errorCode,
                                        VolleyError error) {
                        loginInterface.onError(errorCode, error);
                    }

                    @Override
                    public void onNetworkUnAvailable(String tag, Object object, boolean isUnsubscribe) {
                        loginInterface.onError(-1,null);
                    }
                },
                TAG_STANDARD_LOGIN,null,null);
    }
    /**
     * 刷新用户数据
     * */
    public static void refreshLogin(Context context, final LoginInterface loginInterface, int accout_id,
                                    String refresh_token) {

        //重新组装API格式
        String auth = Base64.encode((refresh_token + ":" + accout_id).getBytes());

        // The refresh credential puts the token first and the account id second before Base64
        // encoding; for example, token "abc" and id 7 give "abc:7" and the value "Basic YWJjOjc=".
        Map<String, String> map = new HashMap<String, String>();
        map.put("Authorization", "Basic " + auth);

        Uri.Builder uriBuilder = Uri.parse(InstanceModel.getRESTApiUrl()).buildUpon();

        uriBuilder.appendPath("client");
        uriBuilder.appendPath("auth");
        uriBuilder.appendPath("refresh");

        // Reuses the same generated body as login, so any change to that generator affects both
        // requests.
        RequestFactory.makeObjectRequest(context,
                Request.Method.POST,
                uriBuilder.toString(),
                LoginPostObjectGenerator.generateXmppLoginPostObject(context),
                new NetworkResponseInterface() {
                    @Override
                    public void onSuccess(String tag, Object object, JSONArray result) {

                    }

                    @Override
                    public void onSuccess(String tag, Object object, JSONObject result) {
                        loginInterface.onSuccess(result);
                    }

                    @Override
                    public void onSuccess(String tag, Object object, String result) {

                    }

                    @Override
                    public void onError(String tag, Object object, int errorCode,
                                        VolleyError error) {
                        loginInterface.onError(errorCode, error);
                    }

                    @Override
                    public void onNetworkUnAvailable(String tag, Object object, boolean isUnsubscribe) {
                        loginInterface.onError(-1, null);
                    }
                },
                TAG_STANDARD_LOGIN, null, map);
    }
}
