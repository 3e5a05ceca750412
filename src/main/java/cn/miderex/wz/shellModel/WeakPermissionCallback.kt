/*
 * Answers the rationale dialog without keeping ShellActivity alive: proceed re-requests the phone
 * permission with code 0, cancel closes the activity, and both do nothing once the activity has
 * been collected.
 */
package cn.miderex.wz.shellModel

import permissions.dispatcher.PermissionRequest
import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference

class WeakPermissionCallback(target: ShellActivity): PermissionRequest {
    private val activityRef = WeakReference(target)

    override fun proceed() {
        val activity = activityRef.get()
        if (null != activity) {
            ActivityCompat.requestPermissions(activity, PHONE_PERMISSIONS, 0)
        }
    }

    override fun cancel() {
        val activity = activityRef.get()
        activity?.closeActivity()
    }
}
