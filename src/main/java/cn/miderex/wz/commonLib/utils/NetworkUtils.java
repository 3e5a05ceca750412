package cn.miderex.wz.commonLib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.miderex.wz.WZApplication;

public class NetworkUtils {

    /**
     * 当前活动网络是否为已连接的 Wi-Fi
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 是否有已连接的网络（使用 Application 的 context）
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo(WZApplication.Companion.getInstance());
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
