/*
 * Adds an IndexUrlData payload to the inherited error code and message; data stays null until
 * setData is called.
 */
package cn.miderex.wz.commonLib.bean;

public final class IndexUrlResp extends BaseResp {

    private IndexUrlData data;

    public final IndexUrlData getData() {
        return this.data;
    }

    public final void setData(IndexUrlData data) {
        this.data = data;
    }

}
