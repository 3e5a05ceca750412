package cn.miderex.wz.commonLib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    /**
     * This flag is static, so a click on any DebouncedClickListener blocks every listener in the
     * app for 1 second.
     */
    static boolean clickEnabled = true;

    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public abstract void onThrottledClick(View v);

    @Override
    public void onClick(View v) {

        // Clicks made during the 1 second window are dropped, not queued.
        if(clickEnabled){
            // 点击后置为false
            clickEnabled = false;
            // 1秒后置为true
            handler.postDelayed(resetRunnable, 1000);
            onThrottledClick(v);
        }

    }

    /**
     * Posted to the main looper, so the flag is reset on the main thread.
     */
    private static final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            clickEnabled = true;
        }
    };

}
