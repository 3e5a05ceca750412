/*
 * Proxy selector that sends every URI directly, returning a single NO_PROXY entry and ignoring
 * connection failures.
 */
package cn.miderex.wz.commonLib.e

import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI

class NoProxySelector : ProxySelector(){
    override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {
    }

    override fun select(uri: URI?): MutableList<Proxy> {
        //始终直连，不使用代理
        return mutableListOf(Proxy.NO_PROXY)
    }
}
