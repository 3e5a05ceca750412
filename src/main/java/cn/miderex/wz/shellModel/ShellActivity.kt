/*
 * Main shell screen: a WebView with a splash view, a tips image and a refresh button, driven by
 * ShellPresenter. A URL passed in the intent is kept until the presenter takes it once through
 * consumePushUrl, and a new intent to the running activity replaces it. Storage permissions are
 * checked on every onStart and the phone permission on every onResume; once the phone permission
 * is held the presenter is told the view is ready, and refusing the rationale dialog closes the
 * activity. Pausing dismisses any open dialog and reports the move to background.
 */
package cn.miderex.wz.shellModel

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import permissions.dispatcher.PermissionRequest
import cn.miderex.wz.commonLib.mvp.ActivityPresenter
import cn.miderex.wz.commonLib.views.CommonWebView
import cn.miderex.wz.shellModel.views.RefreshBtn
import com.miderex.wz.R

open class ShellActivity : ShellContract.IShellView() {

    companion object ShellLauncher {

        private var pushUrlKey = "PARAM_PUSH_URL"

        /**
         * Unlike Shell2Activity's launcher, a null URL still starts the activity; the extra is
         * then null and no push URL is kept.
         */
        fun start(context: Context?, url: String?) {
            if (null == context) {
                return
            }
            val intent = Intent(context, ShellActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(pushUrlKey, url)
            context.startActivity(intent)
        }
    }

    private var permissionDialog: AlertDialog? = null

    private var pushUrl: String? = null

    override fun getLayoutId(): Int {
        return cn.miderex.wz.R.layout.activity_shell
    }

    override fun getSplashView(): View? {
        return findViewById(R.id.shell_splash_view)
    }

    override fun removeSplashView() {
        // The container is taken out of the view tree rather than hidden, so later calls find
        // nothing and do nothing.
        val splashContainer = findViewById(R.id.shell_splash_container) as FrameLayout?
        (splashContainer?.parent as? ViewGroup)?.removeView(splashContainer)
    }

    override fun createPresenter(): ActivityPresenter {
        return ShellPresenter()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val presenter = getPresenter() as ShellContract.IShellPresenter
        presenter.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate so the push URL is already stored when the base class's setup
        // runs.
        initPushUrl()
        super.onCreate(savedInstanceState)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            val presenter = getPresenter() as ShellContract.IShellPresenter
            if (presenter.handleBack()) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // initPushUrl reads getIntent, so the new intent has to be stored first or the previous
        // URL would be read again.
        setIntent(intent)
        initPushUrl()
    }

    override fun onPause() {
        super.onPause()
        // onResume runs the phone check again and may show a fresh dialog, so the old one is
        // closed and forgotten here.
        permissionDialog?.dismiss()
        permissionDialog = null
        val presenter = getPresenter() as ShellContract.IShellPresenter
        presenter.onBackground()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; when the permission is already held, the presenter's onViewReady
        // is called each time.
        requestPhonePermissions(this)
    }

    override fun onStart() {
        super.onStart()
        requestStoragePermissions(this)
    }

    override fun showTipsView() {
        val tipsView = findViewById(R.id.shell_tips_view) as ImageView
        tipsView.visibility = View.VISIBLE
    }

    override fun hideTipsView() {
        val tipsView = findViewById(R.id.shell_tips_view) as ImageView?
        (tipsView?.parent as? ViewGroup)?.removeView(tipsView)
    }

    override fun getWebView(): CommonWebView {
        return findViewById(R.id.shell_webview)
    }

    override fun getRefreshButton(): RefreshBtn {
        return findViewById(R.id.shell_refresh_btn)
    }

    override fun loadUrl(url: String?) {
        getWebView().loadUrl(url)
    }

    /**
     * Hands the URL out once: the first call after an intent returns it and clears it, and a
     * second call returns null.
     */
    override fun consumePushUrl(): String? {
        val urlString = pushUrl
        pushUrl = null
        return urlString
    }

    fun showPermissionDialog(request: PermissionRequest) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("申请权限")
        builder.setMessage("app需要权限才能正常使用")
        builder.setPositiveButton("授权", GrantClickListener(request))
        builder.setNegativeButton("不授权", DenyClickListener(request))
        permissionDialog = builder.create()
        // Not cancelable, so the dialog ends only through a button: grant asks the system again,
        // deny closes the activity through the request.
        permissionDialog?.setCancelable(false)
        permissionDialog?.show()
    }

    fun onPermissionGranted() {
        val presenter = getPresenter() as ShellContract.IShellPresenter
        presenter.onViewReady()
    }

    fun closeActivity() {
        finish()
    }

    fun onStorageGranted() {
    }

    private fun initPushUrl() {
        pushUrl = intent?.getStringExtra(pushUrlKey)
        Log.d("push", "<<<push>>> initPushUrl:" + pushUrl)
    }

    private class GrantClickListener(private val request: PermissionRequest) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
            request.proceed()
        }
    }

    private class DenyClickListener(private val request: PermissionRequest) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
            request.cancel()
        }
    }
}
