/*
 * Draws a thin separator line as a plain View. The XML attributes, when present, are read before
 * applyStyle picks the background for the style type and insets that background's first layer to
 * give optional 16dp start and end margins. onMeasure keeps the length the parent measured along
 * the line and forces the thickness across it, taken from dividerWidth in dp. The setters change
 * the same fields afterwards: setMarginFlag reapplies the insets, and setStyleType swaps the
 * background and thickness.
 */
package cn.miderex.wz.commonLib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;

import cn.miderex.wz.R;
import cn.miderex.wz.commonLib.utils.DisplayUtil;

/**
 * 分割线
 */
public class UIDivider extends View {

    /**
     * Thickness in dp, converted to pixels in onMeasure: 0.5 for style 1, 12 for style 2, 8 for
     * style 3.
     */
    private float dividerWidth = 0.5f;

    // 1 横向分割线, 2 纵向分割线
    private int orientation = 1;

    /**
     * Set from bit 1 (start) and bit 2 (end) of the margin flag.
     */
    private boolean hasStartMargin = false;
    private boolean hasEndMargin = false;

    /**
     * Style 1 uses uidivider_bg; styles 2 and 3 use the separater background and are thicker.
     */
    private int styleType = 1;

    public UIDivider(Context context) {
        super(context);
        // With no attributes the defaults apply: style 1, horizontal, no margins.
        applyStyle();
    }

    public UIDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before applyStyle so that the background and margins reflect the
        // XML values.
        readAttributes(context, attrs);
        applyStyle();
    }

    public UIDivider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        applyStyle();
    }

    private void applyStyle() {
        // Any value other than 2 or 3, including an out-of-range XML value, falls through to the
        // default background.
        switch (styleType) {
            case 2:
            case 3:
                this.setBackgroundResource(R.drawable.uidivider_separater_bg);
                break;
            default:
                this.setBackgroundResource(R.drawable.uidivider_bg);
                break;
        }
        // Insets act on whatever background is current, so they must come after
        // setBackgroundResource.
        applyMargins();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, com.miderex.wz.R.styleable.UIDivider);
        orientation = arr.getInt(com.miderex.wz.R.styleable.UIDivider_divider_orientation, 1);

        // Bit flags: 1 gives a start margin, 2 an end margin, 3 both.
        int hasMargins = arr.getInt(com.miderex.wz.R.styleable.UIDivider_divider_marginFlag, 0);
        int type = arr.getInt(com.miderex.wz.R.styleable.UIDivider_divider_styleType, 1);

        if ((hasMargins & 1) == 1) {
            hasStartMargin = true;
        }
        if ((hasMargins & 2) == 2) {
            hasEndMargin = true;
        }

        // A type outside 1 to 3 is still stored, but dividerWidth keeps its 0.5 default.
        this.styleType = type;
        if (styleType == 1) {
            this.dividerWidth = 0.5f;
        } else if (styleType == 2) {
            this.dividerWidth = 12f;
        } else if (styleType == 3) {
            this.dividerWidth = 8f;
        }
        arr.recycle();
    }

    private void applyMargins() {
        int startM = 0;
        int endM = 0;
        // Only horizontal dividers get margins; a vertical one gets 0 insets, which also clears
        // any earlier ones.
        if (this.orientation == 1) {
            if (hasStartMargin) {
                startM = DisplayUtil.dpToPx(16f);
            }
            if (hasEndMargin) {
                endM = DisplayUtil.dpToPx(16f);
            }
        }
        Drawable drawable = this.getBackground();
        // Insets can only be applied to a LayerDrawable; with any other background the margin
        // flags have no visible effect.
        if (drawable instanceof LayerDrawable) {
            ((LayerDrawable) drawable).setLayerInset(0, startM, 0, endM, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super fills in both measured sizes, then one axis is replaced; e.g. a horizontal style-2
        // divider keeps the measured width and becomes 12dp tall.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w, h;
        if (orientation == 1) {
            w = this.getMeasuredWidth();
            h = DisplayUtil.dpToPx(dividerWidth);
        } else {
            w = DisplayUtil.dpToPx(dividerWidth);
            h = this.getMeasuredHeight();
        }
        this.setMeasuredDimension(w, h);
    }

    public void setDividerWidth(int width) {
        // Stored as dp and used on the next measure pass.
        this.dividerWidth = width;
    }

    /**
     * 设置前后边距
     * 1 为左边距
     * 2 为右边距
     */
    public void setMarginFlag(int flag) {
        // Both flags are cleared first, so a flag of 0 removes both margins.
        hasStartMargin = false;
        hasEndMargin = false;
        if ((flag & 1) == 1) {
            hasStartMargin = true;
        }
        if ((flag & 2) == 2) {
            hasEndMargin = true;
        }
        applyMargins();
    }

    public void setOrientation(int orientation) {
        if (orientation != 1 && orientation != 2) {
            throw new RuntimeException("Invalid argument !!!");
        }
        // Only stored; onMeasure reads it on the next pass.
        this.orientation = orientation;
    }

    public void setStyleType(int styleType) {
        if (styleType != 1 && styleType != 2 && styleType != 3) {
            throw new RuntimeException("Invalid argument !!!");
        }
        // Unlike readAttributes, this also swaps the background right away, together with the
        // thickness.
        this.styleType = styleType;
        if (this.styleType == 1) {
            this.dividerWidth = 0.5f;
            this.setBackgroundResource(R.drawable.uidivider_bg);
        } else if (this.styleType == 2) {
            this.dividerWidth = 12f;
            this.setBackgroundResource(R.drawable.uidivider_separater_bg);
        } else if (this.styleType == 3) {
            this.dividerWidth = 8f;
            this.setBackgroundResource(R.drawable.uidivider_separater_bg);
        }
    }
}
