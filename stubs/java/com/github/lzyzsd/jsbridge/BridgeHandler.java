// Stand-in for the JS bridge library com.github.lzyzsd:jsbridge, which no registry serves:
// a native handler that a page calls through the bridge.
package com.github.lzyzsd.jsbridge;

/**
 * 页面通过桥调用的原生处理器。
 */
public interface BridgeHandler {

    /**
     * 处理页面发来的消息
     *
     * @param data     页面发来的数据（JSON 文本，可为 null）
     * @param function 回传结果给页面
     */
    void handler(String data, CallBackFunction function);
}
