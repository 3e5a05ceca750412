package cn.miderex.wz.nativePowerModel

import com.github.lzyzsd.jsbridge.BridgeWebView

/**
 * Describe: 把各原子能力注册到壳的 WebView 上
 */
object NativeBridgeHelper {

    /**
     * 模块以 WebView 的 context（壳 Activity）构建，弹框和授权都要用到它
     */
    fun registerAllHandlers(webView: BridgeWebView) {
        val context = webView.context
        AppNativeBridge(context).registerAllHandlers(webView)
        UserPowerBridge(context).registerAllHandlers(webView)
    }
}
