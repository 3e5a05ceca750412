/*
 * Base for native modules: it keeps the Context given at construction and leaves binding
 * JavaScript bridge handlers on a BridgeWebView to subclasses.
 */
package cn.miderex.wz.nativePowerModel

import android.content.Context
import com.github.lzyzsd.jsbridge.BridgeWebView

abstract class NativeModuleBase(context: Context) {
    private var context = context;

    fun getContext(): Context {
        return context
    }

    abstract fun registerAllHandlers(webView: BridgeWebView?)
}
