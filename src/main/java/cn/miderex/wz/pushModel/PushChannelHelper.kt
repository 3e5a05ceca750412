/*
 * Prepares push delivery: on Android 8.0 and above it registers one notification group and one
 * channel, then configures and starts the JPush SDK. initPush is the only public entry point, and
 * it creates the channel before JPush is initialized.
 */
package cn.miderex.wz.pushModel

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import cn.jpush.android.api.JPushInterface
import cn.miderex.wz.WZApplication

/**
 *
 * Describe: 通知渠道配置
 */

object PushChannelHelper {
    private var groupId = "weizhuan_01" // 自定义通知组ID
    private var channelId = "weizhuan_01" // 自定义通知渠道ID（仅Android 8.0及以上生效）

    private fun createChannel(context: Context) {
        // Notification channels exist only from API 26, so below that only the JPush setup in
        // initPush runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 等于Android 8.0的版本或以上
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (null != notificationManager) {
                // 创建通知组
                val notificationChannelGroup = NotificationChannelGroup(groupId, "自定义通知组")
                notificationManager.createNotificationChannelGroup(notificationChannelGroup)
                // 创建通知渠道
                val notificationChannel = NotificationChannel(channelId, "自定义通知", NotificationManager.IMPORTANCE_HIGH)
                notificationChannel.group = groupId
                notificationChannel.enableLights(true)
                notificationChannel.enableVibration(true)
                // 在通知渠道中创建通知
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }
    }

    fun initPush(context: Context) {
        createChannel(context)
        // 设置调试模式与推送渠道，然后初始化推送
        JPushInterface.setDebugMode(false)
        // Falls back to "1" when the application instance or its channel name is null.
        var channelName = WZApplication.instance?.getChannelName() ?: "1"
        JPushInterface.setChannel(context, channelName)
        JPushInterface.init(context)
    }
}
