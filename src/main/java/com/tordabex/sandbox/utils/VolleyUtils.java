package com.tordabex.sandbox.utils;

import android.content.Context;
import android.view.View;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.caltevan.models.ErrorModel;
import com.caltevan.network.parsers.ErrorParser;
import com.caltevan.utils.MLog;
import com.caltevan.utils.StringUtil;
import com.tordabex.sandbox.R;
import com.tordabex.sandbox.network.networkUtils.SnackUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Logs Volley errors and shows them to the user: the server's error message when the body
 * has one ({"code":int,"message":str}), a generic text otherwise.
 */
public class VolleyUtils {

    private static final String TAG = "VolleyUtils";

    /**
     * The error body as an ErrorModel, or null when there is no readable body.
     */
    public static ErrorModel getErrorObject(VolleyError error) {
        if (error == null || error.networkResponse == null || error.networkResponse.data == null) {
            return null;
        }
        try {
            String body = new String(error.networkResponse.data, "UTF-8");
            return ErrorParser.getError(new JSONObject(body));
        } catch (JSONException | UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Shows the model's message; without one, the generic network error.
     */
    public static void showErrorSnack(ErrorModel errorModel, View parentView) {
        if (parentView == null) {
            return;
        }
        if (errorModel != null && !StringUtil.isNull(errorModel.getErrorMessage())) {
            SnackUtils.showSnackToast(parentView, errorModel.getErrorMessage(), true);
        } else {
            SnackUtils.showSnackToast(parentView, R.string.str_network_error, true);
        }
    }

    public static void showVolleyError(View parentView, VolleyError error) {
        if (error instanceof NoConnectionError) {
            SnackUtils.showSnackToast(parentView, R.string.str_no_connected_to_internet, true);
        } else {
            showErrorSnack(getErrorObject(error), parentView);
        }
    }

    /**
     * Logs the error, then shows it on parentView (nothing is shown without a view).
     */
    public static void showVolleyErrorLogAndSnack(Context context, View parentView, VolleyError error) {
        MLog.e(TAG, error == null ? "null error" : error.toString());
        showVolleyError(parentView, error);
    }
}
