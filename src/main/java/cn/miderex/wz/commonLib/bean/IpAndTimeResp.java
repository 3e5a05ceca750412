/*
 * Adds an IpAndTimeData payload to the inherited error code and message; data stays null until
 * setData is called.
 */
package cn.miderex.wz.commonLib.bean;

public final class IpAndTimeResp extends BaseResp {

    private IpAndTimeData data;

    public final IpAndTimeData getData() {
        return this.data;
    }

    public final void setData(IpAndTimeData data) {
        this.data = data;
    }
}
