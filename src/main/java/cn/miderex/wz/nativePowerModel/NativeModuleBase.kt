package cn.miderex.wz.nativePowerModel

import android.content.Context
import com.github.lzyzsd.jsbridge.BridgeWebView

abstract class NativeModuleBase(context: Context) {
    private var appContext = context;

    fun getContext(): Context {
        return appContext
    }

    abstract fun registerAllHandlers(webView: BridgeWebView?)
}
