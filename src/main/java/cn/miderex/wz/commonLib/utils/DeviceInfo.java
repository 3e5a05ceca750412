/*
 * Collects device, SIM, network and storage facts as strings that fall back to "" when a
 * permission is missing or a platform call throws. A lazily created singleton holds the
 * application context and a TelephonyManager. Most getters store their first non-empty result in
 * an instance field, so later calls skip the platform lookup. Telephony getters first check a
 * runtime permission through PermissionUtil without the AppOps check. getCarrierName builds on
 * getImsi, and the static helpers report ADB state and storage sizes in MB without needing the
 * instance.
 */
package cn.miderex.wz.commonLib.utils;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import cn.miderex.wz.WZApplication;
import cn.miderex.wz.commonLib.location.SohuLocationUtil;

import java.io.File;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;

public class DeviceInfo {

    TelephonyManager telephonyManager;

    private static DeviceInfo instance = null;
    private Context context;

    private DeviceInfo() {
        context = WZApplication.Companion.getInstance();
        telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
    }

    /**
     * Not synchronized, so two threads calling this at the same time can each construct an
     * instance; callers then share whichever one was stored last.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }


    /**
     * A MAC-style value such as "AA:BB:CC:DD:EE:FF" is returned unchanged, other non-empty values
     * are URL-encoded, and empty input or ":::::" becomes "". If encoding throws, the exception is
     * logged and the value is returned as passed in.
     */
    public static String encodeValue(String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                if (value.matches("^[A-Fa-f0-9]{2}([:-][A-Fa-f0-9]{2}){5}$")) {
                    return value;
                }
                if (!":::::".equals(value)) {
                    value = URLEncoder.encode(value, "utf-8");
                    return value;
                }
            }
            value = "";
        } catch (Exception e) {
            LogUtil.error(e);
        }
        return value;
    }

    /**
     * Memoized lookup results; a getter repeats its platform call while its field is still null or
     * empty, and cellId is filled only as a side effect of getLac.
     */
    private String androidId;
    private String macAddress;
    private String imsi;
    private String imei;
    private String mnc;
    private String mcc;
    private String lac;
    private String cellId;
    private String carrierName;
    private String phoneNumber;

    /**
     * -1 means isSimReady has not read the state yet; any other value, including one set after a
     * failure, is kept for later calls.
     */
    private int simState = -1;

    public String getAndroidId() {

        if (TextUtils.isEmpty(androidId)) {
            try {
                // Prefixing "" turns a null from Settings into the text "null", which is non-empty
                // and so gets cached.
                androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e.printStackTrace();
                androidId = "0000000000000000";
            }
        }
        return androidId;
    }

    public String getMacAddress() {

        // Only the interface named wlan0 is read; if it reports no hardware address the method
        // returns "" at once, without caching it and without trying WifiManager.
        if (TextUtils.isEmpty(macAddress)) {
            try {
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                while (interfaces.hasMoreElements()) {
                    NetworkInterface nif = interfaces.nextElement();

                    if (nif.getName().equalsIgnoreCase("wlan0")) {
                        byte[] mac = nif.getHardwareAddress();
                        if (mac == null || mac.length == 0) {
                            return "";
                        }
                        StringBuilder builder = new StringBuilder();
                        for (byte temp : mac) {
                            // Each byte becomes two uppercase hex digits and a colon, e.g. bytes
                            // 0x0A, 0x1B give "0A:1B:" before the trailing colon is removed below.
                            builder.append(String.format("%02X:", temp));
                        }

                        if (builder.length() > 0) {
                            builder.deleteCharAt(builder.length() - 1);
                        }
                        macAddress = builder.toString();
                        break;
                    }
                }
            } catch (SocketException e) {
                macAddress = "";
            }

            // Runs when no wlan0 interface was found or the lookup threw; a null from
            // getMacAddress is stored as the string "null".
            if (TextUtils.isEmpty(macAddress)) {
                WifiManager wifi = (WifiManager) WZApplication.Companion.getInstance().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                macAddress = info.getMacAddress() + "";
            }
        }
        return macAddress;
    }

    public String getImsi() {

        if (!PermissionUtil.checkPermission(WZApplication.Companion.getInstance(), Manifest.permission.READ_PHONE_STATE, false)) {
            return "";
        }
        try {
            if (TextUtils.isEmpty(imsi)) {
                // The "" prefix stores a null subscriber ID as "null", which then counts as
                // cached.
                imsi = "" + telephonyManager.getSubscriberId();
            }
            return imsi;
        } catch (Exception e) {
            LogUtil.error(e);
        }
        return "";
    }


    public String getWifiSsid() {
        try {
            WifiManager wifi_service = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifi_service.getConnectionInfo();
            if (wifiInfo != null) {
                // Unlike getWifiBssid, the SSID is always URL-encoded instead of going through
                // encodeValue; a null SSID throws inside encode and ends as "".
                return URLEncoder.encode(wifiInfo.getSSID(), "utf-8");
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }
        return "";
    }


    public String getWifiBssid() {
        try {
            WifiManager wifi_service = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifi_service.getConnectionInfo();
            if (wifiInfo != null) {
                // encodeValue keeps a well-formed MAC unchanged, so a normal BSSID comes back as
                // reported.
                return encodeValue(wifiInfo.getBSSID());
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }
        return "";
    }


    public String getImei() {

        if (!PermissionUtil.checkPermission(WZApplication.Companion.getInstance(), Manifest.permission.READ_PHONE_STATE, false)) {
            return "";
        }
        // The literal "null" also counts as uncached, because the concatenation below stores a
        // null device ID as that text.
        if (TextUtils.isEmpty(imei) || "null".equals(imei)) {
            try {
                imei = telephonyManager != null ? (telephonyManager.getDeviceId() + "") : "";
            } catch (Exception e) {
                LogUtil.error(e);
                return "";
            }
        }
        return imei;
    }

    public String getLac() {

        if (!PermissionUtil.checkPermission(WZApplication.Companion.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION, false)) {
            return "";
        }
        // Fills lac and cellId in one pass; both stay null when the phone type has no cell
        // location or the location is neither GSM nor CDMA.
        if (TextUtils.isEmpty(lac)) {
            try {
                switch (telephonyManager.getPhoneType()) {
                    case TelephonyManager.PHONE_TYPE_NONE:
                        break;
                    case TelephonyManager.PHONE_TYPE_GSM:
                    case TelephonyManager.PHONE_TYPE_CDMA: {
                        CellLocation cellLocation = telephonyManager.getCellLocation();
                        if (cellLocation != null && cellLocation instanceof GsmCellLocation) {
                            lac = "" + ((GsmCellLocation) cellLocation).getLac();
                            cellId = "" + ((GsmCellLocation) cellLocation).getCid();
                        } else if (cellLocation != null && cellLocation instanceof CdmaCellLocation) {
                            // For CDMA the base station ID is used for both lac and cellId.
                            lac = "" + ((CdmaCellLocation) cellLocation).getBaseStationId();
                            cellId = "" + ((CdmaCellLocation) cellLocation).getBaseStationId();
                        }
                    }
                    break;
                    case TelephonyManager.PHONE_TYPE_SIP:
                    default:
                        break;
                }
            } catch (Exception e) {
                LogUtil.error(e);
            }
        }
        // Unlike the other telephony getters, this can return null when no cell location was
        // found.
        return lac;
    }


    public String getMnc() {
        if (TextUtils.isEmpty(mnc)) {
            try {
                String operator = telephonyManager.getNetworkOperator();
                // The operator string is MCC followed by MNC, e.g. "310260" gives mcc "310" and
                // mnc "260"; a three-character value gives mnc "".
                mnc = !TextUtils.isEmpty(operator) && operator.length() > 2 ? operator.substring(3) : "";
            } catch (Exception e) {
                e.printStackTrace();
                mnc = "";
            }

        }
        return mnc;
    }

    public String getMcc() {
        if (TextUtils.isEmpty(mcc)) {
            try {
                String operator = telephonyManager.getNetworkOperator();
                // Requiring more than two characters keeps substring(0, 3) in range.
                mcc = !TextUtils.isEmpty(operator) && operator.length() > 2 ? operator.substring(0, 3) : "";
            } catch (Exception e) {
                e.printStackTrace();
                mcc = "";
            }

        }
        return mcc;
    }

    /**
     * Re-derived on every call: the IMSI prefix is matched against three fixed prefix groups, each
     * mapped to a carrier label, and a missing permission or unknown prefix gives "".
     */
    public String getCarrierName() {
        String imsi = getImsi();
        if (!TextUtils.isEmpty(imsi)) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46004") || imsi.startsWith("46007")) {
                carrierName = "中国移动";
            } else if (imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46009")) {
                carrierName = "中国联通";
            } else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
                carrierName = "中国电信";
            } else {
                carrierName = "";
            }
        } else {
            carrierName = "";
        }
        return carrierName;
    }

    /**
     * True when any single heuristic matches: Build fingerprint, brand, device, model, product,
     * hardware, manufacturer or serial values, an operator name of "android", or a positive result
     * from the static f() call. The "unknown" serial counts only below API 26, since from then on
     * Build.SERIAL reports "unknown" on ordinary devices too.
     */
    public boolean isEmulator() {
        String str_brand = Build.BRAND;
        String str_device = Build.DEVICE;
        String str_hardware = Build.HARDWARE;
        String str_model = Build.MODEL;
        String str_product = Build.PRODUCT;
        String str_finger = Build.FINGERPRINT;
        String str_manuf = Build.MANUFACTURER;
        String str_serial = Build.SERIAL;
        // Only a null operator name is replaced by "", so the equality test below cannot throw.
        String operatorName = telephonyManager.getNetworkOperatorName() == null ? "" : telephonyManager.getNetworkOperatorName();
        return (str_finger.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().indexOf("vbox") > -1
                || Build.FINGERPRINT.toLowerCase().indexOf("test-keys") > -1
                || str_finger.startsWith("unknown")
                || str_brand.startsWith("generic")
                || str_device.startsWith("generic")
                || str_model.contains("google_sdk")
                || str_model.contains("Emulator")
                || str_model.contains("Android SDK built for x86")
                || "sdk".equals(str_product)
                || "google_sdk".equals(str_product)
                || "goldfish".equals(str_hardware)
                || str_manuf.contains("Genymotion")
                || (str_serial.equalsIgnoreCase("unknown") && Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                || "android".equalsIgnoreCase(str_serial) || "android".equalsIgnoreCase(operatorName))
                || SohuLocationUtil.f() > 0;
    }

    public String getPhoneNumber() {
        try {
            if (TextUtils.isEmpty(phoneNumber)) {
                // A null line number is stored as "", so it is looked up again on the next call.
                phoneNumber = telephonyManager.getLine1Number() == null ? "" : telephonyManager.getLine1Number();
            }
        } catch (Exception e) {
            phoneNumber = "";
        }
        return phoneNumber;
    }

    /**
     * 判断sim卡是否准备好
     */
    public boolean isSimReady() {
        try {
            // Once read, the state is never refreshed, so a SIM that becomes ready later is not
            // seen; a failure is kept as SIM_STATE_UNKNOWN.
            if (simState == -1) {
                simState = telephonyManager.getSimState();
            }
        } catch (Exception e) {
            simState = TelephonyManager.SIM_STATE_UNKNOWN;
            e.printStackTrace();

        }
        return simState == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isAdbEnabled() {
        // Reads the global setting with a default of 0, so only a positive value counts as
        // enabled.
        return Settings.Secure.getInt(WZApplication.Companion.getInstance().getContentResolver(), Settings.Secure.ADB_ENABLED, 0) > 0;
    }


    /**
     * Total capacity of the primary external storage in MB; -1 when it is not mounted, 0 when
     * reading it fails.
     */
    public static long getExternalStorageSize() {
        long size = 0;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File fl = Environment.getExternalStorageDirectory();
                StatFs fsData = new StatFs(fl.getPath());
                long blockSize = fsData.getBlockSize();
                long total = fsData.getBlockCount();
                // Multiplying in long avoids int overflow, e.g. 4096-byte blocks × 7,864,320
                // blocks = 32,212,254,720 bytes, divided twice by 1024 gives 30,720 MB.
                size = blockSize * total / 1024L / 1024L;
            } catch (Exception e) {
                e.printStackTrace();
                size = 0;
            }
        } else {
            size = -1;
        }
        return size;
    }


    /**
     * 该函数返回data区剩余空间
     *
     * @return 返回的单位为MB
     */
    public static long getAvailableDataStorage() {
        // There is no try/catch here, unlike getExternalStorageSize, so a StatFs failure reaches
        // the caller.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Integer division truncates, so any partial MB is dropped.
        return availableBlocks * blockSize / 1024 / 1024;
    }

}
