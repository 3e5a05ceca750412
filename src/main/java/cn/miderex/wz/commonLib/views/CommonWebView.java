/*
 * A bridge-capable WebView that, on construction, enables JavaScript, zoom, wide viewport and DOM
 * storage, tags the user agent with the app version, routes downloads, and installs a chrome
 * client that answers file inputs with a system chooser. The overridden setters remember whichever
 * FileChooserChromeClient or WZWebViewClient is set, so the getters can hand them back. The
 * chooser's callback must be completed by the hosting activity when its result for request code
 * 2222 arrives.
 */
package cn.miderex.wz.commonLib.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.miderex.wz.WZApplication;
import cn.miderex.wz.commonLib.download.ApkDownloader;
import cn.miderex.wz.commonLib.installer.ApkInstaller;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import java.io.File;
import java.lang.ref.WeakReference;

public class CommonWebView extends UIWebView {

    private FileChooserChromeClient chromeClient;
    private WZWebViewClient webViewClient;

    /**
     * Called from each constructor after super(), so every instance gets these settings.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {

        WebSettings settings = getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);//设置WebView支持放大与缩小
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setTextZoom(100);
        // Appends a space, WeiZhuan, a slash and the app version name to the default agent string.
        settings.setUserAgentString(String.format("%s %s/%s", WebSettings.getDefaultUserAgent(getContext()), "WeiZhuan", WZApplication.Companion.getInstance().getVersionName()));

        //设置下载监听
        setDownloadListener(new WebDownloadListener());
        // Goes through the overridden setWebChromeClient, which stores this client in chromeClient
        // for getWZWebChromeClient.
        setWebChromeClient(new FileChooserChromeClient(getContext()));
    }

    //定义下载监听，在监听中处理下载操作
    class WebDownloadListener implements DownloadListener {

        /**
         * APK responses are downloaded in-app and installed once the file arrives; a null file
         * skips installation. Any other type is handed to another app through ACTION_VIEW.
         * Exceptions, such as no app able to open the URL, are swallowed, so the download attempt
         * then does nothing.
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {

            try {
                if ("application/vnd.android.package-archive".equals(mimetype)) {
                    ApkDownloader.download(getContext(), url, new ApkDownloader.DownloadCallback() {
                        @Override
                        public void onFinished(File result) {
                            if (result != null)
                                ApkInstaller.INSTANCE.installApk(getContext(), result);
                        }
                    });
                } else {

                    Uri uri = Uri.parse(url);

                    Intent it = new Intent(Intent.ACTION_VIEW, uri);

                    getContext().startActivity(it);

                }
            } catch (Exception e) {
            }

        }

    }

    /**
     * Adds nothing to BridgeWebViewClient; it is a distinct type that setWebViewClient recognises
     * and stores. Nothing in this class sets one, so getWZWebViewClient stays null until a caller
     * does.
     */
    public static class WZWebViewClient extends BridgeWebViewClient {

        public WZWebViewClient(BridgeWebView binder) {
            super(binder);

        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Holds the pending file-chooser callbacks for the hosting activity to complete, and keeps the
     * context weakly so the client does not hold an activity alive.
     */
    public static class FileChooserChromeClient extends WebChromeClient {
        private ValueCallback<Uri> uploadMessage;
        private ValueCallback<Uri[]> uploadMessageAboveL;
        private WeakReference<Context> contextRef;

        public FileChooserChromeClient(Context context) {
            contextRef = new WeakReference<>(context);
        }

        /**
         * Starts a chooser for any MIME type with request code 2222; the context must be an
         * Activity for the cast, and nothing starts if it has been collected. Callbacks already
         * pending are only logged, not cancelled.
         */
        private void openFileChooser() {
            if (null != uploadMessage)
                Log.w("CommonWebView", "mUploadMessage.toString()=" + uploadMessage.toString());
            if (null != uploadMessageAboveL)
                Log.w("CommonWebView", "mUploadCallbackAboveL.toString()=" + uploadMessageAboveL.toString());
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("*/*");
            Intent chooserIntent = Intent.createChooser(i, "File Browser");
            Context context = contextRef.get();
            if (context != null) {
                ((Activity) context).startActivityForResult(chooserIntent, 2222);
            }
        }

        private void openFileChooserAboveL(ValueCallback<Uri[]> uploadMsg) {
            this.uploadMessageAboveL = uploadMsg;
            openFileChooser();
        }

        public ValueCallback<Uri> getUploadMessage() {
            return uploadMessage;
        }

        /**
         * 设置URL回调数据
         *
         * @param uploadMessage
         */
        public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
            this.uploadMessage = uploadMessage;
        }

        public ValueCallback<Uri[]> getUploadMessageAboveL() {
            return uploadMessageAboveL;
        }

        public void setUploadMessageAboveL(ValueCallback<Uri[]> uploadMessageAboveL) {
            this.uploadMessageAboveL = uploadMessageAboveL;
        }

        /**
         * Returning true tells the WebView that the app will deliver the chosen files through
         * filePathCallback, so the stored callback must later receive onReceiveValue, with null on
         * cancel.
         */
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            openFileChooserAboveL(filePathCallback);
            return true;
        }
    }


    public CommonWebView(Context context) {
        super(context);

        initSettings();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    /**
     * Returns the client last stored by setWebChromeClient; setting another kind of client leaves
     * the previous value in place.
     */
    public FileChooserChromeClient getWZWebChromeClient() {
        return chromeClient;
    }

    public WZWebViewClient getWZWebViewClient() {
        return webViewClient;
    }

    @Override
    public void loadUrl(String url) {
        Log.d("CommonWebView", "loadUrl:" + url);
        super.loadUrl(url);
    }


    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (client instanceof FileChooserChromeClient) {
            chromeClient = (FileChooserChromeClient) client;
        }
        super.setWebChromeClient(client);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        if (client instanceof WZWebViewClient) {
            webViewClient = (WZWebViewClient) client;
        }
        super.setWebViewClient(client);
    }
}
