package cn.miderex.wz.commonLib.device

import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import cn.miderex.wz.WZApplication
import cn.miderex.wz.commonLib.d.UserSession

/**
 * 启动时读取剪切板里的邀请口令
 */
object ClipboardHelper {

    /**
     * 剪切板第一项的文本非空时保存为邀请口令；为空则保留原值。
     */
    fun checkClipboard() {
        val manager = WZApplication.instance!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = manager.primaryClip ?: return
        if (clip.itemCount == 0) {
            return
        }
        val text = clip.getItemAt(0).text
        if (!TextUtils.isEmpty(text)) {
            UserSession.setInviteSecret(text.toString())
        }
    }
}
