/*
 * Checks and requests runtime permissions for ShellActivity and reports back through its
 * callbacks; the phone permission uses request code 0 and the storage-and-location group uses code
 * 1.
 */
package cn.miderex.wz.shellModel

import android.Manifest
import permissions.dispatcher.PermissionUtils
import androidx.core.app.ActivityCompat

val PHONE_PERMISSIONS = arrayOf(Manifest.permission.READ_PHONE_STATE)

private val STORAGE_PERMISSIONS = arrayOf(
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION
)

fun requestPhonePermissions(activity: ShellActivity) {
    // Already held: continue at once; rationale needed: explain in a dialog first; otherwise ask
    // the system directly.
    if (PermissionUtils.hasSelfPermissions(activity, *PHONE_PERMISSIONS)) {
        activity.onPermissionGranted()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, *PHONE_PERMISSIONS)) {
        activity.showPermissionDialog(WeakPermissionCallback(activity))
    } else {
        ActivityCompat.requestPermissions(activity, PHONE_PERMISSIONS, 0)
    }
}

fun requestStoragePermissions(activity: ShellActivity) {
    // All four must be held to count as granted, and this group has no rationale step.
    if (PermissionUtils.hasSelfPermissions(activity, *STORAGE_PERMISSIONS)) {
        activity.onStorageGranted()
    } else {
        ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 1)
    }
}
