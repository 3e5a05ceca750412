// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: it only
// records the WeChat app keys; nothing here talks to WeChat.
package com.umeng.socialize;

public class PlatformConfig {

    static String weixinAppId;
    static String weixinAppSecret;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }
}
