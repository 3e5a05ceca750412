package cn.miderex.wz.antiCheatModel;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import cn.miderex.wz.TestSupport;
import cn.miderex.wz.antiCheatModel.encode.LogUploader;
import cn.miderex.wz.commonLib.bean.db.LogDataBean;
import cn.miderex.wz.commonLib.db.DbManager;
import cn.miderex.wz.commonLib.db.generator.LogDataBeanDao;
import cn.miderex.wz.commonLib.device.DeviceIdHelper;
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

    /**
     * An unsent log is stored; the next start's resend delivers a batch of 200 and deletes just
     * those rows.
     */
    @Test
    public void failedLogIsStoredAndResent() throws Exception {
        LogDataBeanDao dao = DbManager.getDaoSession().getLogDataBeanDao();
        TestSupport.stopServer();
        long before = dao.count();
        GeoInfoReporter.INSTANCE.report();
        waitUntil("stored log", () -> dao.count() > before);
        String content = dao.loadAll().get(0).content;
        for (int i = 0; i < 200; i++) {
            dao.insert(new LogDataBean(null, content));
        }
        server = TestSupport.freshServer();
        setStatic(LogUploader.class, "instance", null);
        LogUploader.getInstance(false);
        waitUntil("resent log", () -> server.logMessages().stream().anyMatch(l -> did.equals(l.uid.did)));
        waitUntil("sent rows deleted", () -> dao.count() == before + 1);
    }

    /** A share click reaches the H5 log endpoint with its platform code. */
    @Test
    public void shareClickIsReported() {
        BehaviorInstance.instance.reportShareClick("1");
        waitUntil("h5 log", () -> !server.h5Logs().isEmpty());
        assertEquals("1", server.h5Logs().get(0).get("code"));
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
