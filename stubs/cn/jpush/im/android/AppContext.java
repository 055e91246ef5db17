/* Stand-in for the JMessage SDK internals: the application context set by JMessageClient.init. */
package cn.jpush.im.android;

import android.content.Context;

public class AppContext {
    public static Context context;
}
