/*
 * Opens the system installer for an APK file and returns whether the install screen could be
 * launched. On Android N and later the file is shared through a FileProvider content URI with read
 * permission. Older versions get a plain file URI.
 */
package cn.miderex.wz.commonLib.installer

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.content.FileProvider

import cn.miderex.wz.WZApplication

import java.io.File

/**
 * APK 安装工具
 */
object ApkInstaller {

    fun installApk(context: Context?, apkFile: File?): Boolean {
        if (context != null && apkFile != null) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                val apkUri: Uri
                // From Android N a file URI passed to another app throws, so a content URI from
                // the provider registered as the package name plus this suffix is used instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    apkUri = FileProvider.getUriForFile(
                        WZApplication.instance!!,
                        WZApplication.instance!!.packageName + ".commonLib.installer.TaskWallFileProvider",
                        apkFile
                    )
                } else {
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    apkUri = Uri.fromFile(apkFile)
                }

                intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
                // The context may not be an Activity, so the installer is started in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                return true
            } catch (e: Exception) {
                return false
            }
        }
        return false
    }
}
