package cn.miderex.wz;

import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.miderex.wz.commonLib.config.ServerConfig;
import cn.miderex.wz.commonLib.d.UserSession;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WZApplicationTest {

    /** App start: session ready, hosts loaded, push channel made, clipboard kept as invite secret. */
    @Test
    public void startPreparesSessionHostsPushAndInviteSecret() {
        WZApplication app = (WZApplication) RuntimeEnvironment.getApplication();
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText(null, "INV42"));
        app.onCreate();
        assertEquals("INV42", UserSession.INSTANCE.getInviteSecret());
        assertEquals(app.getString(R.string.host_prod_api), ServerConfig.INSTANCE.getApiBase());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("weizhuan_01"));
    }
}
