package cn.miderex.wz.shellModel;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.time.Duration;

import cn.miderex.wz.R;
import cn.miderex.wz.TestSupport;
import cn.miderex.wz.commonLib.config.ServerConfig;
import cn.miderex.wz.commonLib.d.PrefsStore;
import cn.miderex.wz.commonLib.d.UserSession;
import cn.miderex.wz.shellModel.views.RefreshBtn;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShellActivityTest {

    private static final String PAGE = "http://127.0.0.1:18080/h5/agreement.html";

    private static String loaded(ShellActivity a) {
        return shadowOf(a.getWebView()).getLastLoadedUrl();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Home page: splash fades out, refresh shows; index URL from the server, else the fallback; a push URL wins. */
    @Test
    public void loadsIndexFallbackOrPushUrl() {
        StubServer server = TestSupport.freshServer();
        ShellActivity a = TestSupport.shellOnPush(null);
        TestSupport.waitUntil("index url", () -> loaded(a) != null);
        // The index URL comes from the server and carries a did query parameter.
        assertTrue(loaded(a).startsWith(server.getBaseUrl() + "/h5/index.html?did="));
        // 1.5 seconds covers the splash fade, after which its container is gone from the view
        // tree.
        idle(1500);
        assertNull(a.findViewById(R.id.shell_splash_container));
        assertEquals(View.VISIBLE, a.getRefreshButton().getVisibility());

        // With the server stopped the index request fails and the shell falls back to the
        // configured home URL.
        TestSupport.stopServer();
        ShellActivity down = TestSupport.shellOnPush(null);
        TestSupport.waitUntil("fallback url", () -> loaded(down) != null);
        assertEquals(ServerConfig.INSTANCE.getHomeUrl(), loaded(down));

        // A push URL is already loaded when the shell is built, so no polling is needed.
        assertEquals(PAGE, loaded(TestSupport.shellOnPush(PAGE)));
    }

    /** Permission gate: without READ_PHONE_STATE the shell asks; after a refusal its dialog's "不授权" closes it. */
    @Test
    public void asksForPhonePermission() {
        ShellActivity a = Robolectric.buildActivity(ShellActivity.class).setup().get();
        // No permission granted, so the shell requests phone state and loads nothing.
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertNull(loaded(a));

        // With the rationale flag set, the next shell shows its own dialog before asking.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_PHONE_STATE, true);
        ShellActivity b = Robolectric.buildActivity(ShellActivity.class).setup().get();
        Button deny = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("不授权", deny.getText().toString());
        deny.performClick();
        // Runs posted work so the finish caused by the click takes effect.
        idle(0);
        assertTrue(b.isFinishing());
    }

    /** Refresh button: a click reloads the current URL and shows the tips once; a drag stays 9dp inside the parent. */
    @Test
    public void refreshButtonReloadsAndDrags() throws Exception {
        ShellActivity a = TestSupport.shellOnPush(PAGE);
        TestSupport.enableClicks();
        // Resets the tips flag through UserSession's private static store so this refresh shows
        // the tips.
        Field prefs = UserSession.class.getDeclaredField("mainPrefs");
        Field tipsKey = UserSession.class.getDeclaredField("showTipsKey");
        AccessibleObject.setAccessible(new Field[] {prefs, tipsKey}, true);
        ((PrefsStore) prefs.get(null)).putBoolean((String) tipsKey.get(null), false);
        String current = PAGE + "?page=2";
        // Refresh reloads the current history entry, not the page the shell opened with.
        shadowOf(a.getWebView()).pushEntryToHistory(current);
        RefreshBtn button = a.getRefreshButton();
        button.performClick();
        assertEquals(current, loaded(a));
        View tips = a.findViewById(R.id.shell_tips_view);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertTrue(UserSession.INSTANCE.isTipsShown());
        // 21 seconds outlasts the tips' display; the view is then detached.
        idle(21000);
        assertNull(tips.getParent());
        shadowOf(a.getWebView()).pushEntryToHistory(PAGE);
        button.performClick();
        assertEquals(PAGE, loaded(a));

        View parent = (View) button.getParent();
        // The 9dp margin in pixels; at density 2 the button stops 18px from each edge.
        float edge = 9 * button.getResources().getDisplayMetrics().density;
        float startX = button.getX();
        touch(button, MotionEvent.ACTION_DOWN, 100);
        // A move only 100ms after the press must leave the button where it was.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        // -5000 lies far outside the parent, so the drag can only end at the clamped edge.
        touch(button, MotionEvent.ACTION_MOVE, -5000);
        assertEquals(startX, button.getX(), 0f);
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        touch(button, MotionEvent.ACTION_MOVE, -5000);
        assertEquals(edge, button.getX(), 1f);
        assertEquals(edge, button.getY(), 1f);
        // Far past the opposite corner clamps to the parent size minus margin minus button size.
        touch(button, MotionEvent.ACTION_MOVE, 5000);
        assertEquals(parent.getWidth() - edge - button.getWidth(), button.getX(), 1f);
        assertEquals(parent.getHeight() - edge - button.getHeight(), button.getY(), 1f);
    }

    private static void touch(View view, int action, float at) {
        // Event times come from the clock that advanceBy moves, so the gaps between touches count
        // for the button.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at, at, 0));
    }

    /** Back key: goes back in the web view's history when it can, else closes the shell. */
    @Test
    public void backKeyGoesBackThenFallsThrough() {
        ShellActivity a = TestSupport.shellOnPush(PAGE);
        ShadowWebView web = shadowOf(a.getWebView());
        web.pushEntryToHistory(PAGE);
        web.pushEntryToHistory(PAGE + "?page=2");
        back(a);
        assertEquals(PAGE, a.getWebView().getUrl());
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
    }

    private static void back(ShellActivity a) {
        // Both down and up are sent, as the key may be handled on either.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
