package cn.miderex.wz.commonLib.download;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

import cn.miderex.wz.TestSupport;
import cn.miderex.wz.commonLib.download.receiver.NotificationReceiver;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadReceiversTest {

    private static final String APK = "application/vnd.android.package-archive";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startManifestProviders();
    }

    /** Download notification tap: with the manifest's providers up, downloads the APK over Wi-Fi and opens the installer. */
    @Test
    public void notificationTapDownloadsAndInstalls() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        StubServer server = TestSupport.freshServer();
        try {
            app.sendBroadcast(NotificationReceiver.createIntent("http://127.0.0.1:18080/apk/wz-2.apk"));
            TestSupport.installedOnce(server, "/apk/wz-2.apk");
        } finally {
            TestSupport.stopServer();
        }
    }

    /** System download done: the finished APK's row opens the installer; a negative id does nothing. */
    @Test
    public void downloadCompleteInstallsTheFile() throws Exception {
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "done.apk");
        Files.write(apk.toPath(), new byte[]{1});
        long id = app.getSystemService(DownloadManager.class).enqueue(
                new DownloadManager.Request(Uri.parse("http://x/a.apk")).setDestinationUri(Uri.fromFile(apk)));
        complete(-1);
        assertNull(shadowOf(app).getNextStartedActivity());
        complete(id);
        assertEquals(APK, shadowOf(app).getNextStartedActivity().getType());
    }

    private void complete(long id) {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
