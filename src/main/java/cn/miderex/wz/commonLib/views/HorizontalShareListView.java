/*
 * A horizontal row of share targets inflated into parent_panel, built either as text buttons with
 * a top icon or as plain icon views, chosen by an XML attribute. setShareItems rebuilds the row
 * with exactly columns slots, padding with blank placeholders, and the currentIndex field tells
 * addButton which slot gets an edge margin. A tap reads the view's tag and, once setShareInfoBean
 * has supplied data, passes the platform, the optional Umeng media and the share info to the
 * registered listener.
 */
package cn.miderex.wz.commonLib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.miderex.wz.commonLib.bean.ShareInfoBean;
import cn.miderex.wz.commonLib.utils.DisplayUtil;
import cn.miderex.wz.commonLib.utils.ShareHelper;
import cn.miderex.wz.share.ShareDialog.ShareItem;

import com.miderex.wz.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

public class HorizontalShareListView extends RelativeLayout implements View.OnClickListener {


    private Context context;
    private View rootView;
    private ArrayList<ShareItem> shareItems;
    private OnShareItemClickListener shareListener;
    private ShareInfoBean shareInfo;

    public LinearLayout parentPanel;

    private boolean useTextButtons;
    private float iconSize;
    private float itemMargin;

    private int columns = 3;
    /**
     * Slot index of the item being added, or -1 outside setShareItems; only addButton reads it.
     */
    private int currentIndex = -1;
    private int textColor;
    private float textSize;
    private int textStyle;

    public HorizontalShareListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalShareListView);

        rootView = LayoutInflater.from(this.context).inflate(cn.miderex.wz.R.layout.layout_share_list, this);
        parentPanel = (LinearLayout) rootView.findViewById(cn.miderex.wz.R.id.parent_panel);
        useTextButtons = a.getBoolean(R.styleable.HorizontalShareListView_share_textButtons, true);
        textColor = a.getColor(R.styleable.HorizontalShareListView_share_textColor, Color.BLACK);
        textSize = a.getDimension(R.styleable.HorizontalShareListView_share_textSize, getResources().getDimension(cn.miderex.wz.R.dimen.f6));
        textStyle = a.getResourceId(R.styleable.HorizontalShareListView_share_textStyle, cn.miderex.wz.R.style.F1);
        iconSize = a.getDimension(R.styleable.HorizontalShareListView_share_iconSize, 0);
        itemMargin = a.getDimension(R.styleable.HorizontalShareListView_share_itemMargin, 0);
        a.recycle();
        // Zero means the attribute was not set; WRAP_CONTENT is negative, so addButton then uses
        // the drawable's own size and icon mode gets wrap-content params.
        if (iconSize == 0)
            iconSize = ViewGroup.LayoutParams.WRAP_CONTENT;

    }

    private void addShareItem(ShareItem item) {

        String title = null;
        Drawable icon = null;
        Object tag = null;
        OnClickListener listener = null;
        // A null item still adds a blank view with no tag or listener, so its slot keeps its
        // width.
        if (item != null) {
            title = item.title;
            icon = item.icon;
            tag = item.platform;
            listener = this;

        }
        if (useTextButtons) {
            addButton(title, icon, tag, listener);

        } else {
            ImageView shareIconView;
            shareIconView = new ImageView(context);
            shareIconView.setImageDrawable(icon);
            shareIconView.setTag(tag);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) iconSize,
                    (int) iconSize);

            // Only a left margin is applied; addView receives the params either way.
            if (itemMargin != 0) {
                param.setMargins((int) itemMargin, 0, 0, 0);
                shareIconView.setLayoutParams(param);
            }
            shareIconView.setOnClickListener(listener);
            parentPanel.addView(shareIconView, param);
        }
        // Reset so buttons added later through the public addButton get no edge margin.
        currentIndex = -1;

    }

    private void dispatchShare(String platform, SHARE_MEDIA media, ShareInfoBean shareInfo) {

        if (shareListener != null)
            shareListener.onShareItemClick(platform, media, shareInfo);
    }

    public Button addButton(String title, Drawable drawable, Object tag, OnClickListener onClickListener) {

        Button button = new Button(context);
        // A platform name becomes its Chinese label; any other text shows unchanged.
        String text = ShareHelper.getPlatformTitle(title);
        button.setText(text);
        button.setTextAppearance(context, textStyle);
        button.setTextColor(textColor);
        button.setGravity(Gravity.CENTER_HORIZONTAL);

        int width;
        int height;
        // Without an iconSize attribute the drawable's minimum size sets its bounds, which
        // setCompoundDrawables needs already set.
        if (drawable != null) {
            if (iconSize > 0) {
                width = (int) iconSize;
                height = (int) iconSize;
            } else {
                width = drawable.getMinimumWidth();
                height = drawable.getMinimumHeight();
            }
            drawable.setBounds(0, 0, width, height);
        }
        button.setCompoundDrawables(null, drawable, null, null);
        button.setTag(tag);
        button.getBackground().setAlpha(0);
        button.setOnClickListener(onClickListener);
        button.setCompoundDrawablePadding(DisplayUtil.dpToPx(4));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Screen width less the 24dp and 56dp insets, split evenly; e.g. 1080 px less 72 and 168
        // px is 840, so 280 px per button for three columns.
        int horizontalWidth = DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(12+12) - DisplayUtil.dpToPx(28+28);
        params.weight = 1;
        params.width = horizontalWidth / columns;
        // The first slot gets a 28dp left margin and the last slot a 28dp right margin, matching
        // the 56dp removed above.
        if (currentIndex == 0) {
            params.setMargins(DisplayUtil.dpToPx(28), 0, 0, 0);
        }else if (currentIndex == (columns-1)){
            params.setMargins(0, 0, DisplayUtil.dpToPx(28), 0);
        }
        button.setPadding(0, DisplayUtil.dpToPx(20), 0, 0);
        button.setLayoutParams(params);
        parentPanel.addView(button, params);
        return button;
    }

    /**
     * Empties the list last passed to setShareItems, which is the caller's own object, not a copy.
     */
    public void clearItems() {
        parentPanel.removeAllViewsInLayout();
        if (shareItems != null)
            shareItems.clear();
        columns = 0;
    }

    @Override
    public void onClick(View v) {
        String platform = null;
        SHARE_MEDIA shareMedia = null;
        // Taps before setShareInfoBean do nothing. A String tag is sent as the platform with null
        // media; a SHARE_MEDIA tag also writes its name into the share info; any other tag, null
        // included, is ignored.
        if (this.shareInfo == null)
            return;
        Object tag = v.getTag();
        if (tag instanceof String) {
            platform = (String) tag;
        } else if (tag instanceof SHARE_MEDIA) {
            shareMedia = (SHARE_MEDIA) tag;
            platform = shareMedia.getName();
            this.shareInfo.setPlatformName(platform);
        } else
            return;

        dispatchShare(platform, shareMedia, this.shareInfo);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, parentPanel.getMeasuredHeight());
    }

    public void setOnShareItemClickListener(OnShareItemClickListener listener) {
        this.shareListener = listener;
    }

    public void setShareInfoBean(ShareInfoBean info) {
        this.shareInfo = info;
    }

    /**
     * Loops over columns, not items, so extra items are dropped and missing ones become
     * placeholders; items must be non-null whenever columns is positive.
     */
    public void setShareItems(ArrayList<ShareItem> items, int columns) {
        clearItems();
        this.shareItems = items;
        this.columns = columns;
        for (int i = 0; i < this.columns; i++) {
            currentIndex = i;
            addShareItem(i < items.size() ? items.get(i) : null);
        }

    }

    public interface OnShareItemClickListener {
        public void onShareItemClick(String platform, SHARE_MEDIA shareMedia, ShareInfoBean info);
    }

}
