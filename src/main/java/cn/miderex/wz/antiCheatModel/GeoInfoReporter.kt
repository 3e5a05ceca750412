package cn.miderex.wz.antiCheatModel

import android.os.Build
import cn.miderex.wz.WZApplication
import cn.miderex.wz.antiCheatModel.encode.LogUploadCallback
import cn.miderex.wz.antiCheatModel.encode.LogUploader
import cn.miderex.wz.antiCheatModel.event.base.EventBase
import cn.miderex.wz.commonLib.bean.db.LogDataBean
import cn.miderex.wz.commonLib.db.DbManager
import cn.miderex.wz.commonLib.store.StringStore
import cn.miderex.wz.commonLib.utils.DeviceInfo
import cn.miderex.wz.commonLib.utils.LocationUtil
import cn.miderex.wz.commonLib.utils.NetworkUtils
import cn.miderex.wz.commonLib.utils.SensorUtil
import cn.miderex.wz.commonLib.utils.ServerTimeUtils
import com.google.protobuf.nano.MessageNano
import com.miderex.wz.proto.rawlog.nano.GeoInfo
import com.miderex.wz.proto.rawlog.nano.Log
import com.miderex.wz.proto.rawlog.nano.Network
import com.miderex.wz.proto.rawlog.nano.PhoneMeta
import com.miderex.wz.proto.rawlog.nano.Wearn

/**
 * 上报设备、网络与位置信息（LocationReporter 处理完一次定位后调用）
 */
object GeoInfoReporter {

    /**
     * 最近一次扫描到的 Wi-Fi，由 AntiCheatHelper.check() 的扫描写入
     */
    @Volatile
    internal var wifiList: Array<String> = emptyArray()

    /**
     * 组装一条 INFO 日志并上传；上传失败时按 ISO-8859-1 字符串存入 log_content，
     * 由 LogUploader 下次补传（补传成功后删除）。
     * 在工作线程调用时，读传感器最多等 1 秒（LocationReporter 在线程池里调用）。
     */
    fun report() {
        val context = WZApplication.instance!!
        val info = DeviceInfo.getInstance()
        val event = EventBase(Wearn.INFO)
        val log = event.log

        log.uid.imei = info.imei
        log.uid.imsi = info.imsi
        log.uid.mac = info.macAddress
        log.uid.androidid = info.androidId

        val phoneMeta = PhoneMeta()
        phoneMeta.os = Wearn.ANDROID
        phoneMeta.osVer = Build.VERSION.RELEASE
        phoneMeta.brand = Build.BRAND
        phoneMeta.model = Build.MODEL
        phoneMeta.apiVer = Build.VERSION.SDK_INT.toString()
        phoneMeta.isVirtual = info.isEmulator
        phoneMeta.isSim = info.isSimReady
        phoneMeta.simNumber = info.phoneNumber
        phoneMeta.isUsbDebug = DeviceInfo.isAdbEnabled()
        phoneMeta.gyroscope = SensorUtil.getInstance().sensorValues?.joinToString(",") ?: ""
        // 开机时刻（秒）= 当前时间 - 开机以来的时长
        phoneMeta.startUpTimestamp =
            ((System.currentTimeMillis() - ServerTimeUtils.getElapsedRealtime()) / 1000).toString()
        phoneMeta.currentStorage = DeviceInfo.getAvailableDataStorage().toInt()
        phoneMeta.maxStorage = DeviceInfo.getExternalStorageSize().toInt()
        log.phoneMeta = phoneMeta

        val network = Network()
        network.signal = when {
            NetworkUtils.isWifiConnected(context) -> Wearn.NET_WIFI
            NetworkUtils.isNetworkAvailable() -> Wearn.NET_UNKNOWN
            else -> Wearn.NET_OFFLINE
        }
        network.carrier = info.carrierName
        network.ip = StringStore.getValue()
        network.ssid = info.wifiSsid
        network.bssid = info.wifiBssid
        network.mcc = info.mcc
        network.mnc = info.mnc
        network.lac = info.lac ?: ""
        network.wifiList = wifiList
        log.network = network

        // 还没有定位成功过时不带位置信息
        val geo = LocationUtil.getGeoInfo()
        if (geo.hasInited) {
            val geoInfo = GeoInfo()
            geoInfo.city = geo.city ?: ""
            geoInfo.latitude = geo.latitude ?: ""
            geoInfo.longitude = geo.longitude ?: ""
            geoInfo.accuracy = geo.accuracy ?: ""
            geoInfo.ts = (geo.ts / 1000).toInt()
            geoInfo.aoiCode = geo.aoiCode ?: ""
            geoInfo.aoiCenterPoint = geo.aoiCenterPoint ?: ""
            geoInfo.aoiId = geo.aoiId ?: ""
            geoInfo.aoiName = geo.aoiName ?: ""
            geoInfo.baName = geo.baName ?: ""
            geoInfo.baCenterPoint = geo.baCenterPoint ?: ""
            log.geoInfo = geoInfo
        }

        LogUploader.getInstance(false).uploadRaw(event, object : LogUploadCallback {
            override fun onSuccess(uploadedLog: Log) {
            }

            override fun onFailure(failedLog: Log) {
                val content = String(MessageNano.toByteArray(failedLog), Charsets.ISO_8859_1)
                DbManager.getDaoSession().logDataBeanDao.insert(LogDataBean(null, content))
            }
        })
    }
}
