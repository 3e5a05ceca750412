package cn.miderex.wz.nativePowerModel;

import android.app.AlertDialog;
import android.content.*;
import android.content.pm.*;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.net.URLEncoder;
import java.util.*;

import cn.miderex.wz.TestSupport;
import cn.miderex.wz.commonLib.bean.ReportTask;
import cn.miderex.wz.commonLib.d.UserSession;
import cn.miderex.wz.commonLib.utils.LocationCodec;
import cn.miderex.wz.commonLib.views.CommonWebView;
import cn.miderex.wz.shellModel.ShellActivity;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BridgeHandlersTest {

    /**
     * JSON members without braces, spliced into each handler's body; its pkgName is the one
     * install() registers as launchable.
     */
    private static final String TASK = "\"pkgName\":\"com.example.taskapp\",\"taskId\":\"1001\",\"stepId\":\"1\"";
    private StubServer server;
    private ShellActivity shell;
    private CommonWebView web;
    /**
     * Id of the latest bridge call; answer() waits only for the reply carrying this id, so each
     * send must be answered before the next one.
     */
    private int calls;

    @Before
    public void setUp() {
        server = TestSupport.freshServer();
        server.setNewestVersionCode(1);
        shell = TestSupport.shellAtHome().get();
        web = shell.getWebView();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** installApp downloads the APK and starts the installer, after the exclusion check if asked; 103/107 show the server's message. */
    @Test
    public void installApp() throws Exception {
        TestSupport.startManifestProviders();
        // One round without and one with the exclusion check; distinct APK paths keep each round's
        // download count separate.
        for (String exclusion : new String[]{"false", "true"}) {
            sendRaw("installApp", "{\"url\":\"" + server.getBaseUrl() + "/apk/t-" + exclusion + ".apk\",\"needExclusion\":" + exclusion + "," + TASK + "}");
            // A prompt appears before downloading; its positive button accepts and lets the
            // download go on.
            TestSupport.waitUntil("data prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertFalse(answer().getBoolean("success"));
            TestSupport.installedOnce(server, "/apk/t-" + exclusion + ".apk");
            // Clears dialogs so the next round waits for its own prompt, not this one.
            ShadowDialog.reset();
        }
        // The request line reads method, path, then code/HTTP status; the exclusion endpoint must
        // have been hit with code 0 at least once.
        assertTrue(server.requestLines().contains("POST /wearn/task/clientExclusion -> 0/200"));
        // Once the package is launchable, the exclusion path answers with a dialog instead of
        // downloading.
        install("com.example.taskapp");
        // A bare "x" url works because no download is started here; the final assertion checks
        // that nothing was launched.
        assertTrue(send("installApp", "{\"url\":\"x\",\"needExclusion\":true," + TASK + "}").getBoolean("success"));
        assertTrue(message().contains("already installed"));
        // Without pkgName and with an unknown taskId, the dialog reports that the task is missing.
        assertTrue(send("installApp", "{\"url\":\"x\",\"needExclusion\":true,\"taskId\":\"9\",\"stepId\":\"1\"}").getBoolean("success"));
        assertEquals("task not found", message());
        assertNull(shadowOf(shell).getNextStartedActivity());
    }

    /** checkInstall (false when installed, as written) and openApp: launches, saves the ReportTask, sends the begin notice; with the exclusion check, answers after the server's verdict; toasts a missing app. */
    @Test
    public void checkAndOpenApp() throws Exception {
        install("com.example.taskapp");
        assertFalse(send("checkInstall", "{" + TASK + "}").getBoolean("success"));
        assertTrue(send("checkInstall", "{\"pkgName\":\"com.example.absent\"}").getBoolean("success"));
        assertFalse(send("openApp", "{\"needReport\":true," + TASK + "}").getBoolean("success"));
        assertEquals("com.example.taskapp", shadowOf(shell).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(new ReportTask("com.example.taskapp", "1001", "1", true), UserSession.INSTANCE.getReportTask());
        // The begin notice goes out in the background, so wait for its request line rather than
        // asserting at once.
        TestSupport.waitUntil("begin notice", () -> server.requestLines().contains("POST /wearn/task/clientNotice -> 0/200"));
        assertTrue(send("openApp", "{\"needExclusion\":true," + TASK + "}").getBoolean("success"));
        assertTrue(message().contains("already installed"));
        // Refused by the exclusion check, openApp launches nothing.
        assertNull(shadowOf(shell).getNextStartedActivity());
        assertTrue(send("openApp", "{\"pkgName\":\"com.example.absent\"}").getBoolean("success"));
        // An absent package still answers success true; only the toast tells the user.
        assertEquals("请先下载安装再尝试", ShadowToast.getTextOfLatestToast());
    }

    /** setUserId/getUserId, and prepareCacheSpace and wechatLogout switching the user's files. */
    @Test
    public void userIdAndAccountFiles() throws Exception {
        send("setUserId", "{\"userId\":\"u1\"}");
        assertEquals("u1", send("getUserId", "{}").getString("data"));
        send("prepareCacheSpace", "{\"register\":true}");
        assertEquals("u1", send("getUserId", "{}").getString("data"));
        send("wechatLogout", "{}");
        assertEquals("", send("getUserId", "{}").getString("data"));
        send("setUserId", "{\"userId\":\"u2\"}");
        // Reading back empty after setting u2 shows the returned id follows which files are
        // active, not just the last setUserId.
        send("prepareCacheSpace", "{\"register\":false}");
        assertEquals("", send("getUserId", "{}").getString("data"));
    }

    /** wechatLogin answers "error" when sign-in fails and the encoded user fields when it completes. */
    @Test
    public void wechatLogin() throws Exception {
        JSONObject failed = send("wechatLogin", "{}");
        assertFalse(failed.getBoolean("success"));
        assertEquals("error", failed.getJSONObject("data").getString("msg"));
        Map<String, String> user = new HashMap<>();
        user.put("openid", "o1");
        user.put("name", "小明");
        // Sign-in completes only after user info is injected; the call before it fails.
        UMShareAPI.setUserInfoForTest(user);
        JSONObject ok = send("wechatLogin", "{}");
        assertTrue(ok.getBoolean("success"));
        JSONObject data = ok.getJSONObject("data");
        // Compared through the same codec, so the test does not depend on the encoded text itself.
        assertEquals(LocationCodec.INSTANCE.encode("o1"), data.getString("openid"));
        assertEquals(LocationCodec.INSTANCE.encode("小明"), data.getString("nickname"));
        // unionid is absent from the injected map and comes back as an empty string.
        assertEquals("", data.getString("unionid"));
    }

    private void install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(shell.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(shell.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private void sendRaw(String handler, String data) throws Exception {
        // Handler in the path, a fresh callbackId, URL-encoded JSON data; e.g. call 3 with
        // {"userId":"u1"} gives ...setUserId?callbackId=3&data=%7B%22userId%22%3A%22u1%22%7D.
        String url = "wzbridge://message/" + handler + "?callbackId=" + ++calls + "&data=" + URLEncoder.encode(data, "UTF-8");
        // true means the client took the bridge URL instead of letting the WebView navigate to it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    private JSONObject answer() throws Exception {
        // Replies arrive as a javascript: URL calling _handleResponse with the callback id and a
        // JS string literal.
        String head = "javascript:WZBridge._handleResponse('" + calls + "', ";
        TestSupport.waitUntil("answer", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(head));
        String last = shadowOf(web).getLastLoadedUrl();
        // Drops the prefix and the closing ')'; the rest is a quoted string whose content is the
        // JSON, e.g. "{\"success\":true}" unquotes to {"success":true}.
        return new JSONObject((String) new JSONTokener(last.substring(head.length(), last.length() - 1)).nextValue());
    }

    private JSONObject send(String handler, String data) throws Exception {
        sendRaw(handler, data);
        return answer();
    }
}
