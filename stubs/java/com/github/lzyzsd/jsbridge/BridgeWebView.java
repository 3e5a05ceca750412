// Stand-in for the JS bridge library com.github.lzyzsd:jsbridge, which no registry serves:
// a WebView with JavaScript on that keeps the native handlers by name. Messages reach them
// through BridgeWebViewClient (see there for the URL protocol).
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * 注册一个处理器，页面用 name 调用它；同名的后注册者生效
     */
    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /**
     * 按名字取处理器，没有时为 null
     */
    BridgeHandler getHandler(String name) {
        return handlers.get(name);
    }
}
