/*
 * Sends a POST that binds real-name identity details to the current user. The arguments that are
 * present are gathered into a JSON body, and the URL is the CRM API root plus
 * client/user/account/<current user id>/bind. RequestFactory then sends it with the tag
 * TAG_GET_BIND_AUTHENTICATION, and the result or error comes back through the given
 * NetworkResponseInterface.
 */
package com.tordabex.sandbox.modules.authentication.requests;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBindAuthenticationServiceRequest extends ServerRequest {
    public static int FAILED_CODE_400001 = 400001;
    public static int FAILED_CODE_400002 = 400002;
    public static int FAILED_CODE_400003 = 400003;

    private static String TAG = GetBindAuthenticationServiceRequest.class.getSimpleName();
    // 请求真实姓名 real_name
    private static final String REAL_NAME ="real_name";
    // 请求证件类型 credential_type
    private static final String CREDENTIAL_TYPE ="credential_type" ;
    // 请求证件号码 credential_no
    private static final String CREDENTIAL_NO ="credential_no" ;
    // 请求国籍 nationality
    private static final String NATIONALITY ="nationality" ;
    // 请求照片 photo
    private static final String PHOTO ="photo" ;
    // 请求面相照片 sub_photo
    private static final String SUB_PHOTO ="sub_photo" ;
    // 请求证件类型 ID CARD
    public static final String IDCARD ="id_card";
    // 请求证件类型 PASSPORT
    public static final String PASSPORT ="passport";

    /**
     * A callback shared by several requests can compare the tag it receives in onSuccess or
     * onError against this value to recognise the bind response.
     */
    public static String TAG_GET_BIND_AUTHENTICATION = "TAG_GET_BIND_AUTHENTICATION";

    /**
     * 返回get bind authentication service builder
     * @return Uri.Builder
     */
    public static Uri.Builder getBindAuthenticationServiceBuilder() {
        // Builds only the common prefix, for example <root>/client/user/account; callers append
        // their own segments to the returned builder.
        Uri.Builder builder = getRootCRMAPI();
        builder.appendPath("client");
        builder.appendPath("user");
        builder.appendPath("account");
        return builder;
    }

    /**
     * 绑定实名认证信息
     * @param realName real_name
     * @param credentialType credential_type
     * @param credentialNo credential_no
     * @param photo photo
     * @param subPhoto face photo
     * @param nationality nationality
     */
    public static void getGetBindAuthenticationService(Context mContext,
                                                       NetworkResponseInterface mainInterface,
                                                       String realName,
                                                       String credentialType,
                                                       String credentialNo,
                                                       String nationality,
                                                       String photo,
                                                       String subPhoto) {
        // A key is added only for an argument that StringUtil.isNull does not reject, so a field
        // left out is absent from the body rather than sent empty; if every argument is rejected,
        // the body is just {}.
        JSONObject mJSONObject = new JSONObject();
        try {
            if (!StringUtil.isNull(realName)) {
                mJSONObject.put(REAL_NAME, realName);
            }

            if (!StringUtil.isNull(credentialType)) {
                mJSONObject.put(CREDENTIAL_TYPE, credentialType);
            }

            if (!StringUtil.isNull(credentialNo)) {
                mJSONObject.put(CREDENTIAL_NO, credentialNo);
            }

            if (!StringUtil.isNull(nationality)) {
                mJSONObject.put(NATIONALITY, nationality);
            }

            if (!StringUtil.isNull(photo)) {
                mJSONObject.put(PHOTO, photo);
            }

            if (!StringUtil.isNull(subPhoto)) {
                mJSONObject.put(SUB_PHOTO, subPhoto);
            }


        } catch (JSONException e) {
            // A JSONException is only printed; the request is still sent with whatever keys were
            // added before it.
            e.printStackTrace();
        }

        Uri.Builder builder = getBindAuthenticationServiceBuilder();
        // The current user's REST id becomes a path segment, so id 42 gives
        // <root>/client/user/account/42/bind.
        builder.appendPath(String.valueOf(CurrentSession.getCurrentRestUserId()));
        builder.appendPath("bind");

        // The callback set is mainInterface, and the final argument is passed as null.
        RequestFactory.makeObjectRequest(mContext, Request.Method.POST, builder.toString(), mJSONObject, mainInterface, TAG_GET_BIND_AUTHENTICATION,null);
    }
}
