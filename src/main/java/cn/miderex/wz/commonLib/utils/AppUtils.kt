/*
 * Helpers for other installed apps: one starts a package's launch intent from an activity, the
 * other asks the package manager whether it knows a package. Both return quietly on null or empty
 * input and swallow any exception.
 */
package cn.miderex.wz.commonLib.utils

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import cn.miderex.wz.WZApplication

object AppUtils {
    /**
     * 跳转到三方应用
     */
    fun launchApp(activity: Activity?, pkgName: String?) {
        // A null activity or package means nothing is launched and no error is raised.
        if (activity == null || pkgName == null) {
            return
        }
        try {
            val intent = activity.packageManager?.getLaunchIntentForPackage(pkgName);
            if (intent != null) {
                activity.startActivity(intent);
            }
        } catch (e: Exception) {

        }
    }

    fun isAppInstalled(pkgName: String?): Boolean {
        if (CharSequenceUtils.isEmpty(pkgName)) {
            return false
        }
        try {
            // Build N and later pass MATCH_UNINSTALLED_PACKAGES and older builds pass
            // GET_UNINSTALLED_PACKAGES. getApplicationInfo throws for an unknown package, so
            // reaching the return means the lookup succeeded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                WZApplication.instance!!
                    .packageManager.getApplicationInfo(
                    pkgName!!,
                    PackageManager.MATCH_UNINSTALLED_PACKAGES
                )
            } else {
                WZApplication.instance!!.packageManager.getApplicationInfo(
                    pkgName!!,
                    PackageManager.GET_UNINSTALLED_PACKAGES
                )
            }
            return true
        } catch (e: Exception) {
        }
        return false
    }
}
