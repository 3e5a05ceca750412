package cn.miderex.wz.commonLib.bean;

/**
 * Adds an UpdateInfoData payload to the inherited error code and message; data stays null until
 * set.
 */
public final class UpdateInfoResp extends BaseResp {
    private UpdateInfoData data;

    public final UpdateInfoData getData() {
        return this.data;
    }

    public final void setData(UpdateInfoData data) {
        this.data = data;
    }

}
