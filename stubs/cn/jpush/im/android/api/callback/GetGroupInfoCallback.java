/* Stand-in for the JMessage SDK: the answer to JMessageClient.getGroupInfo, delivered on the main looper. */
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.GroupInfo;

public abstract class GetGroupInfoCallback {
    public GetGroupInfoCallback() {
    }

    /**
     * Ignores the flag; the SDK runs gotResult off the UI thread when false.
     */
    public GetGroupInfoCallback(boolean isRunInUIThread) {
    }

    public abstract void gotResult(int responseCode, String responseMessage, GroupInfo groupInfo);
}
