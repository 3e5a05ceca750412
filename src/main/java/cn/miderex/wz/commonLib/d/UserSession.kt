/*
 * Keeps a main preferences file for device-wide values and for two pointers, the visitor file name
 * and the logged-in user file name, and routes per-user values to whichever file currentPrefs
 * points at. initPrefs must run before putValue or getDecryptedValue, since both act only through
 * currentPrefs. switchAccount, logout and restoreVisitor rewrite the pointers in mainPrefs and
 * reopen currentPrefs under the object's lock. Per-user values pass through LocationCodec on the
 * way in and out, while device-wide values are stored as given.
 */
package cn.miderex.wz.commonLib.d

import android.annotation.SuppressLint
import android.text.TextUtils
import cn.miderex.wz.WZApplication
import cn.miderex.wz.commonLib.bean.ReportTask
import cn.miderex.wz.commonLib.utils.LocationCodec
import com.google.gson.Gson

/*用户存储的一些工具类*/
object UserSession {

    private var inviteSecretKey = "WZ_INVITE_SECRET"
    private var userIdKey = "USER_ID"
    private var didKey = "DID"
    private var deviceIdKey = "DEVICE_ID"
    private var hostTypeKey = "HOST_TYPE"

    //是否显示过提示
    private var showTipsKey = "SHOW_TIPS"

    //上次存储的用户唯一值
    private var jpushRidKey = "JPUSH_RID"

    //需要上报的任务
    private var reportTaskKey = "NEED_REPORT_TASK"

    /**
     * Null until initPrefs or a switch runs; while null, putValue drops writes and
     * getDecryptedValue returns null.
     */
    private var currentPrefs: PrefsStore? = null

    private var mainPrefs = PrefsStore("weizhuan_main_prefs", WZApplication.instance!!)

    /**
     * 应该每次使用前先初始化对应的prefs
     */
    fun initPrefs() {
        synchronized(this) {
            //上次是否登陆过用户
            val loginUserPath = mainPrefs.getString("LOGIN_USER_PREFS_PATH")
            //上次游客数据目录地址
            var visitorPath = mainPrefs.getString("VISITOR_PREFS_PATH")
            //如果没有游客数据目录则生成一个新的
            if (TextUtils.isEmpty(visitorPath)) {
                // Per-user file names end in the current time in milliseconds, so each newly
                // planned file gets a fresh name.
                visitorPath = "weizhuan_user_prefs_" + System.currentTimeMillis()
                mainPrefs.putString("VISITOR_PREFS_PATH", visitorPath)
            }
            //如果上次没有登陆用户 就用游客的
            if (TextUtils.isEmpty(loginUserPath)) {
                // The visitor file is used only when no login path is recorded.
                currentPrefs = PrefsStore(visitorPath!!, WZApplication.instance!!)
            } else {
                currentPrefs = PrefsStore(loginUserPath!!, WZApplication.instance!!)
            }
        }
    }

    fun switchAccount(isLogin: Boolean) {
        synchronized(this) {
            // On login the current visitor file is promoted: its name is recorded as the login
            // path and a new name is reserved for the next visitor, so data written as a visitor
            // carries over; currentPrefs is left as it is.
            if (isLogin) {
                //切换到登陆账户
                //获取一下 游客的地址
                val visitorPath = mainPrefs.getString("VISITOR_PREFS_PATH")
                //登陆用户的地址
                val loginPath = visitorPath
                //把登陆用户地址存到操作文件里
                mainPrefs.putString("LOGIN_USER_PREFS_PATH", loginPath)
                //给游客规划一个新的地址
                val newVisitorPath = "weizhuan_user_prefs_" + System.currentTimeMillis()
                mainPrefs.putString("VISITOR_PREFS_PATH", newVisitorPath)

                //不用切换文件            本来就是游客的，把游客切换到登录用户身上
            } else {
                //这个时候生成一个新的登陆用户地址
                val loginPath = "weizhuan_user_prefs_" + System.currentTimeMillis()
                // Otherwise a brand-new, empty login file is created and made current.
                mainPrefs.putString("LOGIN_USER_PREFS_PATH", loginPath)
                //重新初始化文件
                currentPrefs = PrefsStore(loginPath, WZApplication.instance!!)
            }
        }
    }


    @Synchronized
    fun logout() {
        //退出登陆 清除用户信息
        currentPrefs?.clear()
        currentPrefs = null
        // Only the contents of the current file are cleared; initPrefs then reopens whichever path
        // mainPrefs still names.
        initPrefs()
    }

    @Synchronized
    fun restoreVisitor() {
        val loginUserPath = mainPrefs.getString("LOGIN_USER_PREFS_PATH")
        // Does nothing when no login path is recorded; otherwise blanks it and points currentPrefs
        // back at the visitor file, creating a visitor name if none exists.
        if (!TextUtils.isEmpty(loginUserPath)) {
            mainPrefs.putString("LOGIN_USER_PREFS_PATH", "")
            //应该获取一下之前缓存数据
            var visitorPath = mainPrefs.getString("VISITOR_PREFS_PATH")
            //如果没有游客数据目录则生成一个新的
            if (TextUtils.isEmpty(visitorPath)) {
                visitorPath = "weizhuan_user_prefs_" + System.currentTimeMillis()
                mainPrefs.putString("VISITOR_PREFS_PATH", visitorPath)
            }
            //用游客的来操作
            currentPrefs = PrefsStore(visitorPath!!, WZApplication.instance!!)
        }
    }

    fun saveReportTask(task: ReportTask?) {
        if (task == null) {
            // A null task is stored as an empty string, which getReportTask reads back as null.
            putValue(reportTaskKey, "")
        } else {
            putValue(reportTaskKey, Gson().toJson(task))
        }
    }


    fun getReportTask(): ReportTask? {
        val reportTask = getDecryptedValue(reportTaskKey)
        if (TextUtils.isEmpty(reportTask)) {
            return null
        }
        // Stored JSON that fails to parse yields null rather than an exception.
        return try {
            return Gson().fromJson<ReportTask>(reportTask, ReportTask::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun getUserId(): String? {
        return getDecryptedValue(userIdKey)
    }

    fun setDid(didStr: String?) {
        // Device-wide values such as this one go to mainPrefs unencoded, so they survive account
        // switches.
        mainPrefs.putString(didKey, didStr)
    }


    fun setInviteSecret(inviteSecret: String?) {
        putValue(inviteSecretKey, inviteSecret)
    }

    fun getInviteSecret(): String? {
        return getDecryptedValue(inviteSecretKey)
    }

    fun setHostType(hostTypeStr: String?) {
        mainPrefs.putString(hostTypeKey, hostTypeStr)
    }

    fun getDid(): String? {
        return mainPrefs.getString(didKey)
    }

    fun getHostType(defaultType: String): String? {
        return mainPrefs.getStringOrDefault(hostTypeKey, defaultType)
    }

    fun setDeviceId(deviceIdStr: String?) {
        mainPrefs.putString(deviceIdKey, deviceIdStr)
    }

    fun getDeviceId(): String? {
        return mainPrefs.getString(deviceIdKey)
    }

    fun setJpushRid(ridStr: String?) {
        mainPrefs.putString(jpushRidKey, ridStr)
    }

    fun markTipsShown() {
        mainPrefs.putBoolean(showTipsKey, true)
    }

    fun isTipsShown(): Boolean {
        return mainPrefs.getBoolean(showTipsKey, false)
    }


    fun setUserId(userid: String?) {
        putValue(userIdKey, userid)
    }


    @SuppressLint("ApplySharedPref")
    fun putValue(key: String?, value: String?) {
        if (key == null) {
            return
        }
        var encodeValue = value
        // Null and empty values skip encoding and are written as they are.
        if (!TextUtils.isEmpty(encodeValue)) {
            encodeValue = LocationCodec.encode(encodeValue)
        }
        currentPrefs?.putString(key, encodeValue)
    }

    fun getDecryptedValue(key: String?): String? {
        if (key == null) {
            // A null key returns an empty string, while a missing currentPrefs returns null.
            return ""
        }
        var value = currentPrefs?.getString(key)
        if (!TextUtils.isEmpty(value)) {
            value = LocationCodec.decode(value)
        }
        return value
    }
}
