package cn.miderex.wz;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.miderex.wz.commonLib.views.CommonWebView;
import cn.miderex.wz.shellModel.ShellActivity;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app the way Android would, with Robolectric as the host. The stub server
 * answers on the address the app's settings name. Prints what a user would see: each URL the
 * shell's web view loads, each dialog and toast; writes a picture of the window to target/.
 * Run with: mvn -B test -Dtest=AppStart [-Dwz.url=<push url>]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before the activity so its first requests find the server; the finally block
        // stops it even when the run fails.
        StubServer server = StubServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Granted before the activity starts, as if a user had already allowed them.
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            Intent intent = new Intent(app, ShellActivity.class);
            String pushUrl = System.getProperty("wz.url");
            // An empty -Dwz.url counts the same as none.
            if (pushUrl != null && !pushUrl.isEmpty()) {
                intent.putExtra("PARAM_PUSH_URL", pushUrl);
            }
            // setup() takes the activity through create, start and resume, so it is on screen from
            // here on.
            ActivityController<ShellActivity> controller =
                    Robolectric.buildActivity(ShellActivity.class, intent).setup();
            ShellActivity activity = controller.get();
            CommonWebView webView = activity.getWebView();

            List<String> urls = new ArrayList<>();
            List<Dialog> dialogs = new ArrayList<>();
            int toasts = 0;
            int requests = 0;
            long end = System.currentTimeMillis() + 20000;
            long quietSince = System.currentTimeMillis();
            long last = quietSince;
            while (System.currentTimeMillis() < end) {
                // the host's clock moves with real time, as a device's does
                long now = System.currentTimeMillis();
                // now - last is the wall time since the previous pass; after the 50 ms sleep plus
                // the pass's own work it is a little over 50 ms.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
                last = now;
                // A new request to the server counts as activity and restarts the quiet period.
                if (server.requestLines().size() > requests) {
                    requests = server.requestLines().size();
                    quietSince = now;
                }
                String url = shadowOf(webView).getLastLoadedUrl();
                // A URL is recorded only when it differs from the last one recorded, so
                // back-to-back loads of the same URL print once.
                if (url != null && (urls.isEmpty() || !url.equals(urls.get(urls.size() - 1)))) {
                    urls.add(url);
                    System.out.println("[app] web view loads " + url);
                    quietSince = System.currentTimeMillis();
                }
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && !dialogs.contains(dialog)) {
                    dialogs.add(dialog);
                    System.out.println("[app] dialog: " + text(dialog, "alertTitle") + " / "
                            + text(dialog, "message"));
                    quietSince = System.currentTimeMillis();
                }
                List<Toast> shown = shadowOf(app).getShownToasts();
                // toasts is the index of the first toast not yet printed.
                for (; toasts < shown.size(); toasts++) {
                    System.out.println("[app] toast: " + ShadowToast.getTextOfLatestToast());
                    quietSince = System.currentTimeMillis();
                }
                // Stops 5 s after the last request, URL, dialog or toast, but only once some URL
                // has loaded; otherwise it runs the full 20 s.
                if (!urls.isEmpty() && System.currentTimeMillis() - quietSince > 5000) {
                    break;
                }
                Thread.sleep(50);
            }

            View root = activity.getWindow().getDecorView();
            // At least 1×1, because createBitmap throws on a zero width or height, which an
            // unlaid-out window would give.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/shell.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // The quality argument has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[app] window picture: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static String text(Dialog dialog, String idName) {
        // The app's own package is tried first, then the framework's, because the title and
        // message views may come from either.
        String[] packages = {dialog.getContext().getPackageName(), "android"};
        for (String pkg : packages) {
            int id = dialog.getContext().getResources().getIdentifier(idName, "id", pkg);
            // getIdentifier returns 0 when the name is unknown in that package.
            View view = id == 0 ? null : dialog.findViewById(id);
            if (view instanceof TextView) {
                return String.valueOf(((TextView) view).getText());
            }
        }
        // Empty when neither package has a matching TextView in this dialog.
        return "";
    }
}
