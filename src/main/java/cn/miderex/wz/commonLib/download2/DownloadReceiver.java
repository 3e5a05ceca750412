/*
 * Installs an APK when the system DownloadManager reports a finished download. The download id
 * from the broadcast is looked up in DownloadManager, and its local URI is turned into a file
 * path. An existing regular file at that path is passed to ApkInstaller; notification clicks are
 * received but ignored.
 */
package cn.miderex.wz.commonLib.download2;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import cn.miderex.wz.commonLib.installer.ApkInstaller;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {
    private static String TAG = "DownloadReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive");

        try {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();

                //在广播中取出下载任务的id
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                // getLongExtra returns the default -1 when the broadcast carries no id, which ends
                // handling here.
                if (id < 0) {
                    return;
                }

                query.setFilterById(id);
                Cursor c = downloadManager.query(query);
                String filename = null;
                // An empty cursor, for instance for a download that was removed, leaves filename
                // null and skips installation.
                if (c.moveToFirst()) {
                    //获取文件下载路径
                    String filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (filePath != null) {
                        filename = Uri.parse(filePath).getPath();
                    }
                }

                c.close();

                if (filename != null) {
                    File apkFile = new File(filename);
                    if (apkFile.isFile()) {
                        ApkInstaller.INSTANCE.installApk(context, apkFile);
                    }
                }
            } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
                //通知栏点击不做处理
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "onReceive");
        }

    }
}
