/*
 * Maps share platform names to an icon resource, a Chinese display title and a numeric code
 * string, and opens a ShareDialog for a share request. The helper is a lazily created singleton
 * whose only state is the dialog it last showed; that reference is cleared when the dialog is
 * cancelled or dismissed. The name constants come from the Umeng SHARE_MEDIA enum, while the other
 * platforms are matched by literal strings.
 */
package cn.miderex.wz.commonLib.utils;

import android.content.Context;
import android.content.DialogInterface;

import cn.miderex.wz.R;
import cn.miderex.wz.commonLib.bean.ShareInfoBean;
import cn.miderex.wz.share.ShareDialog;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareHelper
{
    /**
     * Umeng platform names used as keys by the three lookup methods below.
     */
    public static final String QZONE_NAME = SHARE_MEDIA.QZONE.getName();
    public static final String WEIXIN_NAME = SHARE_MEDIA.WEIXIN.getName();
    public static final String WEIXIN_CIRCLE_NAME = SHARE_MEDIA.WEIXIN_CIRCLE.getName();
    public static final String QQ_NAME = SHARE_MEDIA.QQ.getName();

    private static ShareHelper instance = null;

    /**
     * Returns a drawable id for the platform name; unmatched names, null included, fall through to
     * the default share icon at the end.
     */
    public static int getShareIcon(String platName) {

        if ("SinaWeibo".equals(platName)) {
            return R.drawable.icon_activityview_share_sina_48;

        } else if (QZONE_NAME.equals(platName)) {
            return R.drawable.icon_activityview_share_qzone_48;

        } else if (WEIXIN_NAME.equals(platName)) {
            return R.drawable.icon_activityview_share_wechat_48;

        } else if (WEIXIN_CIRCLE_NAME.equals(platName)) {
            return R.drawable.icon_activityview_share_friend_48;
        } else if ("WechatFavorite".equals(platName)) {

            return R.drawable.umeng_socialize_fav;

        } else if (QQ_NAME.equals(platName)) {// QQ
            return R.drawable.icon_activityview_share_qq_48;

        } else if ("copy".equals(platName)) {// 复制链接

            return R.drawable.icon_activityview_share_copylink_48;

        } else if ("QRCode".equals(platName)) {// 二维码

            return R.drawable.icon_activityview_share_code_48;
        }
        return R.drawable.iocn_wechat_share;
    }

    private ShareHelper() {
    }

    /**
     * Creates the single instance on the first call; later calls return the same object.
     */
    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();

        }
        return instance;
    }

    /**
     * Replaces known platform names with their Chinese labels and returns any other value, null
     * included, unchanged, so any title can be passed through it.
     */
    public static String getPlatformTitle(String platform) {
        if ("SinaWeibo".equals(platform)) {

            platform = "微博";

        } else if (QZONE_NAME.equals(platform)) {

            platform = "QQ空间";

        } else if (WEIXIN_NAME.equals(platform)) {

            platform = "微信好友";

        } else if (WEIXIN_CIRCLE_NAME.equals(platform)) {

            platform = "朋友圈";

        } else if ("WechatFavorite".equals(platform)) {

            platform = "微信搜藏";

        } else if (QQ_NAME.equals(platform)) {// QQ

            platform = "QQ好友";

        } else if ("Email".equals(platform)) {

            platform = "邮件";

        } else if ("ShortMessage".equals(platform)) {

            platform = "短信";

        } else if ("Bluetooth".equals(platform)) {

            platform = "蓝牙";

        } else if ("Alipay".equals(platform)) {

            platform = "支付宝";

        } else if ("copy".equals(platform)) {// 复制链接

            platform = "复制链接";

        } else if ("QRCode".equals(platform)) {// 二维码

            platform = "二维码";
        }
        return platform;
    }

    private ShareDialog dialog;

    /**
     * Keeps the shown dialog in a field; both listeners are attached after show() and set the
     * field back to null when the dialog closes.
     */
    private void showShareDialog(Context context, ShareInfoBean info, final UMShareListener listener) {
        dialog = new ShareDialog(context, info, listener);
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog = null;
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog = null;
            }
        });

    }

    /**
     * Codes run from 1 to 6 for the matched platforms, plus 11 for QR code; unknown or null names
     * give an empty string.
     */
    public static String getPlatformCode(String platform) {

        if (WEIXIN_NAME.equals(platform))
            return "1";
        if (WEIXIN_CIRCLE_NAME.equals(platform))
            return "2";
        if (QQ_NAME.equals(platform))
            return "3";
        if (QZONE_NAME.equals(platform))
            return "4";
        if ("SinaWeibo".equals(platform))

            return "5";
        if ("copy".equals(platform))
            return "6";
        if ("QRCode".equals(platform))
            return "11";
        return "";
    }

    /**
     * The only public way to share; it delegates to showShareDialog with the same arguments.
     */
    public void share(Context context, ShareInfoBean info, final UMShareListener listener) {
        showShareDialog(context, info, listener);
    }


}
