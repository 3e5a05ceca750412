/*
 * Hosts one web page in a WebView whose URL arrives as an intent extra, and hands WebView setup,
 * the navigation bar and the back-key decision to Shell2Presenter, which the base class obtains
 * through createPresenter.
 */
package cn.miderex.wz.shell2Model

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebView
import cn.miderex.wz.commonLib.mvp.ActivityPresenter
import cn.miderex.wz.commonLib.views.UINavigation
import com.miderex.wz.R

class Shell2Activity : Shell2Contract.IShell2View() {

    companion object Shell2Launcher {
        private var paramUrlKey = "PARAM_URL"

        /**
         * Does nothing when either argument is null, so the activity never opens without a URL;
         * the new-task flag lets callers pass a non-Activity context.
         */
        fun start(context: Context?, url: String?) {
            if (null == context || null == url) {
                return
            }
            val intent = Intent(context, Shell2Activity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(paramUrlKey, url)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return cn.miderex.wz.R.layout.activity_shell2
    }

    override fun getWebView(): WebView {
        return findViewById(R.id.shell2_webview)
    }

    override fun getNavigationBar(): UINavigation? {
        return findViewById(R.id.navigation_bar)
    }

    override fun createPresenter(): ActivityPresenter {
        return Shell2Presenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
         super.onCreate(savedInstanceState)
        // getWebView looks the view up with findViewById, so loading has to come after
        // super.onCreate, where the layout is expected to be in place.
        val url = intent.getStringExtra(paramUrlKey)
        loadUrl(url)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is offered to the presenter first: true means it went back in web history and the
        // key is consumed, otherwise default handling closes the activity.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            val presenter = getPresenter() as Shell2Contract.IShell2Presenter
            if (presenter.handleBackPress()) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun loadUrl(url: String?) {
        val webView = getWebView()
        webView.loadUrl(url)
    }
}
