package cn.miderex.wz.antiCheatModel

import android.net.wifi.ScanResult
import cn.miderex.wz.WZApplication
import cn.miderex.wz.commonLib.location.LocationReporter
import cn.miderex.wz.commonLib.net.ApiClient
import cn.miderex.wz.commonLib.utils.DeviceInfo
import cn.miderex.wz.commonLib.utils.WifiScanUtil

/**
 * 防作弊检查：启动时、后台超过 30 分钟回到前台时、首次启动生成设备 id 后各做一次
 */
object AntiCheatHelper {

    /**
     * 取 IP 与服务器时间，扫描周围 Wi-Fi（结果留给下一次上报），并开始定位；定位处理完后由 GeoInfoReporter 上报。
     * Wi-Fi 关闭或扫描失败时保留上次的列表。
     */
    fun check() {
        ApiClient.fetchIpAndTime()
        WifiScanUtil(WZApplication.instance!!, object : WifiScanUtil.ScanCallback {
            override fun onScanResults(scanResults: List<ScanResult>) {
                // 每项为 "SSID,BSSID,信号强度"，SSID 与 BSSID 按 DeviceInfo.encodeValue 编码
                GeoInfoReporter.wifiList = scanResults.map {
                    DeviceInfo.encodeValue(it.SSID) + "," + DeviceInfo.encodeValue(it.BSSID) + "," + it.level
                }.toTypedArray()
            }

            override fun onScanError(errorType: WifiScanUtil.ErrorType) {
            }
        }).startScan()
        LocationReporter().start()
    }
}
