package cn.miderex.wz.commonLib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import cn.miderex.wz.commonLib.i.ThreadPool;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/***
 * 01 该类基于异步开启wifi扫描
 * 02 通过封装回调接口给上层使用
 */
public class WifiScanUtil {
    // Wifi 扫描后的回调接口
    public interface ScanCallback {
        public void onScanResults(List<ScanResult> scanResults);

        public void onScanError(ErrorType errorType);
    }

    public enum ErrorType {
        SCAN_WIFI_TIMEOUT, NO_WIFI_FOUND
    };

    private Context context;
    private WifiManager wifiManager;
    private WiFiScanReceiver scanReceiver;
    private ScanCallback callback;

    private Lock lock;
    private Condition scanCondition;
    private boolean scanCompleted = false;

    public WifiScanUtil(Context context, ScanCallback callback) {
        this.context = context;
        this.callback = callback;
        this.lock = new ReentrantLock();
        scanCondition = this.lock.newCondition();
        wifiManager = (WifiManager) this.context
                .getSystemService(Context.WIFI_SERVICE);
        scanReceiver = new WiFiScanReceiver();
    }

    /**
     * Returns without any callback when wifi is off or the receiver cannot be registered. Callers
     * get neither results nor an error in those cases.
     */
    public void startScan() {
        ThreadPool.getInstance().getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                // 判断 wifi 是否开启
                if (!wifiManager.isWifiEnabled()) {
                    return;
                }
                // 注册广播接收
                try {
                    context.registerReceiver(scanReceiver, new IntentFilter(
                            WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
                } catch (Exception e) {
                    return;
                }

                // Reset before the scan starts, so a broadcast from an earlier scan does not count
                // for this one, and results that arrive before the wait below still do.
                scanCompleted = false;
                // 开启扫描
                try {
                    wifiManager.startScan();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The receiver is unregistered here because the method returns before the
                    // normal unregister below.
                    context.unregisterReceiver(scanReceiver);
                    return;
                }

                lock.lock();
                try {
                    // 最大等待 20 s  当扫描结束或者达到最大等待后才释放并执行之后的代码
                    if (!scanCompleted) {
                        scanCondition.await(20, TimeUnit.SECONDS);
                    }
                    // await returns false on timeout. The flag is checked instead, so a spurious
                    // wakeup without a broadcast is also reported as a timeout.
                    if (!scanCompleted) {//20秒超时，广播没有那么快执行，即wifi没有扫描到，进行回调
                        callback.onScanError(ErrorType.SCAN_WIFI_TIMEOUT);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                lock.unlock();

                // 取消广播的注册
                context.unregisterReceiver(scanReceiver);
            }
        });
    }

    protected class WiFiScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
            List<ScanResult> scanResults = null;
            try {
                scanResults = wifiManager.getScanResults();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty list is reported as NO_WIFI_FOUND, not as empty results.
            if (scanResults == null || scanResults.isEmpty()) {
                callback.onScanError(ErrorType.NO_WIFI_FOUND);
            } else {
                callback.onScanResults(sortAndLimit(scanResults));
            }
            // The waiting thread is signalled only after the callback has returned, so a slow
            // callback delays the unregister.
            lock.lock();// 锁定释放扫描等待锁
            scanCompleted = true;
            scanCondition.signalAll();
            lock.unlock();
        }
    }

    // 对wifi根据 level 进行降序排序,并且最多保留15条数据用来发送
    private List<ScanResult> sortAndLimit(List<ScanResult> scanResults) {
        // The sort works in place on the list returned by WifiManager. Signal levels are in dBm,
        // so -40 sorts before -70.
        Collections.sort(scanResults, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult o1, ScanResult o2) {
                return o2.level - o1.level;
            }
        });
        if (scanResults.size() > 15) {
            // subList is a view of the sorted list, not a copy.
            scanResults = scanResults.subList(0, 15);
        }
        return scanResults;
    }
}
