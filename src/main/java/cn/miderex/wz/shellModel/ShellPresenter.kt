/*
 * Drives the shell screen that hosts a bridge-enabled web view. onViewReady runs on every
 * view-ready callback. Its first pass wires the web view client and bridge handlers, binds the
 * refresh button, fades out the splash, runs device and anti-cheat setup, checks for an update,
 * and loads either a pending push URL or the home URL fetched from the server. Later passes only
 * load a pending push URL. The started flag is set by onBackground and read in the install-verify
 * callback, where it decides whether a returning screen re-checks the refresh parameter. Back
 * presses and activity results are routed to the web view history and the file chooser handler.
 */
package cn.miderex.wz.shellModel

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import cn.miderex.wz.R
import cn.miderex.wz.antiCheatModel.AntiCheatHelper
import cn.miderex.wz.commonLib.bean.IndexUrlResp
import cn.miderex.wz.commonLib.config.ServerConfig
import cn.miderex.wz.commonLib.d.UserSession
import cn.miderex.wz.commonLib.device.DeviceIdHelper
import cn.miderex.wz.commonLib.g.ResultCallback
import cn.miderex.wz.commonLib.net.ApiClient
import cn.miderex.wz.commonLib.utils.DebouncedClickListener
import cn.miderex.wz.commonLib.utils.PermissionUtils
import cn.miderex.wz.commonLib.utils.UrlHashUtils
import cn.miderex.wz.nativePowerModel.NativeBridgeHelper
import cn.miderex.wz.nativePowerModel.UserPowerBridge
import cn.miderex.wz.shellModel.install.ChooserResultHandler
import cn.miderex.wz.shellModel.install.InstallTaskReporter
import cn.miderex.wz.shellModel.install.ShellWebViewClient
import cn.miderex.wz.shellModel.install.UpdateChecker
import com.github.lzyzsd.jsbridge.BridgeWebView

class ShellPresenter : ShellContract.BasePresenter() {

    private val TAG = "ShellPresenter"
    /**
     * Becomes true only at the end of the first full onViewReady pass; after that, onViewReady
     * skips all one-time setup.
     */
    private var initialized = false
    /**
     * Set by onBackground and cleared when install verification fails; read inside the
     * install-verify callback in onViewReady.
     */
    private var started = false

    override fun onBegin() {}

    fun isStarted(): Boolean {
        return started
    }

    fun setStarted(status: Boolean) {
        started = status
    }

    /**
     * 设备标识与反作弊初始化
     */
    private fun initSecurity(context: Context) {
        // The device key lookup and anti-cheat check run only while DeviceIdHelper reports no
        // stored id.
        if (!DeviceIdHelper.hasDeviceId()) {
            DeviceIdHelper.getDeviceKey(context)
            AntiCheatHelper.check()

        }
    }

    /**
     * 获取首页地址
     */
    private fun loadIndexUrl(view: ShellContract.IShellView) {
        // IndexUrlCallback stores whatever URLs come back and then loads the home URL from
        // ServerConfig.
        ApiClient.fetchIndexUrl().subscribe(IndexUrlCallback(view))
    }

    private fun checkRefreshFlag() {
        val view = activity
        // Reloads the current page only when its URL carries refresh=1, for example a page ending
        // in ?refresh=1; any other value or a missing parameter leaves the page alone.
        if (view is ShellContract.IShellView && "1" == UrlHashUtils.getUrlParam(view.webView?.url, "refresh")) {
            view.loadUrl(view.webView?.url)
        }
    }

    protected fun bindView(view: ShellContract.IShellView) {
        // A debounced click reloads the page, and any touch that begins on the button hides the
        // tips if they have already been shown.
        view.refreshButton?.setOnClickListener(RefreshClickListener(view))
        view.refreshButton?.setOnBeginTouchListener {
            if (UserSession.isTipsShown()) {
                view.hideTipsView()
            }
        }
        // The splash fade starts only after the button listeners are attached.
        fadeOutSplash(view)
    }

    protected fun setupWebView(webView: BridgeWebView?) {
        // With no web view, no client is set and no bridge handlers are registered.
        if (webView == null) return
        webView.webViewClient = ShellWebViewClient(webView)
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        NativeBridgeHelper.registerAllHandlers(webView)
    }

    private fun fadeOutSplash(view: ShellContract.IShellView) {
        val splash = view.splashView ?: return
        // The refresh button stays hidden while the splash fades; AnimationEndListener shows it
        // again.
        view.refreshButton?.visibility = View.GONE
        // Alpha steps 1.0 → 0.8 → 0.5 → 0.0 over 1000 ms, then the end listener removes the
        // splash.
        val alpha = ObjectAnimator.ofFloat(splash, "alpha", 1.0f, 0.8f, 0.5f, 0.0f)
        alpha.duration = 1000
        alpha.addListener(AnimationEndListener(view))
        alpha.start()
    }

    override fun onActivityResult(requestCode: Int?, resultCode: Int?, data: Intent?) {
        val view = activity
        if (view is ShellContract.IShellView) {
            // Every result is forwarded whatever its request code; the handler decides which ones
            // to act on.
            ChooserResultHandler.handleChooserResult(view, requestCode, resultCode, data)
        }
    }

    /**
     * 检查并更新
     */
    override fun onViewReady() {
        val activity = activity
        // This check runs on every call, so losing READ_PHONE_STATE closes the activity before any
        // other step.
        if (!PermissionUtils.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            activity?.finish()
            return
        }
        if (activity !is ShellContract.IShellView) return
        val view = activity
        // The push URL is read once here and used by whichever branch runs below.
        val pushUrl = view.consumePushUrl()
        // Verification is reported on every call. Only a screen that went to background with no
        // auth pending re-checks the refresh flag, and a failed verification clears started.
        // authInProgress is reset in every case.
        InstallTaskReporter.reportInstallVerify(view) { success ->
            if (started && !UserPowerBridge.authInProgress) {
                checkRefreshFlag()
                if (!success) {
                    started = false
                }
            }
            UserPowerBridge.setAuthInProgress(false)
        }
        // On later calls only a pending push URL is loaded; setup is not repeated.
        if (initialized) {
            if (!TextUtils.isEmpty(pushUrl)) {
                view.loadUrl(pushUrl)
                Log.d("push", "<<<push>>> appStart:$pushUrl")
            }
            return
        }

        // The web view client and bridge handlers are installed before any URL is loaded below.
        setupWebView(view.webView)
        bindView(view)

        initSecurity(activity)
        UpdateChecker.checkUpdate(view)
        // On the first pass a push URL takes priority over fetching the home page.
        if (TextUtils.isEmpty(pushUrl)) {
            loadIndexUrl(view)
        } else {
            view.loadUrl(pushUrl)
            Log.d("push", "<<<push>>> appNotStart:$pushUrl")
        }
        // Set only after every first-time step has run; if one throws, the next call repeats the
        // setup.
        initialized = true
    }

    override fun onBackground() {
        // Marks that the screen went to background; the install-verify callback reads this on the
        // next onViewReady.
        started = true
    }

    /**
     * Returns true when the web view consumed the back press by stepping back in its history.
     * Otherwise it returns false so the caller handles it.
     */
    override fun handleBack(): Boolean {
        val view = activity
        if (view is ShellContract.IShellView
            && view.webView != null && view.webView?.canGoBack() == true
        ) {
            view.webView?.goBack()
            return true
        }
        return false
    }


    /**
     * 首页数据 Callback处理
     */
    class IndexUrlCallback(private val shellView: ShellContract.IShellView) :
        ResultCallback<IndexUrlResp>() {
        /**
         * Each field overwrites ServerConfig only when present, so a missing field keeps the
         * previous value.
         */
        override fun onSuccess(result: IndexUrlResp?) {
            //成功才覆盖
            val indexUrl = result?.data?.indexUrl
            if (indexUrl != null) {
                ServerConfig.setHomePath(indexUrl)
            }
            val agreementUrl = result?.data?.agreementUrl
            if (agreementUrl != null) {
                ServerConfig.agreementUrl = agreementUrl
            }
        }

        /**
         * 成功与否都走这里，
         */
        override fun onFinished(success: Boolean, result: IndexUrlResp?, error: Throwable?) {
            //兜底链接
            shellView.loadUrl(ServerConfig.getHomeUrl())
        }
    }

    /**
     * 刷新点击
     */
    class RefreshClickListener(private val shellView: ShellContract.IShellView) :
        DebouncedClickListener() {
        /**
         * Reloads the current URL and spins the refresh icon 360 degrees over 500 ms.
         */
        override fun onThrottledClick(view: View?) {
            val reloadUrl = shellView.webView?.url
            shellView.loadUrl(reloadUrl)
            val animator =
                ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.shell_refresh_iv), "rotation", 0f, 360f)
            animator.duration = 500
            animator.start()
            // The flag is marked before the tips are shown, so the tips appear only on a click
            // made while UserSession reports them unseen. They auto-hide after 20000 ms.
            if (!UserSession.isTipsShown()) {
                UserSession.markTipsShown()
                shellView.showTipsView()
                view?.postDelayed({ shellView.hideTipsView() }, 20000)
            }
        }
    }

    class AnimationEndListener(private val shellView: ShellContract.IShellView) :
        Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator?) {}
        /**
         * Undoes the hiding done in fadeOutSplash: the splash is removed and the refresh button
         * becomes visible.
         */
        override fun onAnimationEnd(animator: Animator?) {
            shellView.removeSplashView()
            shellView.refreshButton?.visibility = View.VISIBLE
        }

        override fun onAnimationCancel(animator: Animator?) {}
        override fun onAnimationRepeat(animator: Animator?) {}
    }
}
