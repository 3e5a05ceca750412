package cn.miderex.wz.commonLib.net;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.miderex.wz.TestSupport;
import cn.miderex.wz.commonLib.store.StringStore;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** IP and time: the caller's address that the server saw is kept for the anti-cheat log. */
    @Test
    public void ipAndTimeAreKept() {
        TestSupport.freshServer();
        StringStore.setValue("");
        ApiClient.INSTANCE.fetchIpAndTime();
        TestSupport.waitUntil("ip", () -> "127.0.0.1".equals(StringStore.getValue()));
    }
}
