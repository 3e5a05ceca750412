package cn.miderex.wz.commonLib.bean

/**
 * 需要上报的安装任务，由 UserSession 以 Gson 存取
 *
 * @param installWhenBegin 任务开始时应用是否已安装
 */
data class ReportTask(
    val pkgName: String,
    val taskId: String,
    val stepId: String,
    val installWhenBegin: Boolean
)
