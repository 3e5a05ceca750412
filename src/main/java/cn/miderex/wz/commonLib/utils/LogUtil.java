/*
 * Thin wrapper over android.util.Log that drops every message unless the static debugEnabled flag,
 * false by default, is set. Overloads without a tag use "logutil---", and null message text is
 * logged as "null".
 */
package cn.miderex.wz.commonLib.utils;

import android.util.Log;

public class LogUtil {

    public static boolean debugEnabled;

    private static String defaultTag = "logutil---";

    private static String safeString(String content) {
        return content == null ? "null" : content;
    }

    public static void debug(String content) {
        debug(defaultTag, content);
    }

    public static void debug(String tag, String content) {
        if (debugEnabled) {
            Log.d(tag, safeString(content));
        }
    }

    public static void error(Throwable throwable) {
        error(defaultTag, throwable);
    }

    public static void error(String tag, Throwable throwable) {
        if (debugEnabled) {
            // Logs the throwable's full stack trace as text, still only when debugging is enabled.
            Log.e(tag, safeString(Log.getStackTraceString(throwable)));
        }
    }

    public static void error(String content) {
        error(defaultTag, content);
    }

    public static void error(String tag, String content) {
        if (debugEnabled) {
            Log.e(tag, safeString(content));
        }
    }

    public static void info(String content) {
        info(defaultTag, content);
    }

    public static void info(String tag, String content) {
        if (debugEnabled) {
            Log.i(tag, safeString(content));
        }
    }

}
