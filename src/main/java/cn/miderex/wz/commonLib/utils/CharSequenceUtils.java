/*
 * Null-safe emptiness check for any CharSequence: null or zero length.
 */
package cn.miderex.wz.commonLib.utils;

public class CharSequenceUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

}
