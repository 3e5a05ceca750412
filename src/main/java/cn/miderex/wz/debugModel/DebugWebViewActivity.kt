/*
 * Opens the shell's web page at a URL handed in through start. onCreate reads the URL from the
 * intent before super.onCreate runs. The first loadUrl call afterwards then loads the intent's
 * URL, whatever URL it was asked for, and clears pendingUrl. Every later call goes to the shell's
 * own loadUrl.
 */
package cn.miderex.wz.debugModel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.miderex.wz.commonLib.views.CommonWebView
import cn.miderex.wz.shellModel.ShellActivity
import com.miderex.wz.R

class DebugWebViewActivity : ShellActivity() {
    companion object {
        private var PARAM_URL_KEY = "PARAM_URL"

        /**
         * A null context or URL starts nothing, and failures while starting are printed rather
         * than thrown.
         */
        fun start(context: Context?, url: String?) {
            if (context == null || url == null) {
                return
            }
            try {
                val intent = Intent(context, DebugWebViewActivity::class.java)
                intent.putExtra(PARAM_URL_KEY, url)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    private var pendingUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        pendingUrl = intent.getStringExtra(PARAM_URL_KEY)
        super.onCreate(savedInstanceState)
    }

    override fun loadUrl(url: String?) {
        if (pendingUrl != null) {
            val intentUrl = intent.getStringExtra(PARAM_URL_KEY)
            findViewById<CommonWebView>(R.id.shell_webview).loadUrl(intentUrl)
            pendingUrl = null
        } else {
            super.loadUrl(url)
        }
    }

}
