/*
 * Sends every request through one Retrofit service backed by one OkHttp client, whose interceptor
 * adds a User-Agent built from the app version. The fetch and send methods put their request
 * fields into insertion-ordered maps. They return Observables that run on the IO scheduler and
 * deliver on the Android main thread, and the caller must subscribe. The upload methods and
 * fetchIpAndTime subscribe on their own. They hand results to private ResultCallback subclasses,
 * which either report each log back through LogUploadCallback or store the IP and sync server
 * time. Exclusion and notice requests send their fields as one JSON string encoded by
 * LocationCodec under the single key secretBody.
 */
package cn.miderex.wz.commonLib.net

import cn.miderex.wz.WZApplication
import cn.miderex.wz.antiCheatModel.encode.LogUploadCallback
import cn.miderex.wz.commonLib.bean.BaseResp
import cn.miderex.wz.commonLib.bean.IndexUrlResp
import cn.miderex.wz.commonLib.bean.IpAndTimeResp
import cn.miderex.wz.commonLib.bean.UpdateInfoResp
import cn.miderex.wz.commonLib.g.ResultCallback
import cn.miderex.wz.commonLib.config.ServerConfig
import cn.miderex.wz.commonLib.device.DeviceIdHelper
import cn.miderex.wz.commonLib.store.StringStore
import cn.miderex.wz.commonLib.utils.LocationCodec
import cn.miderex.wz.commonLib.utils.LogUtil
import cn.miderex.wz.commonLib.utils.ServerTimeUtils

import com.google.gson.Gson
import com.miderex.wz.proto.rawlog.nano.Log

import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 网络请求客户端管理类
 * 单例模式，全局管理
 */
object ApiClient {

    /**
     * Connecting times out after 10 s and reading after 30 s, and OkHttp retries failed
     * connections by itself.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .addInterceptor(UserAgentInterceptor)
        .build()

    /**
     * The base URL is read once, when this object is first initialized, so ServerConfig must
     * already return the right API base before ApiClient is first touched.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(ServerConfig.getApiBase())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .client(okHttpClient)
        .build()

    private val netService = retrofit.create(NetService::class.java)

    /**
     * 获取首页 URL
     */
    fun fetchIndexUrl(): Observable<IndexUrlResp> {
        // os is always the string "1". Reading did dereferences WZApplication.instance with !!, so
        // calling this before the application instance is set throws NullPointerException.
        val data = LinkedHashMap<String, String>()
        data["os"] = 1.toString()
        data["did"] = DeviceIdHelper.getDeviceKey(WZApplication.instance!!)
        return netService.getIndexUrl(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 发送客户端排除请求，参数以 JSON 编码后放入 secretBody
     */
    fun sendClientExclusion(uid: String?, taskId: String?, stepId: String?, isInstall: String?): Observable<BaseResp> {
        val data = LinkedHashMap<String, String?>()
        data["uid"] = uid
        data["taskId"] = taskId
        data["stepId"] = stepId
        data["isInstall"] = isInstall
        // The four fields, nulls included, are turned into JSON and encoded with LocationCodec.
        // The result is the only entry of the request map, so the server receives just secretBody.
        return netService.clientExclusion(
            mapOf("secretBody" to LocationCodec.encode(Gson().toJson(data)))
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 发送客户端通知，参数以 JSON 编码后放入 secretBody
     */
    fun sendClientNotice(uid: String?, taskId: String?, stepId: String?, type: String?, isInstall: String?): Observable<BaseResp> {
        // Built the same way as sendClientExclusion, with an extra type field placed before
        // isInstall.
        val data = LinkedHashMap<String, String?>()
        data["uid"] = uid
        data["taskId"] = taskId
        data["stepId"] = stepId
        data["type"] = type
        data["isInstall"] = isInstall
        return netService.clientNotice(
            mapOf("secretBody" to LocationCodec.encode(Gson().toJson(data)))
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 上传 H5 日志
     */
    fun uploadH5Log(isDelete: Boolean?, log: Log?, params: Map<String, Any>?, callback: LogUploadCallback?) {
        // When params is null or empty, or log is null, nothing is sent and the callback is never
        // called, so a caller waiting on it gets no answer.
        if (params == null || params.isEmpty() || log == null) {
            return
        }
        // Log uploads pass a full URL built from ServerConfig.getLogBase instead of relying on the
        // Retrofit API base.
        netService.uploadH5Message(ServerConfig.getLogBase() + "/log/h5ReportForWZ", params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(H5LogSubscriber(callback, log, isDelete))
    }

    /**
     * 上传日志
     */
    fun uploadLog(withLogText: Boolean?, isDelete: Boolean?, log: Log?, logData: ByteArray?, callback: LogUploadCallback?) {
        if (logData == null || logData.isEmpty() || log == null) {
            return
        }
        // The raw bytes are sent as a form part named message, with the file name message.
        val messagePart = MultipartBody.Part.createFormData(
            "message", "message",
            RequestBody.create(MediaType.parse("multipart/form-data"), logData)
        )
        // The log's text goes into the second part only when withLogText is exactly true. False or
        // null sends an empty string.
        val param: String = if (withLogText == true) { log.toString() } else { "" }
        val logPart = RequestBody.create(
            MediaType.parse("multipart/form-data"),
            param)
        netService.uploadMessage(ServerConfig.getLogBase() + "/log/reportForWZ", logPart, messagePart)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LogUploadSubscriber(callback, log, isDelete))
    }

    fun requireData(param: Map<String, Any>) {
    }

    /**
     * 获取版本升级信息
     */
    fun fetchUpdateInfo(): Observable<UpdateInfoResp> {
        val data = LinkedHashMap<String, String?>()
        data["channel"] = WZApplication.instance?.getChannelName()
        // Like fetchIndexUrl, this needs WZApplication.instance to be set, or the !! throws.
        data["did"] = DeviceIdHelper.getDeviceKey(WZApplication.instance!!)
        return netService.getUpdateInfo(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取 IP 和服务器时间
     */
    fun fetchIpAndTime() {
        // The request carries an empty map. Its result reaches only IpAndTimeSubscriber and is
        // never returned to the caller.
        val data = LinkedHashMap<String, String>()
        netService.getIpAndTime(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(IpAndTimeSubscriber())
    }

    // ==================== User-Agent ====================

    private object UserAgentInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // header replaces any User-Agent already set. If the application instance is null, the
            // value becomes "wz/null" through string concatenation.
            val request = chain.request().newBuilder().header(
                "User-Agent", "wz/" + WZApplication.instance?.getVersionName()
            ).build()
            return chain.proceed(request)
        }
    }

    // ==================== 内部回调类 ====================

    private class IpAndTimeSubscriber : ResultCallback<IpAndTimeResp>() {
        override fun onSuccess(t: IpAndTimeResp?) {
            // Only errorCode 0 counts as success. A missing data or ip is stored as an empty
            // string, and server time is synced only when loadTime is present.
            if (t != null && t.errorCode == 0) {
                StringStore.setValue(t.data?.ip ?: "")
                val loadTime = t.data?.loadTime
                if (loadTime != null) {
                    ServerTimeUtils.syncServerTime(loadTime, "")
                }
            }
        }
    }

    private class H5LogSubscriber(
        private val callback: LogUploadCallback?,
        private val log: Log,
        private val isDelete: Boolean?
    ) : ResultCallback<BaseResp>() {

        /**
         * A null body or a nonzero errorCode is reported to the callback as onFailure, the same
         * way as a transport error.
         */
        override fun onSuccess(t: BaseResp?) {
            if (t != null && t.errorCode == 0) {
                if (callback != null) {
                    callback.onSuccess(log)
                }
            } else {
                if (callback != null) {
                    callback.onFailure(log)
                }
            }
        }

        /**
         * Transport errors are logged first, and then the callback is told the log failed.
         */
        override fun onFailure(msg: String?) {
            LogUtil.info(msg)
            if (isDelete == true) {
            }
            if (callback != null) {
                callback.onFailure(log)
            }
        }
    }

    private class LogUploadSubscriber(
        private val callback: LogUploadCallback?,
        private val log: Log,
        private val isDelete: Boolean?
    ) : ResultCallback<BaseResp>() {

        /**
         * Uses the same outcome mapping as H5LogSubscriber for the multipart upload: errorCode 0
         * means success, and anything else means failure.
         */
        override fun onSuccess(t: BaseResp?) {
            if (t != null && t.errorCode == 0) {
                if (callback != null) {
                    callback.onSuccess(log)
                }
            } else {
                if (callback != null) {
                    callback.onFailure(log)
                }
            }
        }

        /**
         * The error message is logged before the failure is reported, whatever value isDelete has.
         */
        override fun onFailure(msg: String?) {
            LogUtil.info(msg)
            if (isDelete == true) {
            }
            if (callback != null) {
                callback.onFailure(log)
            }
        }
    }
}
