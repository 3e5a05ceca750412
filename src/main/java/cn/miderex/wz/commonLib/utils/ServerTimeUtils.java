/*
 * Keeps a millisecond offset between the server and device clocks; syncServerTime sets it, and
 * getServerTimeMillis adds it to the current wall clock to estimate server time.
 */
package cn.miderex.wz.commonLib.utils;

import android.os.SystemClock;

public class ServerTimeUtils {

    private static long serverTimeOffset;
    private static String serverTimeLog;

    /**
     * @return 返回用于与服务端的真实时间
     */
    public static long getServerTimeMillis() {
        return System.currentTimeMillis() + serverTimeOffset;
    }

    /**
     * 同步时间
     *
     * @param serverTimeMillis
     * @param from             时间来源
     */
    public static void syncServerTime(long serverTimeMillis, String from) {
        // Non-positive server times are ignored and the old offset stays; e.g. server 5000 with
        // local 3000 stores 2000.
        if (serverTimeMillis > 0) {
            serverTimeOffset = serverTimeMillis - System.currentTimeMillis();
            serverTimeLog = "server time = " + serverTimeMillis + ",local time = " + System.currentTimeMillis() + ", from = " + from;
        }
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
