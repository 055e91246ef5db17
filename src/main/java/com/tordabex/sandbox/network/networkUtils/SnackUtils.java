/*
 * Shows Snackbar messages on a given view: either a long error message taken from a String or a
 * string resource, or an informational message whose length the caller picks.
 */
package com.tordabex.sandbox.network.networkUtils;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.caltevan.utils.StringUtil;

public class SnackUtils {


    /**
     * A String errorObj takes priority; any other type, including null, falls back to the errorRes
     * resource. With a null context and a non-String errorObj no lookup happens and err is passed
     * to make as it stands.
     */
    public static void showErrorSnackBar(Context context, View coordinatorLayout, Object errorObj, int errorRes) {
        String err = null;
        if (errorObj instanceof String) {
            err = (String) errorObj;
        }
        if (err == null && context != null) {
            err = context.getString(errorRes);
        }

        Snackbar
                .make(coordinatorLayout, err, Snackbar.LENGTH_LONG)
                .show();
    }


    /**
     * Shows nothing when the view is null or StringUtil.isNull(info) is true; isLong true picks
     * LENGTH_LONG, false LENGTH_SHORT.
     */
    public static void showSnackToast(View coordinatorLayout, String info, boolean isLong) {
        if (coordinatorLayout != null && !StringUtil.isNull(info)) {
            int trans = isLong ?
                    Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT;

            Snackbar
                    .make(coordinatorLayout, info, trans)
                    .show();
        }
    }

    /**
     * Passes the resource id straight to Snackbar.make, which resolves the text itself.
     */
    public static void showSnackToast(View coordinatorLayout, int resourceId, boolean isLong) {
        if (coordinatorLayout != null && !StringUtil.isNull(resourceId)) {
            int trans = isLong ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT;

            Snackbar
                    .make(coordinatorLayout, resourceId, trans)
                    .show();
        }
    }


}
