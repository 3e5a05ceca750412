package cn.miderex.wz.antiCheatModel.encode;

import android.text.TextUtils;

import cn.miderex.wz.antiCheatModel.event.ClickDetailEvent;
import cn.miderex.wz.antiCheatModel.event.base.EventBase;
import cn.miderex.wz.commonLib.bean.db.LogDataBean;
import cn.miderex.wz.commonLib.db.DbManager;
import cn.miderex.wz.commonLib.db.generator.LogDataBeanDao;
import cn.miderex.wz.commonLib.i.ThreadPool;
import cn.miderex.wz.commonLib.net.ApiClient;
import cn.miderex.wz.commonLib.utils.NetworkUtils;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.miderex.wz.proto.rawlog.nano.Log;
import com.miderex.wz.proto.rawlog.nano.Wearn;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton that sends single events directly and resends stored logs in one batch.
 */
public class LogUploader {
    private static volatile LogUploader instance;
    private ArrayList<Log> pendingLogs;
    private LogDataBeanDao logDao;
    private boolean debugMode;

    /**
     * Starts a resend of stored logs on the shared pool as soon as the first instance is built.
     */
    private LogUploader(boolean isDebug) {
        this.debugMode = isDebug;
        pendingLogs = new ArrayList<>();
        logDao = DbManager.getDaoSession().getLogDataBeanDao();
        ThreadPool.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                uploadPending();
            }
        });
    }

    /**
     * Order matters: "wifi" is tested before the digits, and "2" before "3" and "4", so "2g/3g"
     * gives NET_2G. Empty or null gives NET_OFFLINE, and any other text gives NET_UNKNOWN.
     */
    public static int toNetworkType(String networkStr) {
        if (TextUtils.isEmpty(networkStr)) return Wearn.NET_OFFLINE;
        if (networkStr.contains("wifi")) {
            return Wearn.NET_WIFI;
        } else if (networkStr.contains("2")) {
            return Wearn.NET_2G;
        } else if (networkStr.contains("3")) {
            return Wearn.NET_3G;
        } else if (networkStr.contains("4")) {
            return Wearn.NET_4G;
        } else return Wearn.NET_UNKNOWN;
    }


    /**
     * Double-checked lazy creation on a volatile field. isDebug only takes effect on the first
     * call; later values are ignored.
     */
    public static LogUploader getInstance(boolean isDebug) {
        if (instance == null) {
            synchronized (LogUploader.class) {
                if (instance == null) {
                    instance = new LogUploader(isDebug);
                }
            }
        }
        return instance;
    }

    public void uploadRaw(EventBase eventBase, LogUploadCallback callback) {
        byte[] data = eventBase.toBytes();
        ApiClient.INSTANCE.uploadLog(debugMode, true, eventBase.getLog(), data, callback);
    }

    public void uploadMap(ClickDetailEvent event, LogUploadCallback callback) {
        Map<String,String> extKv = event.toMap();
        ApiClient.INSTANCE.uploadH5Log(debugMode, event.getLog(), extKv, callback);
    }

    private void uploadPending() {
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        // The list is reused, so entries from an earlier run are dropped first.
        pendingLogs.clear();
        List<LogDataBean> logDataList = logDao.queryBuilder().orderAsc(LogDataBeanDao.Properties.Id)
                .limit(200).list();
        if (logDataList != null && logDataList.size() > 0) {

            for (LogDataBean bean : logDataList) {
                try {
                    // Stored content is turned back into bytes as ISO-8859-1, which maps each char
                    // to exactly one byte. An entry that fails to decode or parse is skipped, and
                    // the rest of the batch is still sent.
                    Log l = Log.parseFrom(bean.content.getBytes("ISO-8859-1"));
                    // Submit time in whole seconds, e.g. 1700000000123 ms becomes 1700000000.
                    l.logTime.submit = (int) (System.currentTimeMillis() / 1000);
                    pendingLogs.add(l);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                }
            }
        }
        if (pendingLogs.size() > 0){
            // Each log is written with its own length prefix, so the receiver can split the
            // concatenated stream.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            for (Log log : pendingLogs) {
                NanoSerializer.writeDelimitedTo(log,stream);
            }
            byte[] data = stream.toByteArray();
            int size = pendingLogs.size();
            // The last parsed log is sent alongside the batch as its accompanying Log.
            Log sendFrameLog = pendingLogs.get(size - 1);
            ApiClient.INSTANCE.uploadLog(debugMode, false, sendFrameLog, data, new LogUploadCallback() {
                @Override
                public void onSuccess(Log uploadedLog) {
                    // Runs only after a successful upload and deletes only the rows read for this
                    // batch. On failure the rows are left in place, so they are picked up by the next run.
                    logDao.deleteInTx(logDataList);
                }


                @Override
                public void onFailure(Log failedLog) {

                }
            });
        }
    }
}
