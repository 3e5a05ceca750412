/*
 * Exposes three JavaScript bridge actions to a BridgeWebView: installApp, checkInstall and
 * openApp. Each handler parses the JSON payload into a map with Gson, performs its action and
 * answers once through the CallBackFunction with a ResponseBuilder JSON. installApp and openApp
 * first pass through sendExclusion, which may ask the server for clearance and continues only when
 * its callback reports true. openApp may also record and report a task after a launch. The
 * handlers reach the Context held by NativeModuleBase via getContext.
 */
package cn.miderex.wz.nativePowerModel

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import cn.miderex.wz.WZApplication
import cn.miderex.wz.commonLib.bean.BaseResp
import cn.miderex.wz.commonLib.bean.ReportTask
import cn.miderex.wz.commonLib.g.ResultCallback
import cn.miderex.wz.commonLib.d.UserSession
import cn.miderex.wz.commonLib.download.ApkDownloader
import cn.miderex.wz.commonLib.installer.ApkInstaller
import cn.miderex.wz.commonLib.net.ApiClient
import cn.miderex.wz.commonLib.utils.AppUtils
import cn.miderex.wz.shellModel.ShellContract.IShellView
import cn.miderex.wz.shellModel.install.InstallTaskReporter
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

class AppNativeBridge(context: Context) : NativeModuleBase(context) {

    /**
     * Names under which registerAllHandlers binds each handler; page script calls the actions by
     * these exact strings.
     */
    private val installAction = "installApp"
    private val checkInstallAction = "checkInstall"
    private val openAppAction = "openApp"

    private fun registerInstallApp(webView: BridgeWebView?) {
        if (webView != null) {
            webView.registerHandler(installAction, InstallAppHandler())
        }
    }

    private fun registerCheckInstall(webView: BridgeWebView?) {
        if (webView != null) {
            webView.registerHandler(checkInstallAction, CheckInstallHandler)
        }
    }

    private fun registerOpenApp(webView: BridgeWebView?) {
        if (webView != null) {
            webView.registerHandler(openAppAction, OpenAppHandler())
        }
    }

    /**
     * Registers all three actions, and a null webView registers none of them.
     */
    override fun registerAllHandlers(webView: BridgeWebView?) {
        registerInstallApp(webView)
        registerCheckInstall(webView)
        registerOpenApp(webView)
    }

    /**
     * Inner class, so the download callback can reach the enclosing bridge's getContext.
     */
    inner class InstallAppHandler : BridgeHandler {

        override fun handler(data: String?, function: CallBackFunction) {
            val resultResponse = ResponseBuilder()
            val token = object : TypeToken<Map<String, Any?>>() {}.type
            val jsonMap = Gson().fromJson<Map<String, Any?>>(data, token)
            val url = jsonMap["url"]
            // A payload whose url is missing or not a string gets an immediate markSuccess answer,
            // with no download.
            if (url is String) {
                // The download starts only when sendExclusion reports true; a false result answers
                // right away.
                sendExclusion(jsonMap) {
                    if (it) {
                        val cb: ApkDownloader.DownloadCallback = object : ApkDownloader.DownloadCallback {
                            // The bridge answer waits until the downloader reports finished, and
                            // an existing file is passed to ApkInstaller before replying.
                            override fun onFinished(file: File?) {
                                if (file != null) {
                                    ApkInstaller.installApk(getContext(), file)
                                    resultResponse.markFailure()
                                } else {
                                    resultResponse.markSuccess()
                                }
                                function.onCallBack(resultResponse.toJson())
                            }
                        }
                        ApkDownloader.download(getContext(), url, cb)
                    } else {
                        resultResponse.markSuccess()
                        function.onCallBack(resultResponse.toJson())
                    }
                }
            } else {
                resultResponse.markSuccess()
                function.onCallBack(resultResponse.toJson())
            }
        }
    }

    /**
     * A single object because it holds no state; isAppInstalled uses the application instance, so
     * no bridge context is needed.
     */
    object CheckInstallHandler : BridgeHandler {

        override fun handler(data: String?, function: CallBackFunction) {
            val resultResponse = ResponseBuilder()
            val token = object : TypeToken<Map<String, Any?>>() {}.type
            val jsonMap = Gson().fromJson<Map<String, Any?>>(data, token)
            val pkgName = jsonMap["pkgName"]
            // An installed package leads to markFailure. Anything else, including a missing or
            // non-string pkgName, leads to markSuccess.
            if (pkgName is String && AppUtils.isAppInstalled(pkgName)) {
                resultResponse.markFailure()
            } else {
                resultResponse.markSuccess()
            }
            function.onCallBack(resultResponse.toJson())
        }

    }

    inner class OpenAppHandler : BridgeHandler {

        override fun handler(data: String?, function: CallBackFunction) {
            val resultResponse = ResponseBuilder()
            val token = object : TypeToken<Map<String, Any?>>() {}.type
            val jsonMap = Gson().fromJson<Map<String, Any?>>(data, token)
            val pkgName = jsonMap["pkgName"]
            if (pkgName is String) {
                // The launch is tried only after clearance. The reply is sent inside the
                // sendExclusion callback, so it may arrive after a network round trip.
                sendExclusion(jsonMap) {
                    if (it) {
                        try {
                            // A missing launch intent, or any exception while starting the
                            // activity, shows a short toast and marks success.
                            val launchIntent: Intent? = getContext().packageManager.getLaunchIntentForPackage(pkgName)
                            if (launchIntent != null) {
                                getContext().startActivity(launchIntent)
                                // A task is reported only after startActivity has returned without
                                // throwing.
                                reportTask(jsonMap)
                                resultResponse.markFailure()
                            } else {
                                val msg = "请先下载安装再尝试"
                                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show()
                                resultResponse.markSuccess()
                            }
                        } catch (e: java.lang.Exception) {
                            val msg = "请先下载安装再尝试"
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show()
                            resultResponse.markSuccess()
                        }
                    } else {
                        resultResponse.markSuccess()
                    }
                    function.onCallBack(resultResponse.toJson())
                }

            } else {
                resultResponse.markSuccess()
                function.onCallBack(resultResponse.toJson())
            }
        }
    }

    /**
     * Saves a ReportTask and starts the install report only when needReport is the boolean true
     * and the package is installed. The other fields go through toString, so a missing one becomes
     * the text null.
     */
    private fun reportTask(jsonMap: Map<String, Any?>) {
        var needReport: Any? = jsonMap["needReport"]
        val pkgName: Any? = jsonMap["pkgName"]
        val taskId: Any? = jsonMap["taskId"]
        val stepId: Any? = jsonMap["stepId"]
        val isInstalled: Boolean = AppUtils.isAppInstalled(pkgName.toString())
        if (needReport is Boolean && needReport) {
            if (isInstalled) {
                val reportTask = ReportTask(pkgName.toString(), taskId.toString(), stepId.toString(), isInstalled)
                UserSession.saveReportTask(reportTask);
                InstallTaskReporter.reportInstallBegin(null);
            }
        }
    }

    /**
     * Decides whether the caller may proceed and passes the answer to callback once per outcome.
     * Unless needExclusion is the boolean true, it answers true at once. Otherwise it sends the
     * user id, taskId, stepId and the installed flag as strings to the server, and only errorCode
     * 0 answers true.
     */
    private fun sendExclusion(jsonMap: Map<String, Any?>, callback: ((success: Boolean) -> Unit)?) {
        var needExclusion: Any? = jsonMap["needExclusion"]
        val pkgName: Any? = jsonMap["pkgName"]
        val taskId: Any? = jsonMap["taskId"]
        val stepId: Any? = jsonMap["stepId"]
        // Checked before the request, so the server receives whether the package was present at
        // the time of the call.
        val isInstalled: Boolean = AppUtils.isAppInstalled(pkgName.toString())
        if (needExclusion is Boolean && needExclusion) {
            ApiClient
                .sendClientExclusion(UserSession.getUserId(), taskId.toString(), stepId.toString(), isInstalled.toString())
                .subscribe(object : ResultCallback<BaseResp?>() {
                    override fun onSuccess(resp: BaseResp?) {
                        val errorCode = resp?.errorCode
                        // A null response or null errorCode counts as refusal, just like any
                        // nonzero code.
                        if (errorCode == null || errorCode != 0) {
                            // Code 103 also shows the server message in a dialog when the context
                            // is an IShellView, and reloads the page once the dialog is dismissed.
                            if (errorCode != null && errorCode == 103) {
                                callback?.invoke(false)
                                val tempContext = getContext()
                                if (tempContext is IShellView) {
                                    val alertBuilder = AlertDialog.Builder(tempContext)
                                        .setMessage(resp?.message)
                                        .setPositiveButton("我知道了", null)
                                        .setOnDismissListener(DialogDismissReloader(tempContext))
                                    alertBuilder.create().show()
                                }
                            } else if (errorCode != null && errorCode == 107) {
                                callback?.invoke(false)
                                val tempContext = getContext()
                                if (tempContext is IShellView) {
                                    val alertBuilder = AlertDialog.Builder(tempContext)
                                        .setMessage(resp?.message)
                                        .setPositiveButton("我知道了", null)
                                    alertBuilder.create().show()
                                }
                            } else {
                                callback?.invoke(false)
                            }
                        } else {
                            callback?.invoke(true)
                        }
                    }

                    // A request failure refuses and shows a toast through the application instance
                    // rather than the bridge context.
                    override fun onFailure(errorMsg: String?) {
                        callback?.invoke(false)
                        val msg = "服务器开小差了，请重试。"
                        Toast.makeText(WZApplication.instance, msg, Toast.LENGTH_SHORT).show()
                    }

                })
        } else {
            callback?.invoke(true)
        }
    }


    // Reloads the shell's current page once the dialog is closed
    private class DialogDismissReloader(private val context: Context) : DialogInterface.OnDismissListener {
        /**
         * The cast holds because this listener is attached only after an is IShellView check. It
         * passes the web view's current URL back to loadUrl, and a null web view passes null.
         */
        override fun onDismiss(dialog: DialogInterface?) {
            val shellView = context as IShellView
            shellView.loadUrl(shellView.getWebView()?.url)
        }
    }
}
