/*
 * Holds an ip string and a loadTime value, carried as the payload of IpAndTimeResp.
 */
package cn.miderex.wz.commonLib.bean;

public final class IpAndTimeData {
    private String ip;


    /**
     * Boxed Long, so it stays null until set, and unboxing an unset value to long throws.
     */
    private Long loadTime;

    public final String getIp() {
        return this.ip;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }

    public final Long getLoadTime() {
        return this.loadTime;
    }

    public final void setLoadTime(Long loadTime) {
        this.loadTime = loadTime;
    }

}
