// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: no platform
// app is installed here, so getPlatformInfo starts and then fails, unless a test handed in user
// info with setUserInfoForTest (the next call then completes with it, once).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {

    /** 平台应用未安装时的错误信息 */
    static final String NOT_INSTALLED = "the platform's app is not installed on this device";

    private static UMShareAPI instance;
    private static Map<String, String> userInfoForTest;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * 仅供测试：下一次 getPlatformInfo 以这份用户信息完成
     */
    public static void setUserInfoForTest(Map<String, String> userInfo) {
        userInfoForTest = userInfo;
    }

    /**
     * 取平台的用户信息（授权登录）
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        Map<String, String> userInfo = userInfoForTest;
        userInfoForTest = null;
        listener.onStart(media);
        if (userInfo != null) {
            listener.onComplete(media, 0, userInfo);
        } else {
            listener.onError(media, 0, new Throwable(NOT_INSTALLED));
        }
    }
}
