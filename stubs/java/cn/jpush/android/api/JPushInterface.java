// Stand-in for the JPush SDK (cn.jpush.android), which no registry serves: there is no push
// service here, so the calls only record their settings. The broadcast names below are what
// JPushMessageReceiver understands.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** 注册成功的广播，附带 EXTRA_REGISTRATION_ID */
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    /** 用户点开通知的广播，附带 EXTRA_EXTRA */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    /** 通知的附加字段（JSON 文本） */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    static boolean debugMode;
    static String channel;
    static boolean initialized;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setChannel(Context context, String channelName) {
        channel = channelName;
    }

    /**
     * Only sets a flag here, whereas the real SDK's init starts its push service.
     */
    public static void init(Context context) {
        initialized = true;
    }
}
