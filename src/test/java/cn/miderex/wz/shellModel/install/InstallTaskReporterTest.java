package cn.miderex.wz.shellModel.install;

import android.content.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import cn.miderex.wz.TestSupport;
import cn.miderex.wz.commonLib.bean.ReportTask;
import cn.miderex.wz.commonLib.d.UserSession;
import cn.miderex.wz.shellModel.ShellActivity;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstallTaskReporterTest {

    /**
     * Same package install() registers in the first test; the last argument is the report flag.
     */
    private static final ReportTask TASK = new ReportTask("com.example.taskapp", "1001", "1", true);
    private StubServer server;
    private ActivityController<ShellActivity> shell;

    @Before
    public void setUp() {
        server = TestSupport.freshServer();
        server.setNewestVersionCode(1);
        shell = TestSupport.shellAtHome();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** Resuming the shell verifies the saved task; 101 (not begun), 0 (rewarded) and 102 (already rewarded) clear it. */
    @Test
    public void verifyClearsFinishedTask() {
        install("com.example.taskapp");
        UserSession.INSTANCE.saveReportTask(TASK);
        // No begin notice was sent for this saved task, so the server answers 101.
        resumeAnswers("101");
        TestSupport.waitUntil("cleared after 101", () -> UserSession.INSTANCE.getReportTask() == null);
        // Saved again with a begin notice so the next verify can answer 0.
        begin(TASK);
        resumeAnswers("0");
        TestSupport.waitUntil("cleared after 0", () -> UserSession.INSTANCE.getReportTask() == null);
        // Saved again without a new begin notice; this time the server answers 102.
        UserSession.INSTANCE.saveReportTask(TASK);
        resumeAnswers("102");
        TestSupport.waitUntil("cleared after 102", () -> UserSession.INSTANCE.getReportTask() == null);
    }

    /** 103 shows the server's message; 105 shows "继续试玩", whose button launches the task app; the task stays saved. */
    @Test
    public void verifyDialogs() {
        // The task app is not installed in this test, so verify answers 103.
        begin(TASK);
        resumeAnswers("103");
        TestSupport.waitUntil("103 dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(message().contains("not installed"));
        assertEquals(TASK, UserSession.INSTANCE.getReportTask());
        // Dismiss and reset so the 105 wait cannot see the old dialog.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowDialog.reset();
        install("com.example.trialapp");
        begin(new ReportTask("com.example.trialapp", "1002", "1", true));
        resumeAnswers("105");
        TestSupport.waitUntil("105 dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(message().startsWith("keep trying: play 60 more seconds"));
        Button button = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("继续试玩", button.getText().toString());
        button.performClick();
        TestSupport.waitUntil("launch", () -> shadowOf(shell.get()).peekNextStartedActivity() != null);
        assertEquals("com.example.trialapp", shadowOf(shell.get()).getNextStartedActivity().getComponent().getPackageName());
        // Unlike 0, 101 and 102, code 105 leaves the task saved.
        assertNotNull(UserSession.INSTANCE.getReportTask());
    }

    private void begin(ReportTask task) {
        UserSession.INSTANCE.saveReportTask(task);
        // Counted before sending so the wait looks only for a new notice line.
        int before = notices().size();
        InstallTaskReporter.INSTANCE.reportInstallBegin(null);
        TestSupport.waitUntil("begin notice", () -> notices().size() > before);
        assertEquals("POST /wearn/task/clientNotice -> 0/200", notices().get(before));
    }

    private void resumeAnswers(String code) {
        int before = notices().size();
        // Pausing then resuming the shell triggers the verify request.
        shell.pause().resume();
        TestSupport.waitUntil("verify notice", () -> notices().size() > before);
        // The line ends in code/HTTP status; the first new notice must carry the expected code.
        assertEquals("POST /wearn/task/clientNotice -> " + code + "/200", notices().get(before));
    }

    private List<String> notices() {
        return server.requestLines().stream().filter(l -> l.contains("clientNotice")).collect(Collectors.toList());
    }

    private void install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(shell.get().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(shell.get().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
