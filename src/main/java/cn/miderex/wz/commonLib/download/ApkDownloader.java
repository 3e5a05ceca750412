/*
 * Starts an APK download with OkDownload and reports the result through a single-method callback.
 * download checks the URL and the network type. When Wi-Fi is not connected, it asks the user in a
 * dialog whether to use mobile data, then hands off to startDownload. startDownload names the file
 * from an MD5 of the URL, places it in the app's external Downloads directory, attaches a
 * DownloadNotificationListener that shows progress, and enqueues the task. The callback receives
 * the downloaded file on completion, and null on any early exit or unsuccessful end.
 */
package cn.miderex.wz.commonLib.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;

import cn.miderex.wz.commonLib.utils.NetworkUtils;
import cn.miderex.wz.commonLib.utils.UrlHashUtils;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.cause.EndCause;

import java.io.File;

public class ApkDownloader {
    public interface DownloadCallback {
        void onFinished(File file);
    }

    public static void download(final Context context, final String url, final DownloadCallback callback) {
        // An empty or null URL gets a null result at once, and no task is created.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFinished(null);
            }

            return;
        }

        try {
            if (!NetworkUtils.isWifiConnected(context)) {
                // The answer sets the Wi-Fi requirement: yes allows mobile data (false), and no
                // still queues the task but with Wi-Fi required (true). Dismissing the dialog
                // without choosing runs neither listener, so nothing starts and the callback is
                // not called.
                new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("是否用数据流量下载？")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startDownload(context, url, false, callback);
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startDownload(context, url, true, callback);
                        }
                    })
                    .create().show();
            } else {
                startDownload(context, url, true, callback);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFinished(null);
            }
        }
    }

    public static void startDownload(final Context context, final String url, final boolean wificonnectOnly, final DownloadCallback callback) {
        // The same URL always hashes to the same file name. With setPassIfAlreadyCompleted, a
        // repeat request for a finished download therefore ends as completed without fetching
        // again.
        final String fileName = UrlHashUtils.md5(url) + ".apk";

        File parentFile = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        // getExternalFilesDir returns null when external storage is unavailable, and the download
        // is then abandoned with a null result.
        if (parentFile == null) {
            if (callback != null) {
                callback.onFinished(null);
            }

            return;
        }

        // Four connections split the file into blocks. Progress callbacks come at most every 100
        // ms and are delivered on the UI thread, where the listener shows toasts and updates the
        // notification.
        DownloadTask task = new DownloadTask.Builder(url, parentFile)
            .setConnectionCount(4)
            .setFilename(fileName)
            .setMinIntervalMillisCallbackProcess(100)
            .setPassIfAlreadyCompleted(true)
            .setAutoCallbackToUIThread(true)
            .setWifiRequired(wificonnectOnly)
            .build();

        // The hashed file name goes into the listener's channel-id parameter, so it becomes the
        // notification channel id. Calling super first updates the notification before the
        // callback runs.
        DownloadNotificationListener listener = new DownloadNotificationListener(context, task, url, fileName) {
            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
                super.taskEnd(task, cause, realCause, taskSpeed);

                if (cause == EndCause.COMPLETED) {
                    if (callback != null) {
                        callback.onFinished(task.getFile());
                    }
                } else if (callback != null) {
                    callback.onFinished(null);
                }
            }
        };
        // Must run before enqueue, because it sets the builder and notification manager that the
        // start, progress and end callbacks use.
        listener.createNotification();

        task.enqueue(listener);
    }
}
