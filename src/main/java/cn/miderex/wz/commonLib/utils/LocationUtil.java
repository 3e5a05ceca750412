/*
 * Wraps an AMap location client set up for single high-accuracy fixes with address lookup, and
 * keeps the latest fix in a static GeoInfoBean shared by every instance. A caller creates an
 * instance, which builds the client, then starts location with its own listener and passes results
 * to updateGeoInfo. updateGeoInfo also saves the bean as JSON through PrefsUtil under the key
 * "LocationUtil". After destroy the client is null, so startLocation must not be called on that
 * instance again.
 */
package cn.miderex.wz.commonLib.utils;

import cn.miderex.wz.WZApplication;
import cn.miderex.wz.antiCheatModel.bean.GeoInfoBean;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationUtil {
    public static String TAG = "LocationUtil";
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption clientOption = null;

    /**
     * Updated in place, so a reference obtained from getGeoInfo sees later fixes.
     */
    private static GeoInfoBean geoInfo = new GeoInfoBean();

    public static GeoInfoBean getGeoInfo() {
        return geoInfo;
    }

    /**
     * Returns "" when nothing was saved under this key.
     */
    public static String getRemoteAdcode() {
        return PrefsUtil.getInstance().getString("remote_adcode");
    }


    private static String lastCity = "";
    private static String lastAddress = "";
    private static long lastLocationTime = 0;
    private static String lastCityCode = "";

    public LocationUtil() {
        initClient();
    }

    private void initClient() {
        clientOption = createOption();
        locationClient = new AMapLocationClient(WZApplication.Companion.getInstance());
        locationClient.setLocationOption(clientOption);
    }

    private AMapLocationClientOption createOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();

        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        // Network timeout is 30 s, one fix is delivered per start, and no cached position is used.
        option.setHttpTimeOut(30000);
        option.setInterval(2000);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        option.setOnceLocationLatest(false);
        // This is a static setter, so it changes the protocol for the class rather than for this
        // option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setSensorEnable(false);
        option.setLocationCacheEnable(false);
        return option;
    }

    /**
     * Overwrites every copied field with the new fix, stores coordinates and accuracy as strings,
     * marks the bean as filled and persists it.
     */
    public void updateGeoInfo(AMapLocation location) {
        geoInfo.ts = location.getTime();
        geoInfo.longitude = String.valueOf(location.getLongitude());
        geoInfo.latitude = String.valueOf(location.getLatitude());
        geoInfo.accuracy = String.valueOf(location.getAccuracy());
        geoInfo.city = location.getCity();
        geoInfo.cityCode = location.getCityCode();
        geoInfo.adCode = location.getAdCode();
        geoInfo.hasInited = true;
        PrefsUtil.getInstance().putObject(TAG, geoInfo);
    }

    /**
     * A null listener keeps the previously set one. This applies clientOption again, the options
     * set in initClient.
     */
    public void startLocation(AMapLocationListener listener) {
        if (listener != null) {
            locationClient.setLocationListener(listener);
        }
        locationClient.setLocationOption(clientOption);
        locationClient.startLocation();
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Nulling the client makes a later stopLocation or destroy a no-op.
     */
    public void destroy() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            clientOption = null;
        }
    }
}
