/*
 * Builds a top bar fixed at 44dp high, with back and close buttons on the left, a more button on
 * the right, an optional single-line title and an optional bottom divider. The buttons and the
 * title view are created lazily and recorded in leftViews and rightViews. Every add or setTitle
 * call runs layoutViews, which removes all children and re-adds them with RelativeLayout rules
 * that chain each list outward from its edge. The title gets equal margins on both sides, taken
 * from the wider button group. setAlpha fades the background and switches icons and title colour
 * between white and dark variants.
 */
package cn.miderex.wz.commonLib.views;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.miderex.wz.commonLib.utils.DisplayUtil;
import cn.miderex.wz.commonLib.utils.LogUtil;

import com.miderex.wz.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 顶部导航栏
 */
public class UINavigation extends RelativeLayout {

    /**
     * These buttons are public but stay null until their add method runs.
     */
    public ImageView backButton;

    public ImageView closeButton;

    public ImageView moreButton;

    TextView titleView;
    private String title;
    private final int iconSize = 30;
    /**
     * Spacing in dp, applied both from the edge and between neighbouring items.
     */
    private final int itemSpacing = 10;
    /**
     * Insertion order is the order outward from the edge.
     */
    private ArrayList<View> leftViews;
    private ArrayList<View> rightViews;
    private boolean showBack;
    private boolean showClose;
    private boolean showMore;
    private boolean showDivider;
    private UIDivider divider;
    public Context context;
    /**
     * Shared by all instances and starts at 1, so every generated id is positive.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);

    public UINavigation(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UINavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
        initViews();
    }

    public UINavigation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(context, attrs);
        initViews();
    }

    /**
     * Compare-and-set loop: it reads the counter, computes the next value (wrapping past
     * 0x00FFFFFF back to 1) and retries if another thread changed the counter meanwhile. It
     * returns the value it read, so successive calls give 1, 2, 3 and so on.
     */
    public static int generateId() {
        for (; ; ) {
            final int result = idCounter.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
            }
            if (idCounter.compareAndSet(result, newValue))
                return result;

        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.UINavigation);
        // Each flag defaults to false; the title is null when the attribute is absent.
        showBack = arr.getBoolean(R.styleable.UINavigation_nav_showBack, false);
        showClose = arr.getBoolean(R.styleable.UINavigation_nav_showClose, false);
        showMore = arr.getBoolean(R.styleable.UINavigation_nav_showMore, false);
        showDivider = arr.getBoolean(R.styleable.UINavigation_nav_showDivider, false);
        title = arr.getString(R.styleable.UINavigation_nav_titleText);
        arr.recycle();
    }

    private void initViews() {
        // setAlpha relies on this background being present when it calls getBackground.
        this.setBackgroundColor(getResources().getColor(cn.miderex.wz.R.color.w1));
        leftViews = new ArrayList<View>();
        rightViews = new ArrayList<View>();

        //添加默认的按钮
        if (showBack) {
            addBackButton(null);
        }
        if (showClose) {
            addCloseButton(null);
        }
        if (showMore) {
            addMoreButton(null);
        }
        //设置标题
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // Each add call already laid out the children; this final call also covers a bar with no
        // buttons and no title, and places the divider.
        layoutViews();
    }

    private void layoutViews() {
        //因为添加View的方式是累加添加, 所以先移除
        this.removeAllViews();
        for (int i = 0; i < leftViews.size(); i++) {
            LayoutParams liParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            liParams.addRule(CENTER_VERTICAL);
            // The first view is pinned to the left edge and each later one is placed right of its
            // predecessor's id, which is why every button gets a generated id. Each gets a 10dp
            // left margin.
            if (i > 0) {
                liParams.addRule(RIGHT_OF, leftViews.get(i - 1).getId());
            } else {
                liParams.addRule(ALIGN_PARENT_LEFT);
            }
            liParams.leftMargin = DisplayUtil.dpToPx(itemSpacing);
            this.addView(leftViews.get(i), liParams);
        }

        for (int i = 0; i < rightViews.size(); i++) {
            LayoutParams riParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            riParams.addRule(CENTER_VERTICAL);
            if (i > 0) {
                // Mirror of the left side: the first view is pinned right and later ones go left
                // of their predecessor.
                riParams.addRule(LEFT_OF, rightViews.get(i - 1).getId());
            } else {
                riParams.addRule(ALIGN_PARENT_RIGHT);
            }
            riParams.rightMargin = DisplayUtil.dpToPx(itemSpacing);
            this.addView(rightViews.get(i), riParams);
        }

        if (titleView != null) {
            // The title fills the parent and centres its text through gravity; the margins
            // computed below keep that text clear of the buttons.
            LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(CENTER_IN_PARENT);
            //自动计算标题左右边距, 处理重叠问题
            int rightM = 0;
            for (View v : rightViews) {
                // Adds the first entry from DisplayUtil.measureView plus the spacing for each
                // view. E.g. with icons 90px wide and 30px spacing, one right icon gives 120 and
                // two left icons give 240.
                rightM += DisplayUtil.measureView(v)[0] + DisplayUtil.dpToPx(itemSpacing);
                LogUtil.debug("kami_UINavigation", "rightM =" + rightM);

            }
            int leftM = 0;
            for (View v : leftViews) {
                leftM += DisplayUtil.measureView(v)[0] + DisplayUtil.dpToPx(itemSpacing);
                LogUtil.debug("kami_UINavigation", "leftM =" + leftM);
            }

            // The larger total goes on both sides, keeping the text centred without overlapping
            // either group; in the example above, both margins become 240.
            if (rightM > leftM) {
                params.rightMargin = rightM;
                params.leftMargin = rightM;
            } else {
                params.rightMargin = leftM;
                params.leftMargin = leftM;
            }

            this.addView(titleView, params);
        }

        // A new UIDivider is created on every pass, spanning the full width and anchored to the
        // bottom.
        if (showDivider) {
            if (divider != null) {
                removeView(divider);
                divider = null;
            }
            LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);

            divider = new UIDivider(context);
            this.addView(divider, params);
        } else {
            if (divider != null) {
                removeView(divider);
                divider = null;
            }
        }
    }

    /**
     * 添加返回按钮
     *
     * @param listener
     */
    public UINavigation addBackButton(OnClickListener listener) {
        // Repeat calls reuse the existing button and only replace its listener; initViews passes
        // null.
        if (backButton == null) {
            backButton = new ImageView(context);
            backButton.setImageResource(cn.miderex.wz.R.drawable.btn_articledetail_back_icon);
            backButton.setScaleType(ImageView.ScaleType.CENTER);
            backButton.setTag("BACK");
            backButton.setId(generateId());
            leftViews.add(backButton);
        }
        backButton.setOnClickListener(listener);
        layoutViews();
        return this;
    }

    /**
     * 添加标题
     *
     * @param str
     */
    public UINavigation setTitle(String str) {
        // The text view is created once; later calls only change its text and rebuild the layout.
        if (titleView == null) {
            titleView = new TextView(context);
            titleView.setSingleLine();
            titleView.setTextAppearance(context, cn.miderex.wz.R.style.H4);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextColor(getResources().getColor(cn.miderex.wz.R.color.B1));
            titleView.setGravity(Gravity.CENTER);
        }
        titleView.setText(str);
        layoutViews();
        return this;
    }

    /**
     * 添加关闭按钮
     *
     * @param listener
     */
    public UINavigation addCloseButton(OnClickListener listener) {
        if (closeButton == null) {
            closeButton = new ImageView(context);
            closeButton.setImageResource(cn.miderex.wz.R.drawable.btn_articledetail_close_icon);
            closeButton.setScaleType(ImageView.ScaleType.CENTER);
            closeButton.setTag("CLOSE");
            closeButton.setId(generateId());
            leftViews.add(closeButton);
        }
        closeButton.setOnClickListener(listener);
        layoutViews();
        return this;
    }

    /**
     * 添加更多按钮
     *
     * @param listener
     */
    public UINavigation addMoreButton(OnClickListener listener) {
        if (moreButton == null) {
            moreButton = new ImageView(context);
            moreButton.setImageResource(cn.miderex.wz.R.drawable.btn_articledetail_more_icon);
            moreButton.setScaleType(ImageView.ScaleType.CENTER);
            moreButton.setTag("MORE");
            moreButton.setId(generateId());
            // The more button is the only default button placed in the right list.
            rightViews.add(moreButton);
        }
        moreButton.setOnClickListener(listener);
        layoutViews();
        return this;
    }

    /**
     * 设置返回按钮的事件监听
     *
     * @param listener
     */
    public UINavigation setBackClickListener(OnClickListener listener) {
        // Does nothing if the back button was never added.
        if (backButton != null) {
            backButton.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 获取左侧视图列表
     */
    public ArrayList<View> getLeftViews() {
        // Returns the live list, so changes to it take effect on the next layoutViews call.
        return leftViews;
    }

    /**
     * 获取右侧视图列表
     */
    public ArrayList<View> getRightViews() {
        return rightViews;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The height is forced to exactly 44dp whatever the parent asks; the width spec passes
        // through unchanged.
        int h = MeasureSpec.makeMeasureSpec(
                DisplayUtil.dpToPx(44.0f), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, h);
    }

    /**
     * 设置透明度
     *
     * @param alpha 0-255
     */
    public void setAlpha(int alpha) {

        // At 0 the bar is fully transparent and everything switches to white variants. From 1 to
        // 255 the dark icons are restored with the same alpha, and the title colour moves from
        // white to black by alpha/255; e.g. 128 gives a fraction of about 0.5, a mid grey. Above
        // 255 only this background call runs.
        this.getBackground().setAlpha(alpha);
        if (alpha == 0) {
            for (View v : getRightViews()) {
                if ("MORE".equals(v.getTag())) {
                    ((ImageView) v).setImageResource(cn.miderex.wz.R.drawable.btn_articledetail_more_white_icon);
                }
            }
            for (View v : getLeftViews()) {
                if ("BACK".equals(v.getTag())) {
                    ((ImageView) v).setImageResource(cn.miderex.wz.R.drawable.btn_articledetail_back_white_icon);
                }
                if ("CLOSE".equals(v.getTag())) {
                    ((ImageView) v).setImageResource(cn.miderex.wz.R.drawable.btn_articledetail_close_white_icon);
                }
            }
            if (titleView != null) {
                titleView.setTextColor(Color.WHITE);
            }
        } else if (alpha <= 255) {
            if (titleView != null) {
                int color = (int) new ArgbEvaluator()
                        .evaluate(alpha * 1.0f / 255, Color.WHITE,
                                Color.BLACK);
                titleView.setTextColor(color);
            }
            // Each icon is reset to its dark resource and mutated before setAlpha, so the fade
            // changes only this view's drawable and not others loaded from the same resource.
            for (View v : getRightViews()) {
                if ("MORE".equals(v.getTag())) {
                    ((ImageView) v)
                            .setImageResource(cn.miderex.wz.R.drawable.btn_articledetail_more_icon);
                    ((ImageView) v).getDrawable().mutate().setAlpha(alpha);
                }
            }
            for (View v : getLeftViews()) {
                if ("BACK".equals(v.getTag())) {
                    ((ImageView) v)
                            .setImageResource(cn.miderex.wz.R.drawable.btn_articledetail_back_icon);
                    ((ImageView) v).getDrawable().mutate().setAlpha(alpha);
                }
                if ("CLOSE".equals(v.getTag())) {
                    ((ImageView) v)
                            .setImageResource(cn.miderex.wz.R.drawable.btn_articledetail_close_icon);
                    ((ImageView) v).getDrawable().mutate().setAlpha(alpha);
                }
            }
        }
    }

}
