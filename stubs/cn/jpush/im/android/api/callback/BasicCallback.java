/* Stand-in for the JMessage SDK: a result code (0 = success) and description, delivered on the main looper. */
package cn.jpush.im.android.api.callback;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
