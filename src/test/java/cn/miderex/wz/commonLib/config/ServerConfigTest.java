package cn.miderex.wz.commonLib.config;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.miderex.wz.R;
import cn.miderex.wz.commonLib.d.UserSession;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

    /** Host switch: addresses follow the saved host type, which a restart reads again; unknown is production. */
    @Test
    public void switchHostIsAppliedAndKept() {
        Context app = RuntimeEnvironment.getApplication();
        ServerConfig config = ServerConfig.INSTANCE;
        try {
            config.switchHost("HOST_DEV");
            assertEquals("HOST_DEV", config.getCurrentHost());
            assertEquals(app.getString(R.string.host_dev_api), config.getApiBase());
            assertEquals("HOST_DEV", UserSession.INSTANCE.getHostType("HOST_PROD"));
            config.switchHost("HOST_X");
            assertEquals(app.getString(R.string.host_prod_api), config.getApiBase());
        } finally {
            config.switchHost("HOST_PROD");
        }
    }
}
