/*
 * Configures the WebView for Shell2Activity and reacts to its events. The page title is copied
 * into the navigation bar, the bar's back button finishes the activity, and the back key walks the
 * web history before leaving. Downloads are split by MIME type: APKs are fetched with
 * ApkDownloader and handed to ApkInstaller once a file arrives, and every other type is opened by
 * another app through an ACTION_VIEW intent.
 */
package cn.miderex.wz.shell2Model

import android.content.Intent
import android.net.Uri
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.miderex.wz.commonLib.download.ApkDownloader
import cn.miderex.wz.commonLib.installer.ApkInstaller
import java.io.File

class Shell2Presenter : Shell2Contract.IShell2Presenter() {

    private val tag = "Shell2Presenter"

    override fun bindView() {
        val view = view
        if (view !is Shell2Contract.IShell2View) {
            return
        }
        configureWebView(view.getWebView())
        view.getNavigationBar()?.setBackClickListener { view.finish() }
    }

    /**
     * Returns false when the view is of another type or the WebView has no history, so the caller
     * falls back to the default back behaviour.
     */
    override fun handleBackPress(): Boolean {
        val view = view
        if (view !is Shell2Contract.IShell2View) {
            return false
        }
        val webView = view.getWebView()
        if (webView != null && webView.canGoBack()) {
            view.getWebView()?.goBack()
            return true
        }
        return false
    }

    protected fun configureWebView(webView: WebView?) {
        //缓存模式，不获取缓存
        webView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        //网页支持JavaScript
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.setSupportZoom(true)
        webView?.settings?.builtInZoomControls = true
        webView?.settings?.displayZoomControls = false
        // Wide viewport with overview mode lays the page out at its viewport width and zooms out
        // to fit the screen; pinch zoom stays available while the on-screen zoom buttons are
        // hidden.
        webView?.settings?.useWideViewPort = true
        webView?.settings?.loadWithOverviewMode = true
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webView?.settings?.textZoom = 100
        val webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // The view is looked up when the title arrives, not captured earlier, so a title
                // that comes after the view changed type is dropped.
                val shellView = this@Shell2Presenter.view as? Shell2Contract.IShell2View
                shellView?.getNavigationBar()?.setTitle(title)
            }
        }
        webView?.setWebChromeClient(webChromeClient)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        val webClient = WebViewClient()
        webView?.setWebViewClient(webClient)
        webView?.setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(
                url: String?,
                userAgent: String?,
                contentDisposition: String?,
                mimetype: String?,
                contentLength: Long
            ) {
                try {
                    // APKs are downloaded and installed in-app, anything else is opened externally
                    if ("application/vnd.android.package-archive" == mimetype) {
                        ApkDownloader.download(webView?.context, url,
                            object:ApkDownloader.DownloadCallback {
                                override fun onFinished(file: File?) {
                                    if (file != null) {
                                        ApkInstaller.installApk(webView?.context, file)
                                    }
                                }
                            })
                        return
                    }
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    webView?.context!!.startActivity(intent)
                } catch (e: Exception) { }
            }
        })
    }
}
