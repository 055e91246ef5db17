/*
 * Builds request URLs for the beans feature and sends them through RequestFactory. Each request
 * carries a tag, so the shared NetworkResponseInterface callback can tell the responses apart.
 * Most endpoints sit under a "beans" segment added to the client API base. The "duiba/login" call
 * goes straight to the client base, and the invitation text comes from the parameter API base.
 * Only the fetch-by-type call sends a JSON body; the rest send null. The record list and task list
 * use makeArrayRequest, so they expect array responses and report under a tag the caller passes
 * in.
 */
package com.tordabex.sandbox.modules.redBeans.requests;

import android.content.Context;
import android.net.Uri;

import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The TAG_ constants are the tags for the object requests, apart from TAG_GET_MY_BEANS_LIST_RECORD
 * and TAG_GET_BEAN_TASK, which no method here uses because those calls take the caller's tag.
 */
public class BalanceRequests extends ServerRequest {

    public static final String TAG_POST_BEANS_BALANCE = "TAG_POST_BEANS_BALANCE";
    public static final String TAG_GET_MY_BEANS_BALANCE = "TAG_GET_MY_BEANS_BALANCE";
    public static final String TAG_GET_MY_BEANS_LIST_RECORD = "TAG_GET_MY_BEANS_LIST_RECORD";
    public static final String TAG_GET_DUIBA_URL = "TAG_GET_DUIBA_URL";
    public static final String TAG_BEAN_SUCCESS_INVITATION = "TAG_BEAN_SUCCESS_INVITATION";
    public static final String TAG_GET_BEAN_TASK = "TAG_GET_BEAN_TASK";

    /**
     * Adds the shared "beans" segment to the client API builder; callers add their own segments
     * after it, for example "beans/balance" or "beans/flows".
     */
    private static Uri.Builder getClientBeansUrlBuilder() {
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("beans");
        return builder;
    }

    //发送获取积分事件
    public static void requestFetchBeansBalanceByType(Context context, NetworkResponseInterface networkResponseInterface, Object object, EnumGetBeansType idType) {
        Uri.Builder builder = getClientBeansUrlBuilder();

        JSONObject param = new JSONObject();
        try {
            // A null idType throws NullPointerException here, before put, and the catch does not
            // handle it. A JSONException is only printed, so the POST still goes out with an empty
            // body.
            param.put("source", idType.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // method 1: POST
        RequestFactory.makeObjectRequest(context, 1, builder.toString(), param,
                networkResponseInterface, TAG_POST_BEANS_BALANCE, object, null);
    }

    //获取欢乐豆余额
    public static void requestGetMyBeansBalance(Context context, NetworkResponseInterface networkResponseInterface) {
        Uri.Builder builder = getClientBeansUrlBuilder();
        builder.appendPath("balance");
        // method 0: GET
        RequestFactory.makeObjectRequest(context, 0, builder.toString(), null,
                networkResponseInterface, TAG_GET_MY_BEANS_BALANCE, null, null);
    }

    //获取积分记录列表
    public static void requestGetMyBeansBalanceRecord(Context context, NetworkResponseInterface networkResponseInterface, String tag, int limit, int skip) {
        Uri.Builder builder = getClientBeansUrlBuilder();
        builder.appendPath("flows");

        // Limit and offset are added only when positive, so zero or a negative value leaves the
        // parameter out. For example, limit 20 and skip 0 give "beans/flows?limit=20". Note that
        // skip is sent under the name "offset".
        if (limit > 0)
            builder.appendQueryParameter("limit", String.valueOf(limit));
        if (skip > 0)
            builder.appendQueryParameter("offset", String.valueOf(skip));

        // The caller's tag is used instead of a class constant, so different list screens can tell
        // their own pages apart in the shared callback.
        RequestFactory.makeArrayRequest(context, 0, builder.toString(), null,
                networkResponseInterface, tag, null);
    }

    //获取兑吧兑换url
    public static void requestGetDuiBaUrl(Context context, NetworkResponseInterface networkResponseInterface) {
        // Starts from the client base, not the beans builder, so the path is "duiba/login" without
        // the "beans" prefix.
        Uri.Builder builder = getClientAPIUriBuilder();
        builder.appendPath("duiba");
        builder.appendPath("login");
        RequestFactory.makeObjectRequest(context, 0, builder.toString(), null,
                networkResponseInterface, TAG_GET_DUIBA_URL, null, null);
    }

    //任务列表
    public static void requestGetBeansTask(Context context, String tag, NetworkResponseInterface networkResponseInterface) {
        Uri.Builder builder = getClientBeansUrlBuilder();
        builder.appendPath("task");
        RequestFactory.makeArrayRequest(context, 0, builder.toString(), null,
                networkResponseInterface, tag, null, null);
    }

    //获取邀请内容
    public static void requestGetBeanSuccessInvitation(Context context, NetworkResponseInterface networkResponseInterface) {
        // Uses the parameter API base; the result is "by/key?key=bean_success_invitation".
        Uri.Builder builder = getParameterAPIUriBuilder();
        builder.appendPath("by");
        builder.appendPath("key");
        builder.appendQueryParameter("key", "bean_success_invitation");
        RequestFactory.makeObjectRequest(context, 0, builder.toString(), null,
                networkResponseInterface, TAG_BEAN_SUCCESS_INVITATION, null, null);
    }

    //获取积分类别
    public enum EnumGetBeansType {
        LOGIN("login"),
        REGISTER("register"),
        SHARE("share");

        private String value;

        EnumGetBeansType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
