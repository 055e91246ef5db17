/* Stand-in for the JMessage SDK: the state of a message. */
package cn.jpush.im.android.api.enums;

public enum MessageStatus {
    /**
     * Lacks send_going and receive_fail, which the SDK's enum has.
     */
    created, send_success, send_fail, receive_success
}
