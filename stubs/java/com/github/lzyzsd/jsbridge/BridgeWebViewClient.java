// Stand-in for the JS bridge library com.github.lzyzsd:jsbridge, which no registry serves.
// The message protocol is this stand-in's own: the page sends a message by navigating to
//   wzbridge://message/<handlerName>?callbackId=<id>&data=<URL-encoded JSON>
// and gets the handler's answer through
//   javascript:WZBridge._handleResponse('<callbackId>', <result as a JSON string literal>)
package com.github.lzyzsd.jsbridge;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

public class BridgeWebViewClient extends WebViewClient {

    static final String SCHEME = "wzbridge";
    static final String HOST = "message";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    /**
     * 桥消息交给对应的处理器并返回 true（没有该处理器时不做任何事）；其他链接返回 false，照常加载
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri == null || !SCHEME.equals(uri.getScheme()) || !HOST.equals(uri.getHost())) {
            return false;
        }
        BridgeHandler handler = webView.getHandler(uri.getLastPathSegment());
        if (handler != null) {
            final String callbackId = uri.getQueryParameter("callbackId");
            handler.handler(uri.getQueryParameter("data"), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    webView.loadUrl("javascript:WZBridge._handleResponse('" + callbackId + "', "
                            + JSONObject.quote(data) + ")");
                }
            });
        }
        return true;
    }
}
