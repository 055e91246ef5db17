/* Stand-in for the JMessage SDK: contact (friend) notifications; this IM has no friend requests, so none is posted. */
package cn.jpush.im.android.api.event;

public class ContactNotifyEvent {
}
