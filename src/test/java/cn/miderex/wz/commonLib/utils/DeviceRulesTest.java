package cn.miderex.wz.commonLib.utils;

import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static cn.miderex.wz.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** MAC addresses pass unchanged, ":::::" and empty become "", other text is URL-encoded. */
    @Test
    public void encodeValue() {
        assertEquals("aa-BB-01-23-45-67", DeviceInfo.encodeValue("aa-BB-01-23-45-67"));
        assertEquals("AA%3ABB", DeviceInfo.encodeValue("AA:BB"));
        assertEquals("my+wifi%2C%E4%B8%AD", DeviceInfo.encodeValue("my wifi,中"));
        assertEquals("", DeviceInfo.encodeValue(":::::"));
        assertEquals("", DeviceInfo.encodeValue(""));
    }

    /** A Wi-Fi scan hands over at most 15 networks, strongest signal first. */
    @Test
    public void wifiScanSortsAndLimits() {
        List<ScanResult> results = new ArrayList<>();
        for (int i = 0; i < 17; i++) {
            ScanResult r = new ScanResult();
            r.level = -100 + (i * 5 % 17) * 3;
            results.add(r);
        }
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(results);
        List<List<ScanResult>> got = new ArrayList<>();
        new WifiScanUtil(app, new WifiScanUtil.ScanCallback() {
            @Override
            public void onScanResults(List<ScanResult> scanResults) {
                got.add(scanResults);
            }

            @Override
            public void onScanError(WifiScanUtil.ErrorType errorType) {
            }
        }).startScan();
        waitUntil("scan results", () -> !got.isEmpty());
        assertEquals(15, got.get(0).size());
        for (int i = 0; i < 15; i++) {
            assertEquals(-52 - 3 * i, got.get(0).get(i).level);
        }
    }

    /** Only a positive server time moves the synced clock. */
    @Test
    public void serverTimeSync() {
        long day = 86400000L;
        ServerTimeUtils.syncServerTime(System.currentTimeMillis() + day, "test");
        ServerTimeUtils.syncServerTime(0, "test");
        ServerTimeUtils.syncServerTime(-1, "test");
        long offset = ServerTimeUtils.getServerTimeMillis() - System.currentTimeMillis();
        ServerTimeUtils.syncServerTime(System.currentTimeMillis(), "test");
        assertTrue(Math.abs(offset - day) < 1000);
    }

    /** The native codec round-trips text, and empty input gives "". */
    @Test
    public void locationCodecRoundTrip() {
        String text = "lat=31.25,城市";
        String coded = LocationCodec.INSTANCE.encode(text);
        assertNotEquals(text, coded);
        assertEquals(text, LocationCodec.INSTANCE.decode(coded));
        assertEquals("", LocationCodec.INSTANCE.encode(""));
        assertEquals("", LocationCodec.INSTANCE.decode(null));
    }
}
