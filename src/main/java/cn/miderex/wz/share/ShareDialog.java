package cn.miderex.wz.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.miderex.wz.R;
import cn.miderex.wz.antiCheatModel.BehaviorInstance;
import cn.miderex.wz.commonLib.bean.ShareInfoBean;
import cn.miderex.wz.commonLib.utils.ClipboardUtils;
import cn.miderex.wz.commonLib.utils.DebouncedClickListener;
import cn.miderex.wz.commonLib.utils.ShareHelper;
import cn.miderex.wz.commonLib.utils.SpringAnimationUtil;
import cn.miderex.wz.commonLib.views.HorizontalShareListView;
import cn.miderex.wz.social.ShareManager;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

/**
 * Bottom sheet with two rows. The first row holds the social platforms and the second holds
 * copy-link and QR code.
 */
public class ShareDialog extends Dialog implements HorizontalShareListView.OnShareItemClickListener {


    public Context context;
    HorizontalShareListView shareLine1;
    HorizontalShareListView shareLine2;
    RelativeLayout shareParent;

    Button cancelButton;

    private View contentView;
    UMShareListener shareListener;
    private boolean showAnimation;

    private ShareDialog(Context context, int theme, boolean animation, ShareInfoBean shareInfoBean, UMShareListener listener) {
        super(context, theme);
        this.context = context;
        // Views must be inflated before setShareInfo, which writes into the two rows.
        initViews();
        setShareInfo(shareInfoBean, listener);
        this.shareListener = listener;
        // Must be set before configureWindow, which reads it to choose the window animation.
        this.showAnimation = animation;
        configureWindow();
        populateShareItems();
    }


    private void populateShareItems() {
        ArrayList<ShareItem> shareItems1 = new ArrayList<>();
        ArrayList<ShareItem> shareItems2 = new ArrayList<>();

        // Each platform item is keyed by its SHARE_MEDIA name, which is also used to look up its
        // icon.
        shareItems1.add(new ShareItem(SHARE_MEDIA.WEIXIN.getName(), context.getResources().getDrawable(ShareHelper.getShareIcon(SHARE_MEDIA.WEIXIN.getName())),
                SHARE_MEDIA.WEIXIN));
        shareItems1.add(new ShareItem(SHARE_MEDIA.WEIXIN_CIRCLE.getName(), context.getResources().getDrawable(ShareHelper.getShareIcon(SHARE_MEDIA.WEIXIN_CIRCLE.getName())),
                SHARE_MEDIA.WEIXIN_CIRCLE));
        shareItems1.add(new ShareItem(SHARE_MEDIA.QQ.getName(), context.getResources().getDrawable(ShareHelper.getShareIcon(SHARE_MEDIA.QQ.getName())),
                SHARE_MEDIA.QQ));
        shareItems1.add(new ShareItem(SHARE_MEDIA.QZONE.getName(), context.getResources().getDrawable(ShareHelper.getShareIcon(SHARE_MEDIA.QZONE.getName())),
                SHARE_MEDIA.QZONE));

        shareItems2.add(copyItem());
        shareItems2.add(qrCodeItem());

        // Both rows are laid out with 4 slots, so the second row's two items leave empty space.
        shareLine1.setShareItems(shareItems1,4);
        shareLine2.setShareItems(shareItems2,4);
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_share_upspring_dialog, null);
        shareLine1 = (HorizontalShareListView) contentView.findViewById(R.id.share_view_line_1);
        shareLine2 = (HorizontalShareListView) contentView.findViewById(R.id.share_view_line_2);
        shareParent = (RelativeLayout) contentView.findViewById(R.id.share_view_parent);
        cancelButton = (Button) contentView.findViewById(R.id.cancel_btn);
        shareLine1.setOnShareItemClickListener(this);
        shareLine2.setOnShareItemClickListener(this);
        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dismiss();
            }
        });
        super.setContentView(contentView);
    }

    public ShareDialog(Context context, ShareInfoBean shareInfoBean, UMShareListener listener) {
        this(context, R.style.Theme_Inner_Dialog, true, shareInfoBean, listener);
    }

    private void configureWindow() {
        Window dialogWindow = this.getWindow();
        // Removes the decor padding so that MATCH_PARENT width really spans the screen edge to
        // edge.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        if (showAnimation) {
            wl.windowAnimations = R.style.anim_inner_Dialog;
        }
        dialogWindow.setAttributes(wl);
    }

    private ShareItem copyItem() {
        // The name "copy" must match the string tested in onShareItemClick.
        return new ShareItem("copy", context.getResources().getDrawable(ShareHelper.getShareIcon("copy")), "copy");
    }

    private ShareItem qrCodeItem() {
        // The name "QRCode" must match the string tested in onShareItemClick.
        return new ShareItem("QRCode", context.getResources().getDrawable(ShareHelper.getShareIcon("QRCode")), "QRCode");
    }

    /**
     * The platform field holds a SHARE_MEDIA for social items and a plain string for the copy and
     * QR items.
     */
    public class ShareItem {
        public ShareItem(String shareName, Drawable shareIcon, Object shareObj) {
            title = shareName;
            icon = shareIcon;
            platform = shareObj;
        }

        public String title;
        public Drawable icon;
        public Object platform;
    }

    /**
     * The listener argument is not used here; the constructor stores it separately.
     */
    public void setShareInfo(ShareInfoBean shareInfoBean, UMShareListener listener) {
        shareLine1.setShareInfoBean(shareInfoBean);
        shareLine2.setShareInfoBean(shareInfoBean);
    }

    @Override
    public void onShareItemClick(String name, SHARE_MEDIA share_media, ShareInfoBean shareInfoBean) {
        // The click is reported before it is handled, for every item including copy and QR.
        BehaviorInstance.instance.reportShareClick(ShareHelper.getPlatformCode(name));
        if (name.equals("copy")) {
            shareInfoBean.setPlatformName("copy");
            ClipboardUtils.copyText(context, shareInfoBean.getContentUrl());
            Toast.makeText(context, R.string.copy_success, Toast.LENGTH_SHORT).show();
        } else if (name.equals("QRCode")) {
            QRCodeDialog qrCodeDialog = new QRCodeDialog(context, shareInfoBean.getContentUrl());
            qrCodeDialog.show();
        } else if (share_media != null)
        {
            // The context must be an Activity here, otherwise the cast throws. Items with no
            // SHARE_MEDIA and an unrecognized name do nothing except dismiss.
            ShareManager.instance.share((Activity) context,share_media,shareInfoBean,shareListener);
        }
        // The dialog closes after any item click, including one that opens the QR dialog.
        dismiss();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }


    @Override
    public void show() {
        // The spring animations start after super.show(), once the views are attached to the
        // window.
        super.show();
        SpringAnimationUtil.animateChain(SpringAnimationUtil.springTension, SpringAnimationUtil.springFriction, SpringAnimationUtil.springMass, SpringAnimationUtil.springDamping,shareParent, 1000, 0);
        SpringAnimationUtil.animateChain(SpringAnimationUtil.springTension, SpringAnimationUtil.springFriction, SpringAnimationUtil.springMass, SpringAnimationUtil.springDamping,shareLine1.parentPanel, 1000, 0);
        SpringAnimationUtil.animateChain(SpringAnimationUtil.springTension, SpringAnimationUtil.springFriction, SpringAnimationUtil.springMass, SpringAnimationUtil.springDamping,shareLine2.parentPanel, 1000, 0);
    }
}
