/* Stand-in for the JMessage SDK: the answer to UserInfo.getAvatarBitmap, delivered on the main looper. */
package cn.jpush.im.android.api.callback;

import android.graphics.Bitmap;

public abstract class GetAvatarBitmapCallback {
    public abstract void gotResult(int responseCode, String responseMessage, Bitmap avatarBitmap);
}
