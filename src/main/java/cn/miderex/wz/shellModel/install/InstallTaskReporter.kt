/*
 * Reports a stored install task's status to the server through ApiClient.sendClientNotice, reading
 * the task and the user id from UserSession. reportInstallBegin sends type "1" with the install
 * flag recorded when the task began, and reportInstallVerify sends type "2" with whether the
 * package is installed now. ReportResultSubscriber turns the response code into a dialog, a
 * cleared task and a Boolean callback, while ReportDoneSubscriber only signals completion. When no
 * task is stored, both entry points call their callback at once and send no request.
 */
package cn.miderex.wz.shellModel.install

import androidx.appcompat.app.AlertDialog
import cn.miderex.wz.commonLib.bean.BaseResp
import cn.miderex.wz.commonLib.d.UserSession
import cn.miderex.wz.commonLib.g.ResultCallback
import cn.miderex.wz.commonLib.net.ApiClient
import cn.miderex.wz.commonLib.utils.AppUtils
import cn.miderex.wz.shellModel.ShellContract

object InstallTaskReporter {
    /**
     * 上报应用是否已安装
     */
    fun reportInstallVerify(view: ShellContract.IShellView, callback: ((Boolean) -> Unit)?) {
        // The trailing ?: Unit lets the early return type-check when callback is null.
        val task = UserSession.getReportTask() ?: return callback?.invoke(false) ?: Unit
        val pkgName = task.pkgName
        ApiClient.sendClientNotice(
            uid = UserSession.getUserId(), taskId = task.taskId,
            stepId = task.stepId,
            type = "2", isInstall = AppUtils.isAppInstalled(task.pkgName).toString()
        )
            .subscribe(ReportResultSubscriber(view, callback, pkgName))
    }

    private class ReportResultSubscriber(
        val view: ShellContract.IShellView,
        val callback: ((Boolean) -> Unit)?,
        val pkgName: String
    ) : ResultCallback<BaseResp>() {
        override fun onSuccess(resp: BaseResp?) {
            val errorCode = resp?.errorCode
            //清空任务
            if (listOf(0, 101, 102).contains(errorCode)) {
                // Codes 0, 101 and 102 drop the stored task, so later reports return early until a
                // new task is saved, while other codes keep it.
                UserSession.saveReportTask(null)
            }

            // Codes 103 and 105 hold the callback until the dialog is dismissed by any means. With
            // 105 the callback gets true and the button launches pkgName, and with 103 it gets
            // false. Any other code, including a null resp, gives false at once.
            if (listOf(103).contains(errorCode)) {
                AlertDialog.Builder(view)
                    .setMessage(resp?.message)
                    .setPositiveButton("我知道了", null)
                    .setOnDismissListener {
                        callback?.invoke(false)
                    }
                    .create().show()
            } else if (listOf(105).contains(errorCode)) {
                AlertDialog.Builder(view)
                    .setMessage(resp?.message)
                    .setPositiveButton("继续试玩") { dialog, which ->
                        AppUtils.launchApp(view, pkgName)
                    }
                    .setOnDismissListener {
                        callback?.invoke(true)
                    }
                    .create().show()
            } else {
                callback?.invoke(false)
            }
        }

        override fun onFailure(message: String?) {
            callback?.invoke(false)
        }
    }

    /**
     * 上报任务开始时的安装状态
     */
    fun reportInstallBegin(callback: (() -> Unit)?) {
        val task = UserSession.getReportTask() ?: return callback?.invoke() ?: Unit
        ApiClient.sendClientNotice(
            uid = UserSession.getUserId(), taskId = task.taskId,
            stepId = task.stepId,
            type = "1", isInstall = task.installWhenBegin.toString()
        )
            .subscribe(ReportDoneSubscriber(callback))
    }

    private class ReportDoneSubscriber(
        val callback: (() -> Unit)?
    ) : ResultCallback<BaseResp>() {
        override fun onSuccess(resp: BaseResp?) {
        }

        /**
         * The callback runs here rather than in onSuccess, so it fires whatever the success flag
         * is.
         */
        override fun onFinished(success: Boolean, resp: BaseResp?, throwable: Throwable?) {
            callback?.invoke()
        }
    }


}
