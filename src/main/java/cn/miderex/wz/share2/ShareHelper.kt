package cn.miderex.wz.share2

import android.app.Activity
import cn.miderex.wz.WZApplication
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Describe: 分享 SDK（友盟）的初始化与第三方授权登录
 */
class ShareHelper private constructor() {

    companion object {
        // 占位的应用 key，正式包换成自己申请的
        private const val UMENG_APP_KEY = "UMENG_APP_KEY"
        private const val WEIXIN_APP_ID = "WEIXIN_APP_ID"
        private const val WEIXIN_APP_SECRET = "WEIXIN_APP_SECRET"

        val instance = ShareHelper()

        /**
         * 应用启动时初始化分享 SDK
         */
        fun initSdk(app: WZApplication) {
            UMConfigure.init(app, UMENG_APP_KEY, app.getChannelName(), UMConfigure.DEVICE_TYPE_PHONE, null)
            PlatformConfig.setWeixin(WEIXIN_APP_ID, WEIXIN_APP_SECRET)
        }
    }

    /**
     * 取平台的用户信息（授权登录），结果交给 listener
     */
    fun fetchPlatformInfo(activity: Activity, media: SHARE_MEDIA, listener: UMAuthListener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, media, listener)
    }
}
