/*
 * Mirrors an OkDownload task in one system notification whose id is the task id.
 * createNotification prepares the channel, the builder and a tap action, and it must run before
 * the task is enqueued because the callbacks write to that builder. infoReady records the total
 * length and progress updates the speed and progress bar. taskEnd switches the notification to
 * finished or paused text and shows a toast. Tapping the notification sends a broadcast that
 * NotificationReceiver turns into a new download of the same URL.
 */
package cn.miderex.wz.commonLib.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import cn.miderex.wz.R;
import cn.miderex.wz.commonLib.download.receiver.NotificationReceiver;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.util.List;
import java.util.Map;

public class DownloadNotificationListener extends DownloadListener4WithSpeed {
    private Context appContext;
    private NotificationCompat.Builder builder;
    private String channelId;
    private String url;
    private NotificationManager notificationManager;

    private String fileName;
    private DownloadTask task;
    /**
     * Total size in bytes, cast to int by infoReady and used as the progress bar maximum; it stays
     * 0 until infoReady runs.
     */
    private int totalLength;

    DownloadNotificationListener(Context context,
                                 DownloadTask task, String url, String channelId) {
        appContext = context.getApplicationContext();
        this.channelId = channelId;
        this.url = url;
        // The guessed name is used only in the notification title; the file on disk is named by
        // ApkDownloader.
        this.fileName = URLUtil.guessFileName(url, "apk下载", "application/vnd.android.package-archive");
        this.task = task;
    }

    public void createNotification() {
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 and later a channel must exist before notifying. IMPORTANCE_MIN here
            // and PRIORITY_MIN on the builder keep the notification low-key on both newer and
            // older versions.
            NotificationChannel channel = new NotificationChannel(channelId, "taskwallDownload", NotificationManager.IMPORTANCE_MIN);
            notificationManager.createNotificationChannel(channel);
        }

        builder = new NotificationCompat.Builder(appContext, channelId);
        // setOnlyAlertOnce stops the frequent progress updates from alerting again after the first
        // one.
        builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS).setOngoing(true).setOnlyAlertOnce(true).setPriority(NotificationCompat.PRIORITY_MIN)
            .setContentTitle("下载" + this.fileName).setContentText("下载中...").setSmallIcon(R.mipmap.ic_launcher);

        Intent intent = NotificationReceiver.createIntent(this.url);

        // Using the task id as the request code gives one PendingIntent per task.
        // FLAG_CANCEL_CURRENT drops an older one with the same id, so the current URL extra is the
        // one delivered.
        PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(
            appContext, this.task.getId(), intent,
            PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(notifyPendingIntent);
    }

    @Override
    public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {

    }

    @Override
    public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {

    }

    @Override
    public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {

    }

    @Override
    public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
        builder.setContentText("速度: " + taskSpeed.speed());
        // The bar maximum is totalLength from infoReady and the current offset is cast to int;
        // speed() supplies OkDownload's readable speed text.
        builder.setProgress(this.totalLength, (int) currentOffset, false);
        this.notificationManager.notify(task.getId(), builder.build());
    }

    @Override
    public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {

    }

    @Override
    public void taskStart(DownloadTask task) {
        builder.setTicker("正在下载应用...");
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        builder.setContentText("正在下载应用...");
        // An indeterminate bar shows until the first progress callback supplies a range.
        builder.setProgress(0, 0, true);
        this.notificationManager.notify(task.getId(), builder.build());

        Toast.makeText(this.appContext, "开始下载...", Toast.LENGTH_LONG).show();
    }

    @Override
    public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
        // Runs before the progress callbacks, which gives the bar its maximum.
        totalLength = (int) info.getTotalLength();
    }

    @Override
    public void taskEnd(final DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
        builder.setOngoing(false);
        builder.setAutoCancel(false);

        // A completed task gets a full bar of 1 out of 1, whatever the file size.
        if (cause == EndCause.COMPLETED) {
            builder.setProgress(1, 1, false);
            builder.setTicker("下载完成");
            builder.setContentText("点击安装");
        } else {
            // Busy causes mean another task already holds this task or file, so only a toast is
            // shown and the notification text is left unchanged.
            if (cause == EndCause.SAME_TASK_BUSY || cause == EndCause.FILE_BUSY) {
                Toast.makeText(this.appContext, "该文件已经在下载中", Toast.LENGTH_LONG).show();
            } else {
                // Any other cause, such as an error or a cancel, is shown as paused. The bar is
                // set from the saved breakpoint, and tapping starts the same URL again through
                // NotificationReceiver.
                BreakpointInfo info = task.getInfo();

                if (info != null) {
                    long totalLength = info.getTotalLength();
                    long finishedLength = info.getTotalOffset();

                    // A total of 0 or less means the size is unknown, so the bar is not changed.
                    if (totalLength > 0) {
                        builder.setProgress((int) totalLength, (int) finishedLength, false);
                    }
                }

                builder.setTicker("网络不稳定，下载已暂停，点击继续下载");
                builder.setContentText("网络不稳定，下载已暂停，点击继续下载");
                Toast.makeText(this.appContext, "网络不稳定，下载已暂停，重试会继续下载", Toast.LENGTH_LONG).show();
            }
        }

        this.notificationManager.notify(task.getId(), builder.build());
        // The same notification is posted again one second later on the main thread, with the
        // final builder state.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                notificationManager.notify(task.getId(), builder.build());
            }
        }, 1000);
    }
}
