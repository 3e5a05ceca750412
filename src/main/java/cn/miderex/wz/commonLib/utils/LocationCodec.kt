/*
 * Guards encoding and decoding of strings: null or empty input yields an empty string, and
 * anything else goes to the imported utility's e or d method.
 */
package cn.miderex.wz.commonLib.utils

import cn.miderex.wz.commonLib.location.SohuLocationUtil

object LocationCodec {
    fun encode(data: String?): String {
        if (CharSequenceUtils.isEmpty(data)) {
            return ""
        }
        return SohuLocationUtil.e(data)
    }

    fun decode(data: String?): String {
        if (CharSequenceUtils.isEmpty(data)) {
            return ""
        }
        return SohuLocationUtil.d(data)
    }
}
