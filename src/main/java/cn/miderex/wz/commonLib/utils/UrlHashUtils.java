/*
 * Hashing and URL helpers: md5 turns a string into a lowercase hex MD5 digest, and getUrlParam
 * reads one query parameter.
 */
package cn.miderex.wz.commonLib.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.security.MessageDigest;

public class UrlHashUtils {


    public static String md5(String str) {

        // Null or empty input gives an empty string, and so does a failure while hashing.
        if (TextUtils.isEmpty(str)) {

            return "";
        }
        String md5str = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            // getBytes() uses the platform default charset.
            byte[] buff = md.digest(str.getBytes());

            // 把数组每一字节换成16进制连成md5字符串
            md5str = bytesToHex(buff);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5str;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder md5str = new StringBuilder ();
        // 把数组每一字节换成16进制连成md5字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            // Bytes are signed, so -1 becomes 255 and prints as ff; 10 gives a and is padded to
            // 0a, keeping two chars per byte.
            if (digital < 0) {
                digital += 256;
            }
            String tmp = Integer.toHexString(digital);
            if (tmp.length() == 1)
                md5str.append ("0" + tmp);
            else
                md5str.append (tmp);
        }
        return md5str.toString ();
    }

    /**
     * Returns null when the parameter is absent or parsing throws.
     */
    public static String getUrlParam(String url, String name) {
        String resultString = null;
        try {
            Uri uri = Uri.parse(url);
            resultString = uri.getQueryParameter(name);
        } catch (Exception e) {

        }
        return resultString;
    }
}
