/*
 * Shows a settings-list row inflated from setting_item: an optional left image, a title with an
 * optional trailing icon, and a right side that shows an arrow, text, icon or switch chosen by bit
 * flags. The row's state lives in fields, and refreshView maps that state onto the child views'
 * visibility and content. Most setters update a field and call refreshView, while setTitle,
 * setLeftImage and setDescribe write to their views directly. The two-argument constructor
 * inflates first, then reads the XML attributes and applies them through applyItem.
 */
package cn.miderex.wz.commonLib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miderex.wz.R;
import cn.miderex.wz.commonLib.utils.DisplayUtil;

public class UISettingItem extends RelativeLayout {

    public TextView  titleText;
    public ImageView leftImage;
    public TextView  subTitleText;
    public TextView  describeText;
    public ImageView rightArrow;
    public ImageView rightIcon;
    public TextView  rightText;
    public UISwitchButton lastSwitch;
    private Context   context;
    public View rootView;
    private String title;
    private String subTitle;
    private String describe;
    private int    leftImageResId;
    private int    titleIconResId;
    private boolean switchChecked;
    private IconState iconState;
    /**
     * Bits: 0x01 arrow, 0x02 right text, 0x04 switch, 0x08 right icon; the default is 0x01.
     */
    private int       flags;

    public UISettingItem(Context context) {
        // Delegates to the two-argument constructor, which already inflates; the second initViews
        // call returns early because rootView is set.
        this(context, null);
        this.context = context;
        initViews();
    }

    public UISettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Defaults are set before the attributes are read: arrow only, icon mode 2.
        flags = 0x01;
        iconState = new IconState();
        initViews();
        // Without attributes refreshView does not run, so the layout's own visibilities stay until
        // a setter is called.
        if (attrs != null) {
            readAttributes(context, attrs);
            applyItem(leftImageResId, titleIconResId, title, subTitle, describe, flags, switchChecked, null);
        }
    }

    private void initViews() {
        if (rootView == null) {
            // Inflating with this as root attaches the layout to this view and returns it, so
            // rootView refers to this item.
            rootView = View.inflate(context,
                    R.layout.setting_item, this);
            leftImage = (ImageView) findViewById(R.id.left_image);
            titleText = (TextView) findViewById(R.id.title_text);
            subTitleText = (TextView) findViewById(R.id.sub_title_text);
            describeText = (TextView) findViewById(R.id.title_describe);
            rightArrow = (ImageView) findViewById(R.id.right_arrow);
            rightText = (TextView) findViewById(R.id.right_text);
            rightIcon = (ImageView) findViewById(R.id.right_icon);
            lastSwitch = (UISwitchButton) findViewById(R.id.lastSwitch);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // subTitle and titleIconResId are not read here, so applyItem receives null and 0 for
        // them; it is passed a null IconState, so the icon fields read here stay in place.
        TypedArray arr = context.obtainStyledAttributes(attrs, com.miderex.wz.R.styleable.UISettingItem);
        leftImageResId = arr.getResourceId(com.miderex.wz.R.styleable.UISettingItem_item_leftImage, 0);
        title = arr.getString(com.miderex.wz.R.styleable.UISettingItem_item_title);
        iconState.iconResId = arr.getResourceId(com.miderex.wz.R.styleable.UISettingItem_item_rightIconId, 0);
        iconState.iconMode = arr.getInt(com.miderex.wz.R.styleable.UISettingItem_item_iconMode, 2);
        describe = arr.getString(com.miderex.wz.R.styleable.UISettingItem_item_describe);
        switchChecked = arr.getBoolean(com.miderex.wz.R.styleable.UISettingItem_item_switchChecked, false);
        flags = arr.getInt(com.miderex.wz.R.styleable.UISettingItem_item_flags, 0x01);
        arr.recycle();
    }

    private void refreshView() {

        // A resource id of 0 means no image and hides the view.
        if (leftImageResId == 0) {
            leftImage.setVisibility(View.GONE);
        } else {
            leftImage.setVisibility(View.VISIBLE);
            leftImage.setImageResource(leftImageResId);
        }

        if (titleIconResId == 0) {
            titleText.setCompoundDrawables(null, null, null, null);
        } else {
            // setCompoundDrawables draws a drawable only within its bounds, so they must be set to
            // its intrinsic minimum size first.
            Drawable img = this.getResources().getDrawable(titleIconResId);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            titleText.setCompoundDrawablePadding(DisplayUtil.dpToPx(10));
            titleText.setCompoundDrawables(null, null, img, null);
        }

        titleText.setText(title);
        // The switch wins over every other flag; with the arrow, text is preferred over an icon;
        // without it, text is tried before an icon. E.g. 0x0B shows the arrow and the text, not
        // the icon. With flags 0 no branch runs and the right side stays as it was.
        if ((flags & 0x04) == 0x04) {
            showSwitch();
        } else if ((flags & 0x01) == 0x01) {
            showArrowOnly();
            // showArrowOnly hides everything else, and showRightText then shows the arrow again
            // because bit 0x01 is set.
            if ((flags & 0x02) == 0x02) {
                showRightText();
            } else if ((flags & 0x08) == 0x08) {
                showRightIcon();
            }
        } else if ((flags & 0x02) == 0x02) {
            showRightText();
        } else if ((flags & 0x08) == 0x08) {
            showRightIcon();
        }
    }

    private void showArrowOnly() {
        lastSwitch.setVisibility(GONE);

        rightArrow.setVisibility(VISIBLE);

        rightIcon.setVisibility(GONE);

        rightText.setVisibility(GONE);
    }

    private void showRightText() {
        if ((flags & 0x01) == 0x01) {
            rightArrow.setVisibility(VISIBLE);
        } else {
            rightArrow.setVisibility(GONE);
        }

        rightIcon.setVisibility(GONE);

        rightText.setVisibility(VISIBLE);

        // The right text shows the describe field, not the describeText view.
        rightText.setText(describe);

        // The subtitle is only updated on the right-text path.
        if (subTitle!=null&&subTitle.length()>0){
            subTitleText.setVisibility(VISIBLE);
            subTitleText.setText(subTitle);
        } else{
            subTitleText.setVisibility(GONE);
        }

        lastSwitch.setVisibility(GONE);
    }

    private void showSwitch() {
        rightIcon.setVisibility(GONE);
        lastSwitch.setVisibility(VISIBLE);
        lastSwitch.setChecked(switchChecked);
        rightText.setVisibility(GONE);
        rightArrow.setVisibility(GONE);
    }

    private void showRightIcon() {
        if ((flags & 0x01) == 0x01) {
            rightArrow.setVisibility(VISIBLE);
        } else {
            rightArrow.setVisibility(GONE);
        }
        rightIcon.setVisibility(VISIBLE);
        // Modes 0 and 2 act the same here: a resource id takes precedence, otherwise the bitmap is
        // used. Mode 1 ignores the resource id and uses only the bitmap.
        if (iconState.iconMode == 0) {
            if (iconState.iconResId == 0) {
                if (iconState.iconBitmap != null) {
                    rightIcon.setImageBitmap(iconState.iconBitmap);
                } else if (!TextUtils.isEmpty(iconState.iconUrl)) {
                }
            } else {
                rightIcon.setImageResource(iconState.iconResId);
            }
        } else if (iconState.iconMode == 1) {
            if (iconState.iconResId == 0) {
                if (iconState.iconBitmap != null) {
                    rightIcon.setImageBitmap(iconState.iconBitmap);
                } else if (!TextUtils.isEmpty(iconState.iconUrl)) {
                }
            }
        } else if (iconState.iconMode == 2) {
            if (iconState.iconResId == 0) {
                if (iconState.iconBitmap != null) {
                    rightIcon.setImageBitmap(iconState.iconBitmap);
                } else if (!TextUtils.isEmpty(iconState.iconUrl)) {
                }
            } else {
                rightIcon.setImageResource(iconState.iconResId);
            }
        }
        lastSwitch.setVisibility(GONE);
    }

    /**
     * Holds the source for the right icon. reset clears the id, URL and bitmap but keeps the mode.
     */
    public static class IconState {
        public int    iconMode;
        public int    iconResId;
        public String iconUrl;
        public Bitmap iconBitmap;

        public IconState() {
            iconMode = 2;
        }

        public void reset() {
            iconUrl = null;
            iconResId = 0;
            iconBitmap = null;
        }
    }

    public UISettingItem setFlags(int f) {
        this.flags = f;
        refreshView();
        return this;
    }

    public UISettingItem setIconBitmap(Bitmap bm) {
        // The reset matters because modes 0 and 2 prefer a leftover resource id over the new
        // bitmap.
        iconState.reset();
        iconState.iconBitmap = bm;
        refreshView();
        return this;
    }

    public UISettingItem setTitle(String title) {
        this.title = title;
        // Writes straight to the view without running refreshView.
        titleText.setText(title);
        return this;
    }

    public UISettingItem setSwitchChecked(boolean checked) {
        this.switchChecked = checked;
        refreshView();
        return this;
    }

    public void setItem(int leftImageResId, int titleIconResId, String title, String describe,
                        int flags, boolean switchChecked) {
        // Passes a null subtitle and a null IconState, so the current icon state is kept.
        applyItem(leftImageResId, titleIconResId, title, null, describe, flags, switchChecked, null);
    }

    public void setItemWithState(int leftImageResId, int titleIconResId, String title, String subTitle, String describe,
                                 int flags,
                                 IconState iconState) {
        // The switch is always set unchecked on this path.
        applyItem(leftImageResId, titleIconResId, title, subTitle, describe, flags, false, iconState);
    }

    public void applyItem(int leftImageResId, int titleIconResId, String title, String subTitle, String describe,
                          int flags,
                          boolean switchChecked,
                          IconState iconState) {
        this.leftImageResId = leftImageResId;
        this.titleIconResId = titleIconResId;
        this.title = title;
        this.subTitle = subTitle;
        this.describe = describe;
        this.flags = flags;
        this.switchChecked = switchChecked;
        // A non-null state is stored by reference, so the caller's later changes to it show on the
        // next refresh.
        if (iconState != null) {
            this.iconState = iconState;
        }
        refreshView();
    }

    public UISettingItem setLeftImage(int leftImage) {
        this.leftImageResId = leftImage;
        this.leftImage.setVisibility(VISIBLE);
        this.leftImage.setImageResource(leftImage);
        return this;
    }

    /**
     * Shares the describe field with the right text but writes it to describeText; the right text
     * only changes on the next refresh.
     */
    public UISettingItem setDescribe(String describe) {
        this.describe = describe;
        if (TextUtils.isEmpty(describe)) {
            describeText.setVisibility(GONE);
        } else {
            describeText.setVisibility(VISIBLE);
            describeText.setText(describe);
        }

        return this;
    }

    public UISettingItem setIconResId(int res) {
        iconState.reset();
        iconState.iconResId = res;
        refreshView();
        return this;
    }

    /**
     * Unlike setDescribe, the new value shows in the right text when flag 0x02 is set.
     */
    public UISettingItem setDescribeAndRefresh(String describe) {
        this.describe = describe;
        refreshView();
        return this;
    }

    public UISettingItem setIconUrl(String url) {
        iconState.reset();
        iconState.iconUrl = url;
        refreshView();
        return this;
    }

    @Override
    public Integer getTag() {
        // Only an Integer tag is returned; any other tag, e.g. the string "5", yields 0.
        return super.getTag() instanceof Integer ? Integer.parseInt(super.getTag().toString()) : 0;
    }

    public void setSwitchChangeListener(CompoundButton.OnCheckedChangeListener l) {
        lastSwitch.setOnCheckedChangeListener(l);
    }

    public void setSwitchTouchListener(UISwitchButton.SwitchTouchListener l) {
        lastSwitch.setOnSwitchTouchListener(l);
    }
}
