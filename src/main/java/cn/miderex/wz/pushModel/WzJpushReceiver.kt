/*
 * Handles JPush SDK callbacks: opening a notification sends the url from its extras to one of two
 * web shell activities, registration stores the device's registration id in UserSession, and the
 * other callbacks only log. Each callback stands alone, and no state is kept between them.
 */
package cn.miderex.wz.pushModel

import android.content.Context
import android.text.TextUtils
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import cn.miderex.wz.commonLib.d.UserSession
import cn.miderex.wz.commonLib.utils.LogUtil
import cn.miderex.wz.shell2Model.Shell2Activity
import cn.miderex.wz.shellModel.ShellActivity
import com.google.gson.Gson

class WzJpushReceiver : JPushMessageReceiver() {
    /**
     * 通知消息打开的回调
     */
    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        try {
            val extrasJson = message?.notificationExtras
            // Extras are parsed into an untyped map, so a numeric urlType arrives as a Double;
            // missing or malformed extras throw and end in the catch, which only logs.
            val extras = Gson().fromJson<Map<String, Any?>>(extrasJson, MutableMap::class.java)
            val url = extras["url"] as String?
            val isYsd = extras["urlType"]
            // A urlType of 0 as a number (0.0) or as the string "0" opens ShellActivity; any other
            // value, including an absent one, opens Shell2Activity with the same url, which may be
            // null.
            if (isYsd == 0.0 || isYsd == "0") {
                ShellActivity.start(context, url)
            } else {
                Shell2Activity.start(context, url)
            }
        } catch (e: Exception) {
            LogUtil.error("onNotifyMessageOpened,error:$e")
        }
    }

    /**
     * 命令消息返回的回调
     */
    override fun onCommandResult(context: Context?, message: CmdMessage?) {
        LogUtil.error("====cmdMessage:${message?.msg}")
    }

    /**
     * 设备注册成功返回registrationId的回调
     */
    override fun onRegister(context: Context?, registrationId: String?) {
        LogUtil.debug("====:$registrationId")
        // Null or empty ids are skipped, so this code never overwrites a stored id with an empty
        // value.
        if (!TextUtils.isEmpty(registrationId)) {
            UserSession.setJpushRid(registrationId)
        }
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageArrived(context, message)
    }

    override fun onConnected(context: Context?, isConnected: Boolean) {
        LogUtil.error("====isConnected:$isConnected")
    }
}
