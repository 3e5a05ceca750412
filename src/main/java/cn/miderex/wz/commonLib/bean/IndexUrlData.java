/*
 * Holds two address strings, an index address and an agreement address, as a plain mutable holder;
 * IndexUrlResp carries it as its data payload.
 */
package cn.miderex.wz.commonLib.bean;

public final class IndexUrlData {

    private String agreementUrl;

    private String indexUrl;

    public final String getAgreementUrl() {
        return this.agreementUrl;
    }

    public final void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public final String getIndexUrl() {
        return this.indexUrl;
    }

    public final void setIndexUrl(String indexUrl) {
        this.indexUrl = indexUrl;
    }

}
