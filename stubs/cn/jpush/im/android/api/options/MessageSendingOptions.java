/* Stand-in for the JMessage SDK: notification options of a sent message (not kept: no push notification is shown on this device). */
package cn.jpush.im.android.api.options;

public class MessageSendingOptions {

    public void setShowNotification(boolean showNotification) {
    }

    public void setCustomNotificationEnabled(boolean enabled) {
    }

    public void setNotificationTitle(String notificationTitle) {
    }

    public void setNotificationText(String notificationText) {
    }
}
