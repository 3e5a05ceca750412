package cn.miderex.wz;

import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * Tests start with Wi-Fi off: the anti-cheat Wi-Fi scan that each test's app start begins would
 * otherwise wait 20 s on a pool thread that outlives its test and then fails on the torn-down app.
 * A test that scans turns Wi-Fi on with setWifiEnabled(true).
 */
@Implements(WifiManager.class)
public class ShadowWifiOffByDefault extends ShadowWifiManager {

    private boolean enabled;

    @Implementation
    @Override
    protected boolean setWifiEnabled(boolean enabled) {
        this.enabled = enabled;
        return true;
    }

    @Implementation
    @Override
    protected boolean isWifiEnabled() {
        return enabled;
    }
}
