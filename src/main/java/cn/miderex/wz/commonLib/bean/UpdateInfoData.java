/*
 * Holds an update address, a version string and a description, as the payload that UpdateInfoResp
 * carries. All three are plain strings, so a version is compared as text unless a caller parses
 * it, and any field the caller never sets stays null.
 */
package cn.miderex.wz.commonLib.bean;

public final class UpdateInfoData {

    private String updateUrl;

    private String updateVersion;

    private String updatedesc;

    public final String getUpdateUrl() {
        return this.updateUrl;
    }

    public final void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public final String getUpdateVersion() {
        return this.updateVersion;
    }

    public final void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public final String getUpdatedesc() {
        return this.updatedesc;
    }

    public final void setUpdatedesc(String updatedesc) {
        this.updatedesc = updatedesc;
    }

}
