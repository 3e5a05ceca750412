/*
 * Delivers the outcome of the web page's file chooser back to the web view's pending upload
 * callbacks. The work is posted onto the web view's message queue. On RESULT_OK with the
 * file-chooser request code, the picked image is compressed and passed to whichever callback is
 * pending, checking the array-based one first. On cancel, every pending callback is answered with
 * null. Each answered callback is cleared afterwards.
 */
package cn.miderex.wz.shellModel.install

import android.app.Activity
import android.content.Intent
import android.net.Uri
import cn.miderex.wz.commonLib.utils.BitmapUtil
import cn.miderex.wz.commonLib.utils.UriPathUtils
import cn.miderex.wz.shellModel.ShellContract

object ChooserResultHandler {

    fun handleChooserResult(view: ShellContract.IShellView, requestCode: Int?, resultCode: Int?, data: Intent?) {
        val webView = view.webView
        val chromeClient = webView?.getWZWebChromeClient()
        // If the web view is null, nothing is posted and no callback is answered.
        webView?.post(Runnable {
            if (resultCode == Activity.RESULT_OK) {
                // 2222 为文件选择的请求码
                if (requestCode == 2222) {
                    val uri = data?.getData()

                    // Only one callback receives the file; the array-based one wins when both are
                    // set.
                    if (chromeClient?.getUploadMessageAboveL() != null) {
                        val compressUri = compressImage(uri)
                        // If compression returns null, null is delivered instead of a one-element
                        // array.
                        chromeClient.getUploadMessageAboveL()?.onReceiveValue(compressUri?.let { arrayOf(it) })
                        chromeClient.setUploadMessageAboveL(null)
                    } else if (chromeClient?.getUploadMessage() != null) {
                        val compressUri = compressImage(uri)
                        chromeClient.getUploadMessage()?.onReceiveValue(compressUri)
                        chromeClient?.setUploadMessage(null)
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (chromeClient?.getUploadMessage() != null) {
                    chromeClient.getUploadMessage()?.onReceiveValue(null)
                    chromeClient.setUploadMessage(null)
                }
                if (chromeClient?.getUploadMessageAboveL() != null) {
                    chromeClient.getUploadMessageAboveL()?.onReceiveValue(null)
                    chromeClient.setUploadMessageAboveL(null)
                }
            }
        })
    }

    /**
     * 压缩所选图片，成功时返回新图片的 Uri，否则返回原 Uri
     */
    private fun compressImage(uri: Uri?): Uri? {
        // Starts from the original Uri, so any failure below returns it unchanged.
        var result = uri
        try {
            val path = UriPathUtils.getPath(uri)
            // The null check is on the Uri, made after the path has already been looked up.
            if (uri != null) {
                // Decodes within 600 by 800 bounds and saves under the current time in
                // milliseconds as its name. A null save result keeps the original Uri.
                val bitmap = BitmapUtil.decodeSampledBitmap(path, 600f, 800f)
                val url = BitmapUtil.saveToGallery(bitmap, System.currentTimeMillis().toString(), false)
                if (url != null) {
                    result = Uri.parse(url)
                }
            }
        } catch (e: Exception) {
            // Any exception is logged and swallowed, and the original Uri is returned.
            e.printStackTrace()
        }
        return result
    }
}
