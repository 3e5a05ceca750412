package cn.miderex.wz.shell2Model;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import cn.miderex.wz.TestSupport;
import cn.miderex.wz.commonLib.views.UINavigation;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Shell2ActivityTest {

    /** Shell2Activity loads its URL, shows the page title, goes back on the back key; the navigation back button closes it. */
    @Test
    public void loadsUrlTitlesGoesBackAndCloses() {
        String url = "https://example.com/a";
        // start only posts an intent; building the activity from that intent checks the extras the
        // launcher sets.
        Shell2Activity.Shell2Launcher.start(RuntimeEnvironment.getApplication(), url);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Shell2Activity a = Robolectric.buildActivity(Shell2Activity.class, intent).setup().get();
        WebView web = a.getWebView();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // Calls the chrome client directly; the title must then appear exactly once in the
        // navigation bar.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Page A");
        UINavigation nav = a.getNavigationBar();
        ArrayList<View> titles = new ArrayList<>();
        nav.findViewsWithText(titles, "Page A", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titles.size());

        // Two history entries let the back key step back once instead of finishing.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(url + "/b");
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(url, web.getUrl());
        assertFalse(a.isFinishing());
        // The navigation back button finishes the activity rather than stepping back.
        nav.backButton.performClick();
        assertTrue(a.isFinishing());
    }

    /** An APK link downloads the file from the server (mobile data accepted) and opens the installer once. */
    @Test
    public void apkLinkDownloadsAndInstalls() throws Exception {
        TestSupport.startManifestProviders();
        StubServer server = TestSupport.freshServer();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Shell2Activity.class)
                    .putExtra("PARAM_URL", server.getBaseUrl() + "/h5/index.html");
            WebView web = Robolectric.buildActivity(Shell2Activity.class, intent).setup().get().getWebView();
            // Only URL and APK MIME type are given; user agent and disposition are empty and the
            // length is zero.
            shadowOf(web).getDownloadListener().onDownloadStart(server.getBaseUrl() + "/apk/s2.apk", "", "",
                    "application/vnd.android.package-archive", 0);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.installedOnce(server, "/apk/s2.apk");
        } finally {
            TestSupport.stopServer();
        }
    }
}
