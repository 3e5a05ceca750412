package cn.miderex.wz.antiCheatModel;

import android.app.Application;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import cn.miderex.wz.TestSupport;
import cn.miderex.wz.antiCheatModel.encode.LogUploader;
import cn.miderex.wz.commonLib.db.DbManager;
import cn.miderex.wz.commonLib.db.generator.LogDataBeanDao;
import cn.miderex.wz.commonLib.device.DeviceIdHelper;
import cn.miderex.wz.commonLib.location.LocationReporter;
import stubserver.StubServer;

import static cn.miderex.wz.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AntiCheatReportTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server = TestSupport.freshServer();
    private final String did = DeviceIdHelper.INSTANCE.getDeviceKey(app);

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** A good fix reaches the server with its latitude and the DID; a failed fix reports the kept position. */
    @Test
    public void locationFixesAreReported() throws Exception {
        giveFix(31.25, 0);
        waitUntil("good fix log", () -> logsAt("31.25") == 1);
        giveFix(40.5, 12);
        waitUntil("failed fix log", () -> logsAt("31.25") == 2);
        assertEquals(0, logsAt("40.5"));
    }

    /** An unsent log is stored; the next start's resend delivers it and empties the table. */
    @Test
    public void failedLogIsStoredAndResent() throws Exception {
        LogDataBeanDao dao = DbManager.getDaoSession().getLogDataBeanDao();
        TestSupport.stopServer();
        long before = dao.count();
        GeoInfoReporter.INSTANCE.report();
        waitUntil("stored log", () -> dao.count() > before);
        server = TestSupport.freshServer();
        setStatic(LogUploader.class, "instance", null);
        LogUploader.getInstance(false);
        waitUntil("resent log", () -> dao.count() == 0
                && server.logMessages().stream().anyMatch(l -> did.equals(l.uid.did)));
    }

    /** A share click reaches the H5 log endpoint with its platform code. */
    @Test
    public void shareClickIsReported() {
        BehaviorInstance.instance.reportShareClick("1");
        waitUntil("h5 log", () -> !server.h5Logs().isEmpty());
        assertEquals("1", server.h5Logs().get(0).get("code"));
    }

    private void giveFix(double latitude, int errorCode) throws Exception {
        setStatic(LocationReporter.class, "lastUpdateTime", 0L);
        LocationReporter reporter = new LocationReporter();
        reporter.start();
        Field field = LocationReporter.class.getDeclaredField("locationListener");
        field.setAccessible(true);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(latitude);
        fix.setLongitude(121.5);
        fix.setErrorCode(errorCode);
        ((AMapLocationListener) field.get(reporter)).onLocationChanged(fix);
    }

    private long logsAt(String latitude) {
        return server.logMessages().stream().filter(l -> l.geoInfo != null
                && latitude.equals(l.geoInfo.latitude) && did.equals(l.uid.did)).count();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
