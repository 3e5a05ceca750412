/*
 * Resolves a content Uri to a file path by reading the DATA column through the application's
 * content resolver. Media-provider document Uris are split into a type and an id, then looked up
 * in the matching external media table. Download document Uris are rebuilt as public_downloads
 * content Uris. Any other content-scheme Uri is queried directly, and every other Uri yields null.
 */
package cn.miderex.wz.commonLib.utils

import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import cn.miderex.wz.WZApplication

object UriPathUtils {

    /**
     * Returns the first row's DATA column. It returns null when the resolver, cursor or rows are
     * missing, and use closes the cursor afterwards.
     */
    private fun queryDataColumn(uri: Uri, selection: String?): String? {
        val cursor: Cursor? =
            WZApplication.instance?.contentResolver?.query(uri, null, selection, null, null)
        var result: String? = null
        cursor?.use {
            if (it.moveToFirst()) {
                result = it.getString(it.getColumnIndex(MediaStore.Images.Media.DATA))
            }
        }
        return result
    }

    fun getPath(uri: Uri?): String? {
        var path: String? = null
        if (DocumentsContract.isDocumentUri(WZApplication.instance, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            if ("com.android.providers.media.documents" == uri?.authority) {
                // A media document id such as image:42 splits into [image, 42]. The type picks the
                // table, with unknown types falling back to images, and the number becomes an _ID
                // selection.
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                val id = split[1]
                val selection = MediaStore.Images.Media._ID + "=" + id
                val contentUri = when (split[0]) {
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                }
                path = queryDataColumn(contentUri, selection)
            } else if ("com.android.providers.downloads.documents" == uri?.authority) {
                // The download document id must parse as a long, or Long.valueOf throws.
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(docId)
                )
                path = queryDataColumn(contentUri, null)
            }
        } else if ("content".equals(uri?.scheme, ignoreCase = true)) {
            path = queryDataColumn(uri!!, null)
        }
        return path
    }
}
