/*
 * Checks runtime permissions against the application context in WZApplication.instance, which must
 * be set before either method is called.
 */
package cn.miderex.wz.commonLib.utils

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import cn.miderex.wz.WZApplication

object PermissionUtils {

    fun hasNetworkStatePermission(): Boolean {
        // Any exception, including a null application instance hitting the !! assertion, is
        // printed and read as not granted.
        return try {
            ContextCompat.checkSelfPermission(
                WZApplication.instance!!,
                Manifest.permission.ACCESS_NETWORK_STATE
            ) == PackageManager.PERMISSION_GRANTED
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun hasPermission(permission: String): Boolean {
        // Unlike the method above, this method lets exceptions reach the caller.
        return ContextCompat.checkSelfPermission(
            WZApplication.instance!!,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }
}
