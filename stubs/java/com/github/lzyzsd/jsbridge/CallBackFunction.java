// Stand-in for the JS bridge library com.github.lzyzsd:jsbridge, which no registry serves:
// the reply path from a native handler back to the page.
package com.github.lzyzsd.jsbridge;

/**
 * 把处理结果回传给页面。
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
