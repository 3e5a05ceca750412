package cn.miderex.wz.commonLib.views;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import cn.miderex.wz.R;
import cn.miderex.wz.commonLib.utils.DisplayUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Title margins equal the wider side group; alpha 0 gives white title and icons, 1..255 grey,
     * and the icons' alpha stays with this bar.
     */
    @Test
    public void navigationTitleAndAlpha() {
        UINavigation one = new UINavigation(app).addMoreButton(null).setTitle("t");
        int rightM = ((MarginLayoutParams) one.titleView.getLayoutParams()).leftMargin;
        assertTrue(rightM > 0);
        UINavigation nav = new UINavigation(app).addBackButton(null).addCloseButton(null)
                .addMoreButton(null).setTitle("t");
        MarginLayoutParams params = (MarginLayoutParams) nav.titleView.getLayoutParams();
        assertEquals(2 * rightM, params.leftMargin);
        assertEquals(2 * rightM, params.rightMargin);

        nav.setAlpha(0);
        assertEquals(Color.WHITE, nav.titleView.getCurrentTextColor());
        assertEquals(R.drawable.btn_articledetail_back_white_icon,
                shadowOf(nav.backButton.getDrawable()).getCreatedFromResId());
        int shared = app.getDrawable(R.drawable.btn_articledetail_more_icon).getAlpha();
        nav.setAlpha(128);
        int grey = nav.titleView.getCurrentTextColor();
        assertTrue(grey != Color.WHITE && grey != Color.BLACK && Color.red(grey) == Color.blue(grey));
        assertEquals(R.drawable.btn_articledetail_back_icon,
                shadowOf(nav.backButton.getDrawable()).getCreatedFromResId());
        assertEquals(128, nav.moreButton.getDrawable().getAlpha());
        assertEquals(shared, app.getDrawable(R.drawable.btn_articledetail_more_icon).getAlpha());
    }

    /** Rows are found by tag; updates by tag change the data and the shown row, also after a rebind. */
    @Test
    public void settingListUpdatesByTag() {
        UISettingList list = new UISettingList(app);
        ArrayList<UISettingList.ItemData> rows = new ArrayList<>(Arrays.asList(
                new UISettingList.SettingEntry(1, "Version", "1.0", 0x03),
                new UISettingList.DividerEntry(),
                new UISettingList.SettingEntry(2, "Push", null, 0x04)));
        list.setItemData(rows);
        list.measure(exactly(480), exactly(800));
        list.layout(0, 0, 480, 800);
        assertEquals("Push", list.findItem(2).title);
        assertNull(list.findItemView(9));

        list.setItemTitleByTag(1, "Ver");
        list.setItemRightDescribeByTag(1, "2.0");
        list.setItemSwitchONByTag(2, true);
        assertEquals("Ver", list.findItemView(1).titleText.getText().toString());
        assertEquals("2.0", list.findItemView(1).rightText.getText().toString());
        assertTrue(list.findItem(2).switchOn);
        assertTrue(list.findItemView(2).lastSwitch.isChecked());

        list.setItemTitleDescribeByTag(1, "about");
        Collections.swap(rows, 0, 2);
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        list.measure(exactly(480), exactly(800));
        list.layout(0, 0, 480, 800);
        assertEquals("about", list.findItemView(1).describeText.getText().toString());
        assertTrue(visible(list.findItemView(1).describeText));
        assertFalse(visible(list.findItemView(2).describeText));
    }

    /** Margin flags inset only a horizontal divider; the style sets the thickness. */
    @Test
    public void dividerStyles() {
        UIDivider h = divider("end", "horizontal", "2");
        h.measure(exactly(300), exactly(300));
        assertEquals(DisplayUtil.dpToPx(12f), h.getMeasuredHeight());
        h.setStyleType(1);
        h.setMarginFlag(1);
        LayerDrawable line = (LayerDrawable) h.getBackground();
        assertEquals(DisplayUtil.dpToPx(16f), line.getLayerInsetLeft(0));
        assertEquals(0, line.getLayerInsetRight(0));

        UIDivider v = divider("start|end", "vertical", "1");
        assertEquals(0, ((LayerDrawable) v.getBackground()).getLayerInsetLeft(0));
        v.setStyleType(3);
        v.measure(exactly(300), exactly(300));
        assertEquals(DisplayUtil.dpToPx(8f), v.getMeasuredWidth());
        assertThrows(RuntimeException.class, () -> v.setOrientation(3));
    }

    /**
     * The switch beats all, the arrow goes with text or icon, text beats icon; a layout gives the
     * icon as a drawable reference.
     */
    @Test
    public void settingItemFlags() {
        assertEquals(" arrow", shown(0x01));
        assertEquals(" arrow text", shown(0x03));
        assertEquals(" arrow icon", shown(0x09));
        assertEquals(" text", shown(0x0A));
        assertEquals(" icon", shown(0x08));
        assertEquals(" switch", shown(0x0F));

        UISettingItem fromLayout = new UISettingItem(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.item_flags, "rightIcon")
                .addAttribute(R.attr.item_rightIconId, "@drawable/ic_setting_arrow").build());
        assertTrue(visible(fromLayout.rightIcon));
        assertEquals(R.drawable.ic_setting_arrow,
                shadowOf(fromLayout.rightIcon.getDrawable()).getCreatedFromResId());
    }

    private String shown(int flags) {
        UISettingItem item = new UISettingItem(app);
        item.setItem(0, 0, "title", "right", flags, true);
        return (visible(item.rightArrow) ? " arrow" : "")
                + (visible(item.rightText) && item.rightText.getText().toString().equals("right") ? " text" : "")
                + (visible(item.rightIcon) ? " icon" : "")
                + (visible(item.lastSwitch) && item.lastSwitch.isChecked() ? " switch" : "");
    }

    private static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    private UIDivider divider(String margins, String orientation, String style) {
        return new UIDivider(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.divider_marginFlag, margins)
                .addAttribute(R.attr.divider_orientation, orientation)
                .addAttribute(R.attr.divider_styleType, style).build());
    }

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }
}
