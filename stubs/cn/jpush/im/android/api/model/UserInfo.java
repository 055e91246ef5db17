/* Stand-in for the JMessage SDK: an IM user of this device. */
package cn.jpush.im.android.api.model;

import android.os.Handler;
import android.os.Looper;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;

public class UserInfo {
    public static final int ERROR_NO_AVATAR = 871311;

    private final long userId;
    private final String userName;
    private final String nickname;

    UserInfo(long userId, String userName, String nickname) {
        this.userId = userId;
        this.userName = userName;
        this.nickname = nickname;
    }

    public long getUserID() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public String getAppKey() {
        return JCoreInterface.getAppKey();
    }

    /** Users of this IM have no avatar image, so the answer (on the main looper) is always an error and no bitmap. */
    public void getAvatarBitmap(final GetAvatarBitmapCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(ERROR_NO_AVATAR, "user has no avatar", null);
            }
        });
    }
}
