/*
 * Holds the single application instance and sets up shared libraries at start-up. Proxy, push and
 * the crash-handling `Boom` run in every process; the rest run only in the main process.
 * Memory-trim callbacks set a background flag with a timestamp. The activity-resume callback
 * clears that flag and reruns `AntiCheatHelper.check` after 30 or more minutes away. Channel and
 * version helpers are read by `BuglyInit` and `AboutPresenter`.
 */
package cn.miderex.wz

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import androidx.multidex.MultiDex
import cn.miderex.wz.antiCheatModel.AntiCheatHelper
import cn.miderex.wz.commonLib.ActivityLifecycleAdapter
import cn.miderex.wz.commonLib.Boom
import cn.miderex.wz.commonLib.config.ServerConfig
import cn.miderex.wz.commonLib.device.ClipboardHelper
import cn.miderex.wz.commonLib.d.UserSession
import cn.miderex.wz.commonLib.e.ProxyManager
import cn.miderex.wz.commonLib.h.ScreenAdapter
import cn.miderex.wz.crash.BuglyInit
import cn.miderex.wz.share2.ShareHelper
import cn.miderex.wz.pushModel.PushChannelHelper
import com.meituan.android.walle.WalleChannelReader

/**
 * FileName: WZApplication
 * Descrption: 应用
 */
class WZApplication : Application() {
  /**
   * Set by `markBackground` and cleared by the resume callback registered in `onCreate`.
   */
  var inBackground = false
  /**
   * Wall-clock milliseconds of the first background mark; only `markBackground` writes it.
   */
  var backgroundTimeMillis: Long = 0
    private set
  /**
   * 标记应用进入后台，恢复到前台时检查防作弊
   */
  private fun markBackground() {
    // The guard keeps the earliest timestamp when several trim levels arrive in a row, so time
    // away counts from the first hide.
    if (!inBackground) {
      inBackground = true
      backgroundTimeMillis = System.currentTimeMillis()
    }
  }

  /**
   * Matches this pid against the running processes and returns null when none matches.
   */
  private fun getCurrentProcessName(): String? {
    val pid = Process.myPid()
    val manager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    for (process in manager.runningAppProcesses) {
      if (process.pid == pid) {
        return process.processName
      }
    }
    return null
  }

  override fun attachBaseContext(base: Context) {
    super.attachBaseContext(base)
    // Runs before `onCreate`, so classes in secondary dex files can be loaded during start-up.
    MultiDex.install(this)
  }

  fun getChannelName(): String {
    val channelInfo = WalleChannelReader.getChannelInfo(applicationContext)
    // Falls back to "0" when the APK carries no channel info.
    return channelInfo?.channel ?: "0"
  }

  fun getVersionCode(): Int {
      // Stays -1 if the lookup fails; `AboutPresenter` then treats any positive server version as
      // newer.
      var versionCode = -1
    val pm = this.packageManager
    try {
      val packageInfo = pm.getPackageInfo(this.packageName, 0)
      versionCode = packageInfo.versionCode
    } catch (e: PackageManager.NameNotFoundException) {
      e.printStackTrace()
    }
    return versionCode
  }

  fun getVersionName(): String {
    var versionName: String = "1.0"
    val pm = this.packageManager
    try {
      val packageInfo = pm.getPackageInfo(this.packageName, 0)
      versionName = packageInfo.versionName
    } catch (e: PackageManager.NameNotFoundException) {
      e.printStackTrace()
    }
    return versionName
  }

  companion object {

    /**
     * 全局唯一的 Application 对象
     */
      var instance: WZApplication? = null
      private set
  }

  override fun onCreate() {
    // Assigned before `Boom.init` and `super.onCreate`, so code run inside them can already read
    // `instance`.
    instance = this

    Boom.init(this)

    super.onCreate()

    ProxyManager.INSTANCE.setDefaultProxySelector()

    // 推送通道初始化，所有通道初始化方法，必须在各个进程中都被调用
    PushChannelHelper.initPush(this)

    // In other processes the name differs from the package name, or is null, so everything below
    // runs in the main process only.
    if (this.packageName != getCurrentProcessName()) return

    // 初始化 UserSession
    UserSession.initPrefs()

    // 初始化 Server Config
    ServerConfig.reloadHosts()

    // 屏幕适配
    ScreenAdapter.init(this)

    // 分享 SDK 初始化
    ShareHelper.initSdk(this)

    // 腾讯 bugly
    BuglyInit.init(this)

    ClipboardHelper.checkClipboard()

    registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {
      override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        if (inBackground) {
          inBackground = false
          val dur = (System.currentTimeMillis() - backgroundTimeMillis)
          // Integer division truncates: 29 min 59 s gives 29 and no check, while 30 min 0 s gives
          // 30 and triggers one.
          val min = (dur / 1000 / 60).toInt()
          if (min >= 30) {
            AntiCheatHelper.check()
          }
        }
      }
    })
    // Also checks once at every cold start of the main process.
    AntiCheatHelper.check()
  }

  override fun onTrimMemory(level: Int) {
    super.onTrimMemory(level)
    // Only these levels count as backgrounding; `TRIM_MEMORY_RUNNING_*` levels leave the flag
    // unchanged.
    if (level == TRIM_MEMORY_UI_HIDDEN
        || level == TRIM_MEMORY_BACKGROUND
        || level == TRIM_MEMORY_MODERATE
        || level == TRIM_MEMORY_COMPLETE) {
      markBackground()
    }
  }
}
