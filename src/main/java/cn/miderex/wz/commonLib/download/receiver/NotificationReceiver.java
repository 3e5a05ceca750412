/*
 * Turns a tap on the download notification back into a download of the same URL and installs the
 * result. createIntent builds the broadcast that DownloadNotificationListener wraps in a
 * PendingIntent. onReceive reads the URL from that broadcast and calls ApkDownloader.startDownload
 * with Wi-Fi required.
 */
package cn.miderex.wz.commonLib.download.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.miderex.wz.WZApplication;
import cn.miderex.wz.commonLib.download.ApkDownloader;
import cn.miderex.wz.commonLib.installer.ApkInstaller;

import java.io.File;

public class NotificationReceiver extends BroadcastReceiver {
    private static String TAG = "NotificationReceiver";

    private static String ACTION_HANDLE_NOTIFICATION = "cn.miderex.wz.action.HANDLE_NOTIFICATION";
    private static String EXTRA_DOWNLOAD_URL = "PARAM_DOWNLOAD_URL";

    public static Intent createIntent(String downloadUrl) {
        Intent intent = new Intent(ACTION_HANDLE_NOTIFICATION);
        intent.putExtra(EXTRA_DOWNLOAD_URL, downloadUrl);
        // Limits delivery of the broadcast to this app's own package.
        intent.setPackage(WZApplication.Companion.getInstance().getPackageName());

        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            final Application application = (Application) context.getApplicationContext();
            String downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);

            // An intent without the URL extra, such as one not built by createIntent, is ignored.
            if (downloadUrl == null) {
                return;
            }

            // No dialog is shown here; the task is queued with Wi-Fi required. installApk receives
            // whatever the callback gets, which is null when the task did not complete.
            ApkDownloader.startDownload(context, downloadUrl, true, new ApkDownloader.DownloadCallback() {
                @Override
                public void onFinished(File apkFile) {
                    ApkInstaller.INSTANCE.installApk(application, apkFile);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
