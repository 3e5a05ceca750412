package cn.miderex.wz.antiCheatModel;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.miderex.wz.proto.rawlog.nano.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import cn.miderex.wz.TestSupport;
import cn.miderex.wz.commonLib.device.DeviceIdHelper;
import stubserver.StubServer;

import static cn.miderex.wz.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The geo report as the app joins it: the anti-cheat check's request on the AMap location SDK, the
 * reverse geocode on the search SDK, then the log. Runs in a JVM of its own (pom.xml): the SDK keeps
 * state across Robolectric's test apps and answers nothing once an earlier test's request was answered.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationReportTest {

    /** The device's GPS fix reaches the server with its position (in the SDK's coordinates), the DID and the IP the server saw. */
    @Test
    public void gpsFixIsReported() {
        Application app = RuntimeEnvironment.getApplication();
        String did = DeviceIdHelper.INSTANCE.getDeviceKey(app);
        StubServer server = TestSupport.freshServer();
        try {
            ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
            gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            AntiCheatHelper.INSTANCE.check();
            Log[] report = new Log[1];
            waitUntil("geo log", () -> {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(31.25);
                fix.setLongitude(121.5);
                fix.setAccuracy(5);
                fix.setTime(System.currentTimeMillis());
                gps.simulateLocation(fix);
                report[0] = server.logMessages().stream().filter(l -> did.equals(l.uid.did)).findFirst().orElse(null);
                return report[0] != null;
            });
            assertEquals(31.25, Double.parseDouble(report[0].geoInfo.latitude), 0.01);
            assertEquals("127.0.0.1", report[0].network.ip);
        } finally {
            TestSupport.stopServer();
        }
    }
}
