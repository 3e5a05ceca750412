package cn.miderex.wz.shellModel.install;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.miderex.wz.R;
import cn.miderex.wz.TestSupport;
import cn.miderex.wz.commonLib.net.ApiClient;
import cn.miderex.wz.commonLib.views.CommonWebView;
import cn.miderex.wz.shell2Model.Shell2Activity;
import cn.miderex.wz.shellModel.ShellActivity;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShellInstallTest {

    /**
     * The shell loads this address in place: foreignLinksOpenShell2 expects
     * shouldOverrideUrlLoading to return false for it.
     */
    private static final String PAGE = "http://127.0.0.1:18080/h5/agreement.html";

    /** Update check: same version, no dialog; newer version, the dialog's OK downloads the APK and starts the installer. */
    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        TestSupport.startManifestProviders();
        StubServer server = TestSupport.freshServer();
        server.setNewestVersionCode(1);
        ShellActivity a = TestSupport.shellOnPush(PAGE);
        // An array so the lambda, which may only capture effectively final locals, can still set
        // the flag.
        boolean[] done = {false};
        // The check is run by hand against activity a. Its newest version code is 1, which the
        // test treats as the same version, so no dialog may follow.
        ApiClient.INSTANCE.fetchUpdateInfo().doAfterTerminate(() -> done[0] = true)
                .subscribe(new UpdateChecker.UpdateCheckCallback(a));
        TestSupport.waitUntil("update info", () -> done[0]);
        // Only meaningful because waitUntil has seen the check terminate; before that, a missing
        // dialog proves nothing.
        assertNull(ShadowDialog.getLatestDialog());

        server.setNewestVersionCode(2);
        // Nothing else starts a check after this line, so the dialog awaited next comes from
        // opening the shell alone.
        ShellActivity b = TestSupport.shellOnPush(PAGE);
        TestSupport.waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = update.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(b.getString(R.string.update_dialog_title), title.getText().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the first click posted, so the second dialog exists before it is fetched.
        idle();
        // The second dialog's OK accepts the download over mobile data, as in
        // apkLinkDownloadsAndInstalls.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Intent.ACTION_VIEW, TestSupport.installedOnce(server, "/apk/wz-2.apk").getAction());
    }

    /** An APK link in the shell downloads the file from the server (mobile data accepted) and opens the installer once. */
    @Test
    public void apkLinkDownloadsAndInstalls() throws Exception {
        TestSupport.startManifestProviders();
        StubServer server = TestSupport.freshServer();
        CommonWebView web = TestSupport.shellOnPush(PAGE).getWebView();
        // Calls the web view's download callback with the APK MIME type, an empty user agent, an
        // empty content disposition and a length of 0.
        shadowOf(web).getDownloadListener().onDownloadStart(server.getBaseUrl() + "/apk/link.apk", "", "",
                "application/vnd.android.package-archive", 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.installedOnce(server, "/apk/link.apk");
    }

    private static void idle() {
        // Runs whatever is already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Foreign link: another host opens Shell2Activity; the API host and non-http schemes load in place. */
    @Test
    public void foreignLinksOpenShell2() {
        ShellActivity a = TestSupport.shellOnPush(PAGE);
        CommonWebView web = a.getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        Application app = RuntimeEnvironment.getApplication();
        // True means the shell handled the link itself by starting Shell2Activity, which is
        // checked next.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.com/a"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Shell2Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.com/a", opened.getStringExtra("PARAM_URL"));
        assertFalse(client.shouldOverrideUrlLoading(web, PAGE));
        assertFalse(client.shouldOverrideUrlLoading(web, "ftp://example.com/a"));
        // Exactly one activity was started: the in-place loads and the ftp link start nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * File chooser: a picked photo, square or not, reaches the page's callback as a smaller copy in
     * the gallery; a cancel, or a result without a Uri, hands it null.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fileChooserResultReachesPage() throws Exception {
        // Needs native graphics (see the annotation) so the images hold real encoded pixels whose
        // size can be read back.
        ShellActivity a = TestSupport.shellOnPush(PAGE);
        List<Uri[]> got = new ArrayList<>();
        Uri picked = photo(a, 1200, 1600);
        Uri copy = choose(a, got, Activity.RESULT_OK, new Intent().setData(picked))[0];
        assertNotEquals(picked, copy);
        Bitmap small = BitmapFactory.decodeStream(a.getContentResolver().openInputStream(copy));
        // The copy is halved on each side: 1200×1600 comes back as 600×800, and 1200×1200 comes
        // back 600 wide.
        assertEquals(600, small.getWidth());
        assertEquals(800, small.getHeight());

        // A cancel hands the page a null array, not an empty one.
        assertNull(choose(a, got, Activity.RESULT_CANCELED, null));

        Uri squareCopy = choose(a, got, Activity.RESULT_OK, new Intent().setData(photo(a, 1200, 1200)))[0];
        assertEquals(600, BitmapFactory.decodeStream(a.getContentResolver().openInputStream(squareCopy)).getWidth());

        assertNull(choose(a, got, Activity.RESULT_OK, new Intent()));
    }

    /** Saves a blank photo of the given size in the gallery. */
    private static Uri photo(Activity a, int width, int height) {
        // Stores the image through MediaStore so that the chooser result has a content Uri to
        // point at.
        return Uri.parse(MediaStore.Images.Media.insertImage(a.getContentResolver(),
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), "photo", ""));
    }

    /** Opens the page's file chooser, answers it, and returns the one value the page then got. */
    private static Uri[] choose(ShellActivity a, List<Uri[]> got, int resultCode, Intent data) {
        CommonWebView web = a.getWebView();
        // The count before the call, so only the value from this chooser is returned.
        int before = got.size();
        // got::add acts as the page's ValueCallback; the chooser parameters are null.
        web.getWZWebChromeClient().onShowFileChooser(web, got::add, null);
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        // 2222 is the request code the shell starts its chooser with; the result is delivered back
        // under it.
        assertEquals(2222, chooser.requestCode);
        shadowOf(a).receiveResult(chooser.intent, resultCode, data);
        idle();
        // The callback must fire exactly once per chooser, whatever the result.
        assertEquals(before + 1, got.size());
        return got.get(before);
    }
}
