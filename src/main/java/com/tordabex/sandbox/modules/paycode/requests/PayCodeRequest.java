/*
 * Builds the server requests for pay codes and payment passwords. Each static method gets a URI
 * builder from a ServerRequest helper, appends path segments, builds a JSON body when one is
 * needed and passes it all to RequestFactory.makeObjectRequest with the caller's listener. The
 * request tag constant tells the listener which call a response belongs to, and the separate tag
 * argument travels with it. The methods keep no state, so they can be called in any order.
 */
package com.tordabex.sandbox.modules.paycode.requests;

import android.content.Context;
import android.net.Uri;

import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.callbacks.NetworkResponseInterface;
import com.tordabex.sandbox.network.RequestFactory;
import com.tordabex.sandbox.network.serverRequests.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCodeRequest extends ServerRequest {
  public static final String TAG_CHECK_CODE_SUBMIT = "TAG_CHECK_CODE_SUBMIT";
  public static final String TAG_CHECK_CODE_VEFIFY = "TAG_CHECK_CODE_VEFIFY_CHILD_CODE";
  public static final String TAG_CHECK_CODE_VEFIFY_CHILD_CODE = "TAG_CHECK_CODE_VEFIFY_CHILD_CODE";
  public static final String TAG_CHECK_CODE_VEFIFY_CHILD_PASSWORD = "TAG_CHECK_CODE_VEFIFY_CHILD_PASSWORD";

  public static final String TAG_CHECK_CODE_MY_PASSOWRD_STATUS = "TAG_CHECK_CODE_MY_PASSOWRD_STATUS";
  public static final String TAG_CHECK_CODE_PASSWORD_CHECK = "TAG_CHECK_CODE_PASSWORD_CHECK";

  public static void checkCodeSubmit(
      Context context, NetworkResponseInterface networkResponseListener,
      Object tag){
    // Submit sends no body and only appends its segment to the pay-code base URI.
    Uri.Builder builder = getClientPayCode();

    builder.appendPath("submit");
    RequestFactory.makeObjectRequest(
        context,
        0,
        builder.toString(),
        null,
        networkResponseListener,
        TAG_CHECK_CODE_SUBMIT,
        tag,
        null
    );
  }

  public static void checkCodeVerify(
      Context context, NetworkResponseInterface networkResponseListener,
      String code,String password){
    Uri.Builder builder = getClientPayCode();
    builder.appendPath("verify");
    // Starts as the code-only tag and switches to the password tag when a password is added, so a
    // listener can tell the two verify cases apart.
    String tag = TAG_CHECK_CODE_VEFIFY_CHILD_CODE;
    JSONObject object = new JSONObject();
    try {
      object.put("code", code);
      if (!StringUtil.isNull(password)) {
        object.put("password", password);
        tag = TAG_CHECK_CODE_VEFIFY_CHILD_PASSWORD;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The request tag is always the child-code constant, and the computed tag goes in the next
    // argument.
    RequestFactory.makeObjectRequest(
        context,
        1,
        builder.toString(),
        object,
        networkResponseListener,
        TAG_CHECK_CODE_VEFIFY_CHILD_CODE,
        tag,
        null
    );
  }

  public static void checkCodeMyPayCodeStatus(
      Context context, NetworkResponseInterface networkResponseListener,
      Object tag){
    // Unlike the pay-code calls, this call and the password check use the general client API base
    // URI under a payment segment.
    Uri.Builder builder = getClientAPIUriBuilder();
    builder.appendPath("payment");
    builder.appendPath("check_my");
    RequestFactory.makeObjectRequest(
        context,
        0,
        builder.toString(),
        null,
        networkResponseListener,
        TAG_CHECK_CODE_MY_PASSOWRD_STATUS,
        tag,
        null
    );
  }

  public static void checkCodePasswordCheck(
      Context context, NetworkResponseInterface networkResponseListener,
      Object tag,String password){
    Uri.Builder builder = getClientAPIUriBuilder();
    builder.appendPath("payment");
    builder.appendPath("password_check");
    JSONObject object = new JSONObject();
    try {
      // JSONObject.put with a null value removes the key, so a null password sends an empty
      // object.
      object.put("password", password);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestFactory.makeObjectRequest(
        context,
        1,
        builder.toString(),
        object,
        networkResponseListener,
        TAG_CHECK_CODE_PASSWORD_CHECK,
        tag,
        null
    );
  }

}
