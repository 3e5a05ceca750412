/*
 * Exposes user-account actions to web pages inside a BridgeWebView: each action name is bound to a
 * handler that reads the page's JSON, acts through ShareHelper or UserSession, and answers through
 * the CallBackFunction with JSON built by ResponseBuilder. registerAllHandlers, inherited from
 * NativeModuleBase, is the entry point and must run before the page calls any action. WeChat login
 * is asynchronous: the request is posted to the view, the platform-info listener fires later, and
 * its reply is posted back to the view. The companion flag authInProgress is shared by all
 * instances and is written only through setAuthInProgress.
 */
package cn.miderex.wz.nativePowerModel

import android.app.Activity
import android.content.Context
import android.util.Log
import cn.miderex.wz.commonLib.d.UserSession
import cn.miderex.wz.commonLib.utils.LocationCodec
import cn.miderex.wz.share2.ShareHelper
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * Describe: 用户权限原子能力
 */

class UserPowerBridge(context: Context) : NativeModuleBase(context) {

    companion object {
        /**
         * Readable from anywhere but writable only through setAuthInProgress; the login listener's
         * onStart sets it to true when a WeChat authorization begins.
         */
        var authInProgress: Boolean = false
            private set      // 外部只读

        fun setAuthInProgress(inProgress: Boolean) {
            authInProgress = inProgress
        }
    }

    /**
     * 微信登录/退出登录
     */
    private val wechatLoginAction = "wechatLogin"
    /**
     * These strings are the names the page uses to call each handler, so changing one breaks the
     * matching page call.
     */
    private val wechatLogoutAction = "wechatLogout"

    /**
     * 准备阶段
     */
    private val prepareCacheAction = "prepareCacheSpace"

    /**
     * 存储方法
     */
    private val setUserIdAction = "setUserId"//设置用户id
    private val getUserIdAction = "getUserId"//获取用户id

    /**
     * 微信登录
     * <p>
     * 返回
     * appid	String 	授权的appid example:“12sdhf91yh xshiu”
     * openid	String 	授权的openid example:"12sdhf91yh xshiu"
     * nickname	String 	昵称 example:"XX"
     * sex	String 	性别 example:"0"
     * province	String 	省 example:"广东"
     * city	String 	城市 example:"广州"
     * country	String 	国家 example:“中国”
     * headimgurl	String 	头像 example:"12sdhf91yh xshiu"
     * unionid	String 	授权的unionid example:"12sdhf91yh xshiu"
     * language	String 	语言 example:"zh_CN"
     */
    private fun registerWechatLogin(webView: BridgeWebView?) {
        // Does nothing when webView is null, as does every register method here, because each uses
        // a safe call.
        webView?.registerHandler(wechatLoginAction, object : BridgeHandler {
            override fun handler(data: String?, function: CallBackFunction?) {
                // The request is queued on the view's thread before it reaches the SDK;
                // getContext() must be an Activity here, otherwise the cast throws.
                webView.post {
                    ShareHelper.instance.fetchPlatformInfo(
                        getContext() as Activity, SHARE_MEDIA.WEIXIN,
                        object : UMAuthListener {
                            override fun onStart(platform: SHARE_MEDIA?) {
                                //设置授权开关，防止快速点击微信登录授权失败
                                setAuthInProgress(true)
                            }

                            override fun onComplete(
                                platform: SHARE_MEDIA?, action: Int,
                                data: MutableMap<String, String>?
                            ) {
                                // Two keys are renamed on the way to the page: the SDK's "name"
                                // becomes nickname and "iconurl" becomes headimgurl. Every value
                                // goes through LocationCodec.encode, and an absent key passes null
                                // to it.
                                var response = ResponseBuilder()
                                //授权信息
                                response.putData("appid", LocationCodec.encode(data?.get("appid")))//授权的appid
                                response.putData("openid", LocationCodec.encode(data?.get("openid")))//授权的openid
                                response.putData("nickname", LocationCodec.encode(data?.get("name")))//昵称
                                response.putData("sex", LocationCodec.encode(data?.get("sex")))//性别
                                response.putData("province", LocationCodec.encode(data?.get("province")))//省
                                response.putData("city", LocationCodec.encode(data?.get("city")))//城市
                                response.putData("country", LocationCodec.encode(data?.get("country")))//国家
                                response.putData("headimgurl", LocationCodec.encode(data?.get("iconurl")))//头像
                                response.putData("unionid", LocationCodec.encode(data?.get("unionid")))//授权的unionid
                                response.putData("language", LocationCodec.encode(data?.get("language")))//授权语言
                                response.markSuccess()
                                // Logs the whole encoded reply under the tag UserPower.
                                Log.d("UserPower", response.toJson())
                                // The reply is posted to the view's queue again, so the page
                                // callback runs on the view's thread whichever thread the listener
                                // was called on.
                                webView.post { function?.onCallBack(response.toJson()) }
                            }

                            override fun onError(
                                platform: SHARE_MEDIA?,
                                action: Int,
                                t: Throwable?
                            ) {
                                //错误
                                //微信登录
                                var response = ResponseBuilder()
                                // Error replies carry only msg "error"; the Throwable is not
                                // passed to the page.
                                response.markFailure()
                                response.putData("msg", "error")
                                webView.post { function?.onCallBack(response.toJson()) }
                            }

                            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
                                //取消
                                //微信登录
                                var response = ResponseBuilder()
                                response.markFailure()
                                // A cancellation is also reported as a failure and differs from an
                                // error only by msg "cancel".
                                response.putData("msg", "cancel")
                                webView.post { function?.onCallBack(response.toJson()) }
                            }
                        })
                }
            }

        })
    }

    private fun registerLogout(webView: BridgeWebView?) {
        webView?.registerHandler(wechatLogoutAction, LogoutHandler)
    }

    private fun registerPrepareCache(webView: BridgeWebView?) {
        webView?.registerHandler(prepareCacheAction, PrepareCacheHandler)
    }

    private fun registerSetUserId(webView: BridgeWebView?) {
        webView?.registerHandler(setUserIdAction, SetUserIdHandler)
    }

    private fun registerGetUserId(webView: BridgeWebView?) {
        webView?.registerHandler(getUserIdAction, GetUserIdHandler)
    }

    /**
     * Registers five actions; with a null webView none of them is registered.
     */
    override fun registerAllHandlers(webView: BridgeWebView?) {
        registerWechatLogin(webView)
        registerLogout(webView)
        registerPrepareCache(webView)
        registerGetUserId(webView)
        registerSetUserId(webView)
    }

    /**
     * 退出登录
     */
    private object LogoutHandler : BridgeHandler {
        /**
         * Ignores data and calls UserSession.restoreVisitor before replying, so the page receives
         * success only after that call has returned.
         */
        override fun handler(data: String?, function: CallBackFunction?) {
            val response = ResponseBuilder()
            //先清除用户登录信息
            UserSession.restoreVisitor()
            response.markSuccess()
            function?.onCallBack(response.toJson())
        }
    }

    /**
     * 准备阶段
     */
    private object PrepareCacheHandler : BridgeHandler {
        override fun handler(data: String?, function: CallBackFunction?) {
            val response = ResponseBuilder()
            // Parses data as a JSON object into an untyped map, where Gson turns JSON numbers into
            // Double and JSON booleans into Boolean.
            val params = Gson().fromJson<Map<String, Any?>>(
                data,
                object : TypeToken<Map<String, Any?>>() {}.type
            )
            val register = params["register"]
            // Only a JSON boolean true passes true; the string "true", the number 1 or a missing
            // key all pass false.
            UserSession.switchAccount(register == true)
            response.markSuccess()
            function?.onCallBack(response.toJson())
        }
    }

    /**
     * 设置userId
     */
    private object SetUserIdHandler : BridgeHandler {
        override fun handler(data: String?, function: CallBackFunction?) {
            val response = ResponseBuilder()
            val params = Gson().fromJson<Map<String, Any?>>(data, object :
                TypeToken<Map<String, Any?>>() {}.type)
            val userId = params["userId"]
            // A userId that is not a String, such as a number parsed as Double or a null, is
            // skipped without notice, yet success is still returned below.
            if(userId is String) UserSession.setUserId(userId)
            response.markSuccess()
            function?.onCallBack(response.toJson())
        }
    }

    /**
     * 获取userId
     */
    private object GetUserIdHandler : BridgeHandler {
        override fun handler(data: String?, function: CallBackFunction?) {
            val response = ResponseBuilder()
            // Whatever UserSession.getUserId returns is placed unchanged as the reply's data.
            val userId = UserSession.getUserId()
            response.setData(userId)
            response.markSuccess()
            function?.onCallBack(response.toJson())
        }
    }
}
