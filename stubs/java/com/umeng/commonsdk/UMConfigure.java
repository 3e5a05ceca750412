// Stand-in for the Umeng common SDK (com.umeng.commonsdk), which no registry serves: there is no
// Umeng service here, so init only records its settings.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    static String appKey;
    static String channel;
    static int deviceType;
    static String pushSecret;

    public static void init(Context context, String appkey, String channelName, int type, String secret) {
        appKey = appkey;
        channel = channelName;
        deviceType = type;
        pushSecret = secret;
    }
}
