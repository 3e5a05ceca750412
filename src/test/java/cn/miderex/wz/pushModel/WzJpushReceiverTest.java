package cn.miderex.wz.pushModel;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import cn.miderex.wz.commonLib.d.PrefsStore;
import cn.miderex.wz.commonLib.d.UserSession;
import cn.miderex.wz.shell2Model.Shell2Activity;
import cn.miderex.wz.shellModel.ShellActivity;

import static cn.jpush.android.api.JPushInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WzJpushReceiverTest {

    private static final String URL = "http://127.0.0.1:18080/h5/index.html?p=1";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opened push: urlType 0 (a number or a string) opens the shell on the URL, another type the second shell. */
    @Test
    public void openedNotificationStartsShellByUrlType() {
        open("0", ShellActivity.class, "PARAM_PUSH_URL");
        // urlType must count as 0 whether the JSON holds a number or a quoted string.
        open("\"0\"", ShellActivity.class, "PARAM_PUSH_URL");
        open("1", Shell2Activity.class, "PARAM_URL");
    }

    /** Registration: a non-empty registration id is kept in the main prefs, an empty one is not. */
    @Test
    public void registrationIdIsKept() throws Exception {
        // Points UserSession's static main prefs at a store on the same file the test reads, so
        // the receiver's writes show in plain SharedPreferences.
        Field mainPrefs = UserSession.class.getDeclaredField("mainPrefs");
        mainPrefs.setAccessible(true);
        mainPrefs.set(null, new PrefsStore("weizhuan_main_prefs", app));
        SharedPreferences prefs = app.getSharedPreferences("weizhuan_main_prefs", 0);
        // The empty id goes first, so null afterwards proves it was skipped rather than written.
        send(ACTION_REGISTRATION_ID, EXTRA_REGISTRATION_ID, "");
        assertNull(prefs.getString("JPUSH_RID", null));
        send(ACTION_REGISTRATION_ID, EXTRA_REGISTRATION_ID, "rid-7");
        assertEquals("rid-7", prefs.getString("JPUSH_RID", null));
    }

    private void open(String urlType, Class<?> screen, String urlExtra) {
        send(ACTION_NOTIFICATION_OPENED, EXTRA_EXTRA, "{\"url\":\"" + URL + "\",\"urlType\":" + urlType + "}");
        // getNextStartedActivity consumes the intent, so each open() checks only its own launch.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(URL, started.getStringExtra(urlExtra));
    }

    private void send(String action, String key, String value) {
        // setPackage aims the broadcast at this app's own receiver.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(key, value));
        // Broadcasts are delivered on the main looper; idling runs the receiver before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
