/*
 * Keeps the WebView on pages from the API server's host and hands other web links to
 * Shell2Activity. Both shouldOverrideUrlLoading overloads run the same check first, and otherwise
 * fall back to the base client's string overload.
 */
package cn.miderex.wz.shellModel.install

import android.annotation.TargetApi
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView
import cn.miderex.wz.commonLib.config.ServerConfig
import cn.miderex.wz.commonLib.views.CommonWebView
import cn.miderex.wz.shell2Model.Shell2Activity
import com.github.lzyzsd.jsbridge.BridgeWebView

class ShellWebViewClient(webView: BridgeWebView) : CommonWebView.WZWebViewClient(webView) {

    /**
     * 检测是否需要独立窗口打开链接
     */
    private fun openExternalIfForeign(view: WebView?, url: String?): Boolean {
        // Returns true only when the scheme starts with "http" and the host differs from the host
        // of ServerConfig.getApiBase(), and returning true stops this WebView from loading the
        // URL. Any exception from parsing or starting the activity yields false, so the base
        // client handles the link.
        try {
            val linkUri = Uri.parse(url)
            val apiBaseUri = Uri.parse(ServerConfig.getApiBase())
            if (linkUri?.scheme?.startsWith("http") == true
                && linkUri.host != apiBaseUri.host
            ) {
                Shell2Activity.start(view?.context, url)
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }

    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        val url = request?.url?.toString()
        if (openExternalIfForeign(view, url)) {
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (openExternalIfForeign(view, url)) {
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }
}
