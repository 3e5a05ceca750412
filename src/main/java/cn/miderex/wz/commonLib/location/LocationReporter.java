package cn.miderex.wz.commonLib.location;

import cn.miderex.wz.WZApplication;
import cn.miderex.wz.antiCheatModel.GeoInfoReporter;
import cn.miderex.wz.commonLib.i.ThreadPool;
import cn.miderex.wz.commonLib.utils.LocationUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.AoiItem;
import com.amap.api.services.geocoder.BusinessArea;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.List;

public class LocationReporter {
    private GeocodeSearch geocodeSearch;
    /**
     * This is static, so the one-minute throttle is shared by every LocationReporter instance, not
     * kept per instance.
     */
    private static long lastUpdateTime;
    private LocationUtil locationUtil ;
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            ThreadPool.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    long currentTime = System.currentTimeMillis();
                    long diff = currentTime - lastUpdateTime;
                    // A fix arriving within 60000 ms of the last handled one is dropped, not
                    // deferred. A fix at 30 s is ignored; one at 61 s is handled.
                    if (diff > 60000) { //每1分钟最多处理一次坐标
                        lastUpdateTime = currentTime;
                        handleLocation(location);
                    }
                }
            });
        }
    };

    public void start() {
        locationUtil = new LocationUtil();
        // 获取地理信息
        locationUtil.startLocation(locationListener);
    }

    /**
     * Handles a single fix. Location updates are stopped and the LocationUtil destroyed at the end
     * whether the fix was good or not, so start() must be called again for further fixes.
     */
    private void handleLocation(AMapLocation location) {
        if(location!=null && location.getErrorCode()==AMapLocation.LOCATION_SUCCESS) {
            locationUtil.updateGeoInfo(location);
            LatLonPoint latLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
            // Reverse-geocodes within a 200 metre radius, treating the point as AMap coordinates.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
            geocodeSearch = new GeocodeSearch(WZApplication.Companion.getInstance());
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(final RegeocodeResult regeocodeResult, int i) {
                    ThreadPool.getInstance().getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The report is sent even when the result is null, carrying whatever
                            // geo info was already stored.
                            if (regeocodeResult != null) {
                                //Aoi区域可能有多个，暂取第一个
                                List<AoiItem> aois = regeocodeResult.getRegeocodeAddress().getAois();
                                List<BusinessArea> businessAreas = regeocodeResult.getRegeocodeAddress().getBusinessAreas();

                                if (aois!=null && aois.size()>0) {
                                    // Only the first AOI and the first business area are stored.
                                    // Earlier values stay in place when a list is null or empty.
                                    LocationUtil.getGeoInfo().aoiId = aois.get(0).getAoiId();
                                    LocationUtil.getGeoInfo().aoiName = aois.get(0).getAoiName();
                                    LocationUtil.getGeoInfo().aoiCode = aois.get(0).getAdCode();
                                    if(aois.get(0).getAoiCenterPoint()!=null){
                                        LocationUtil.getGeoInfo().aoiCenterPoint = aois.get(0).getAoiCenterPoint().toString();
                                    }else{
                                        LocationUtil.getGeoInfo().aoiCenterPoint = "";
                                    }
                                }
                                if (businessAreas!=null && businessAreas.size()>0) {
                                    LocationUtil.getGeoInfo().baName = businessAreas.get(0).getName();
                                    if(businessAreas.get(0).getCenterPoint()!=null){
                                        LocationUtil.getGeoInfo().baCenterPoint = businessAreas.get(0).getCenterPoint().toString();
                                    }else{
                                        LocationUtil.getGeoInfo().baCenterPoint ="";
                                    }
                                }
                            }
                            GeoInfoReporter.INSTANCE.report();
                        }
                    });

                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                }
            });
            geocodeSearch.getFromLocationAsyn(query);
        }else {
            // A failed or null fix still triggers a report, so a report goes out for every handled
            // fix.
            GeoInfoReporter.INSTANCE.report();
        }
        locationUtil.stopLocation();
        locationUtil.destroy();
    }
}
