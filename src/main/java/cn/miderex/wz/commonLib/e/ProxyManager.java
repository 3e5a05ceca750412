/*
 * A single shared instance whose setDefaultProxySelector installs a NoProxySelector as the
 * process-wide default ProxySelector.
 */
package cn.miderex.wz.commonLib.e;

import java.net.ProxySelector;

public final class ProxyManager {
    public static final ProxyManager INSTANCE = new ProxyManager();
        
    private ProxyManager() {
    }

    public final void setDefaultProxySelector() {
        ProxySelector.setDefault(new NoProxySelector());
    }

}
