package cn.miderex.wz;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.liulishuo.okdownload.OkDownload;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import cn.miderex.wz.commonLib.d.UserSession;
import cn.miderex.wz.commonLib.utils.DebouncedClickListener;
import cn.miderex.wz.shellModel.ShellActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the stub server the app's hosts point at, and waiting for work that crosses
 * the network (Rx io threads, then the main looper).
 */
public final class TestSupport {

    private static StubServer server;

    private TestSupport() {
    }

    /**
     * A fresh stub server (empty task state and logs) on the address the app's settings name.
     */
    public static StubServer freshServer() {
        stopServer();
        server = StubServer.start();
        return server;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * Runs the main looper until the condition holds, the host's clock moving with real time as a
     * device's clock runs (the location SDK waits on it); fails after twenty seconds.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long last = System.currentTimeMillis();
        long end = last + 20000;
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void grantPhoneAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Starts the content providers the manifest declares, as Android does at app start and
     * Robolectric does not, after dropping what FileProvider and OkDownload kept of earlier tests' apps
     * (file roots; the downloader bound to an old app's context and store). The host's external
     * storage gets free space (Robolectric reports none), which the downloader checks before writing.
     */
    public static void startManifestProviders() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Field downloader = OkDownload.class.getDeclaredField("singleton");
        downloader.setAccessible(true);
        downloader.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 100000, 100000, 100000);
        for (ProviderInfo p : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
        }
    }

    /**
     * The installer a finished download opens, checked to be the only one: the stub server's file
     * fetched whole (the downloader's trial GET, the size from HEAD, then the GET) and handed over once.
     */
    public static Intent installedOnce(StubServer server, String apkPath) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] install = new Intent[1];
        waitUntil("installer", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("a second installer", shadowOf(app).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("cn.miderex.wz.commonLib.installer.TaskWallFileProvider", install[0].getData().getAuthority());
        String get = "GET " + apkPath + " -> -/200";
        assertEquals(Arrays.asList(get, "HEAD " + apkPath + " -> -/200", get), server.requestLines().stream()
                .filter(line -> line.contains(" " + apkPath + " ")).collect(Collectors.toList()));
        return install[0];
    }

    /**
     * The shell started with its permissions granted, opened as a push with this URL opens it.
     */
    public static ShellActivity shellOnPush(String pushUrl) {
        grantPhoneAndStorage();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShellActivity.class);
        return Robolectric.buildActivity(ShellActivity.class, intent.putExtra("PARAM_PUSH_URL", pushUrl))
                .setup().get();
    }

    /**
     * The shell started with its permissions granted and no saved install task, on the home page.
     */
    public static ActivityController<ShellActivity> shellAtHome() {
        grantPhoneAndStorage();
        UserSession.INSTANCE.saveReportTask(null);
        ActivityController<ShellActivity> shell = Robolectric.buildActivity(ShellActivity.class).setup();
        waitUntil("home page",
                () -> String.valueOf(shadowOf(shell.get().getWebView()).getLastLoadedUrl()).contains("/h5/"));
        return shell;
    }

    /**
     * Lets DebouncedClickListener take the next click: its shared throttle flag outlives the test
     * whose click set it, and the app has no call to reset it.
     */
    public static void enableClicks() throws Exception {
        Field enabled = DebouncedClickListener.class.getDeclaredField("clickEnabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
