// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the share
// platforms the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE;

    /**
     * 平台名，即常量名
     */
    public String getName() {
        return name();
    }
}
