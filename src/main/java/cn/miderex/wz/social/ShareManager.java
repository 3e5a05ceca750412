package cn.miderex.wz.social;

import android.app.Activity;
import android.text.TextUtils;

import cn.miderex.wz.commonLib.bean.ShareInfoBean;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 通过分享 SDK 把链接分享到第三方平台
 */
public class ShareManager {

    public static final ShareManager instance = new ShareManager();

    private ShareManager() {
    }

    /**
     * 分享 bean 的标题、内容、图片和链接到 media 平台，结果交给 listener
     */
    public void share(Activity activity, SHARE_MEDIA media, ShareInfoBean shareInfoBean, UMShareListener listener) {
        UMWeb web = new UMWeb(shareInfoBean.getContentUrl());
        web.setTitle(shareInfoBean.getTitle());
        web.setDescription(shareInfoBean.getContent());
        if (!TextUtils.isEmpty(shareInfoBean.getImageUrl())) {
            web.setThumb(new UMImage(activity, shareInfoBean.getImageUrl()));
        }
        new ShareAction(activity)
                .setPlatform(media)
                .withMedia(web)
                .setCallback(listener)
                .share();
    }
}
