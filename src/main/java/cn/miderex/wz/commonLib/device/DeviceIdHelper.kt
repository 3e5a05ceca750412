package cn.miderex.wz.commonLib.device

import android.content.Context
import android.text.TextUtils
import cn.miderex.wz.commonLib.d.UserSession
import cn.miderex.wz.commonLib.utils.DeviceInfo
import cn.miderex.wz.commonLib.utils.UrlHashUtils
import java.util.UUID

/**
 * 设备标识：DID 与设备 id，都保存在 UserSession 的设备级文件里。
 */
object DeviceIdHelper {

    /**
     * 是否已保存设备 id（首次启动时还没有）
     */
    fun hasDeviceId(): Boolean {
        return !TextUtils.isEmpty(UserSession.getDeviceId())
    }

    /**
     * 返回保存的 DID；没有时由设备标识加随机串算 md5 生成新的 DID 并保存，同时保存设备 id。
     * 随机串让每次重新生成（如调试面板“恢复DID”）都得到新值。
     */
    fun getDeviceKey(context: Context): String {
        val did = UserSession.getDid()
        if (!did.isNullOrEmpty()) {
            return did
        }
        val info = DeviceInfo.getInstance()
        val newDid = UrlHashUtils.md5(
            info.imei + "|" + info.androidId + "|" + info.macAddress + "|" + UUID.randomUUID()
        )
        UserSession.setDid(newDid)
        // 没有 IMEI（无读取手机状态权限）时以 Android ID 作设备 id
        UserSession.setDeviceId(readImei() ?: info.androidId)
        return newDid
    }

    /**
     * 设备 IMEI；读不到时返回保存的设备 id
     */
    fun getDeviceId(context: Context): String? {
        return readImei() ?: UserSession.getDeviceId()
    }

    /**
     * DeviceInfo 无权限时给 ""，权限有但系统返回 null 时给 "null"，两者都当作读不到
     */
    private fun readImei(): String? {
        val imei = DeviceInfo.getInstance().imei
        return if (TextUtils.isEmpty(imei) || "null" == imei) null else imei
    }
}
