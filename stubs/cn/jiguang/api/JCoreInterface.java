/* Stand-in for the JCore SDK (plain): the app key from the app's JPUSH_APPKEY meta-data. */
package cn.jiguang.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.jpush.im.android.AppContext;

public class JCoreInterface {

    /** The JPUSH_APPKEY meta-data of the application, or "" when it has none. */
    public static String getAppKey() {
        Context context = AppContext.context;
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("JPUSH_APPKEY") != null) {
                return info.metaData.getString("JPUSH_APPKEY");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: no key
        }
        return "";
    }
}
