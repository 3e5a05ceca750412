package cn.miderex.wz.commonLib.config

import cn.miderex.wz.R
import cn.miderex.wz.WZApplication
import cn.miderex.wz.commonLib.d.UserSession

/**
 * 服务器配置：两套 host（HOST_PROD / HOST_DEV），地址来自随应用发布的 res/values/server_hosts.xml。
 * 当前 host 类型由 UserSession 保存，切换后需 reloadHosts 才生效。
 */
object ServerConfig {

    private const val HOST_PROD = "HOST_PROD"
    private const val HOST_DEV = "HOST_DEV"

    private var currentHostType = HOST_PROD
    private var apiBaseUrl = ""
    private var logBaseUrl = ""
    private var defaultHomeUrl = ""

    /**
     * 服务器下发的首页地址，未下发时为 null
     */
    private var homePath: String? = null

    /**
     * 服务器下发的协议地址（关于页打开）
     */
    var agreementUrl: String? = null

    /**
     * 按 UserSession 保存的 host 类型（默认 HOST_PROD）读取地址；未知类型按 HOST_PROD 处理。
     */
    fun reloadHosts() {
        val res = WZApplication.instance!!.resources
        if (UserSession.getHostType(HOST_PROD) == HOST_DEV) {
            currentHostType = HOST_DEV
            apiBaseUrl = res.getString(R.string.host_dev_api)
            logBaseUrl = res.getString(R.string.host_dev_log)
            defaultHomeUrl = res.getString(R.string.host_dev_home)
        } else {
            currentHostType = HOST_PROD
            apiBaseUrl = res.getString(R.string.host_prod_api)
            logBaseUrl = res.getString(R.string.host_prod_log)
            defaultHomeUrl = res.getString(R.string.host_prod_home)
        }
    }

    /**
     * 保存 host 类型并重新加载地址。ApiClient 只在首次使用时读取 base，所以需重启应用才完全生效。
     */
    fun switchHost(type: String) {
        UserSession.setHostType(type)
        reloadHosts()
    }

    fun getCurrentHost(): String {
        return currentHostType
    }

    /**
     * API base，以 "/" 结尾
     */
    fun getApiBase(): String {
        return apiBaseUrl
    }

    /**
     * 日志 base，不带结尾 "/"，调用方拼接 "/log/…"
     */
    fun getLogBase(): String {
        return logBaseUrl
    }

    fun setHomePath(url: String?) {
        homePath = url
    }

    /**
     * 服务器下发的首页地址，没有则用当前 host 的默认首页
     */
    fun getHomeUrl(): String {
        val path = homePath
        return if (path.isNullOrEmpty()) defaultHomeUrl else path
    }

    /**
     * 当前 host 的地址说明，以及重启后生效的提示
     */
    fun getSwitchHint(): String {
        return "当前Host: " + currentHostType +
                "\napi: " + apiBaseUrl +
                "\nlog: " + logBaseUrl +
                "\nhome: " + defaultHomeUrl +
                "\n切换后请重启应用生效"
    }
}
