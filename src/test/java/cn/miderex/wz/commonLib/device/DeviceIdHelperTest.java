package cn.miderex.wz.commonLib.device;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.miderex.wz.commonLib.d.UserSession;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdHelperTest {

    /** DID: kept once made, made anew after the debug panel clears it, device id stored with it. */
    @Test
    public void deviceKeyIsKeptAndRenewed() {
        Context app = RuntimeEnvironment.getApplication();
        DeviceIdHelper helper = DeviceIdHelper.INSTANCE;
        String did = helper.getDeviceKey(app);
        assertEquals(did, helper.getDeviceKey(app));
        UserSession.INSTANCE.setDid("");
        UserSession.INSTANCE.setDeviceId("");
        assertFalse(helper.hasDeviceId());
        String renewed = helper.getDeviceKey(app);
        assertNotEquals(did, renewed);
        assertTrue(helper.hasDeviceId());
    }
}
