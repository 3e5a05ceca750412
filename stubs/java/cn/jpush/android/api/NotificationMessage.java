// Stand-in for the JPush SDK (cn.jpush.android), which no registry serves: a notification as
// handed to JPushMessageReceiver.
package cn.jpush.android.api;

public class NotificationMessage {

    /** 通知的附加字段（JSON 文本） */
    public String notificationExtras;
}
