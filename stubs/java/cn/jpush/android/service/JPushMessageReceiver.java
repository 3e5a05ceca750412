// Stand-in for the JPush SDK (cn.jpush.android), which no registry serves: a broadcast receiver
// that turns the JPushInterface broadcasts (registration id, notification opened) into the
// callbacks below; the other callbacks are never fired here.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            onRegister(context, intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            NotificationMessage message = new NotificationMessage();
            message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            onNotifyMessageOpened(context, message);
        }
    }

    /** 设备注册成功，得到 registrationId */
    public void onRegister(Context context, String registrationId) {
    }

    /** 用户点开了通知 */
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    /** 通知到达 */
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    /** 命令的结果 */
    public void onCommandResult(Context context, CmdMessage message) {
    }

    /** 与推送服务的连接状态变化 */
    public void onConnected(Context context, boolean isConnected) {
    }
}
