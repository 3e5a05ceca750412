/*
 * Asks the server whether a newer app build exists and offers to install it. UpdateCheckCallback
 * handles responses with errorCode 0 whose updateVersion parses to a number above the running
 * version code. For those it shows a dialog whose message is the server's description or a bundled
 * default. Confirming downloads the APK from the returned URL and hands the finished file to the
 * installer, while cancelling only closes the dialog.
 */
package cn.miderex.wz.shellModel.install

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import cn.miderex.wz.R
import cn.miderex.wz.WZApplication
import cn.miderex.wz.commonLib.bean.UpdateInfoResp
import cn.miderex.wz.commonLib.download.ApkDownloader
import cn.miderex.wz.commonLib.g.ResultCallback
import cn.miderex.wz.commonLib.installer.ApkInstaller
import cn.miderex.wz.commonLib.net.ApiClient
import cn.miderex.wz.commonLib.utils.CharSequenceUtils
import cn.miderex.wz.shellModel.ShellContract
import java.io.File

object UpdateChecker {
    /**
     * 版本更新检测
     */
   fun checkUpdate(view: ShellContract.IShellView) {
        ApiClient.fetchUpdateInfo().subscribe(UpdateCheckCallback(view));
    }

    class UpdateCheckCallback(private val shellView: ShellContract.IShellView) :
        ResultCallback<UpdateInfoResp?>() {
        override fun onSuccess(result: UpdateInfoResp?) {
            // A null response or any nonzero errorCode ends the check without showing anything.
            if (result != null && result.errorCode == 0) {
                try {
                    val updateVersion = result.data?.updateVersion
                    // The bundled description is the default; a non-empty server description
                    // replaces it.
                    var updatedesc = shellView.resources?.getString(R.string.update_dialog_desc)
                    if (!CharSequenceUtils.isEmpty(result.data?.updatedesc)) {
                        updatedesc = result.data?.updatedesc
                    }
                    if (!CharSequenceUtils.isEmpty(updateVersion)) {
                        // For example, "42" becomes 42: against version code 41 the dialog
                        // appears, while against 42 or higher nothing happens. Non-numeric text
                        // throws, and the catch below ends the check silently.
                        val appVer = updateVersion!!.toInt()
                        if (appVer > WZApplication.instance!!.getVersionCode()) {
                            val updateUrl = result.data?.updateUrl
                            // The view itself serves as the Context for the dialog, the download
                            // and the install.
                            val context: Context = shellView
                            val title = shellView.resources?.getString(R.string.update_dialog_title)
                            val okText = shellView.resources?.getString(R.string.dialog_ok)
                            val cancelText = shellView.resources?.getString(R.string.dialog_cancel)
                            AlertDialog.Builder(context)
                                .setTitle(title)
                                .setMessage(updatedesc)
                                .setPositiveButton(okText, DialogInterface.OnClickListener { dialog, which ->
                                    ApkDownloader.download(
                                        context,
                                        updateUrl,
                                        object : ApkDownloader.DownloadCallback {
                                            override fun onFinished(apkFile: File?) {
                                                // A null file from the download means no install is
                                                // attempted.
                                                if (apkFile != null) {
                                                    ApkInstaller.installApk(context, apkFile)
                                                }
                                            }
                                        }
                                    )
                                })
                                .setNegativeButton(cancelText, null)
                                .create()
                                .show()
                        }
                    }
                } catch (ignored: Exception) {
                }
            }
        }
    }
}
