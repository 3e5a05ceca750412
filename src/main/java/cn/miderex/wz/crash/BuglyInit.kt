/*
 * Builds a crash-report strategy from the application's channel, version name and package name,
 * then starts `CrashReport` with it; only the main process calls `init`.
 */
package cn.miderex.wz.crash

import cn.miderex.wz.WZApplication
import com.tencent.bugly.crashreport.CrashReport

/**
 * 接入腾讯 bugly
 */
object BuglyInit {

  private val appId = "YOUR_BUGLY_APP_ID"

  fun init(context: WZApplication) {
    val strategy = CrashReport.UserStrategy(context)
    strategy.setAppChannel(context.getChannelName())
    strategy.setAppVersion(context.getVersionName())
    strategy.setAppPackageName(context.packageName)

    CrashReport.initCrashReport(context, appId, true, strategy)
  }
}
