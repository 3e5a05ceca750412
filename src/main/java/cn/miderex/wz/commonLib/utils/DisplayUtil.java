/*
 * Converts dp to pixels using the application's display density, reads screen metrics, and
 * measures views without parent constraints; every method is static and uses the application
 * context.
 */
package cn.miderex.wz.commonLib.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import cn.miderex.wz.WZApplication;

public class DisplayUtil {
    public static int dpToPx(float dpValue) {
        final float scale = WZApplication.Companion.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds non-negative values to the nearest pixel, e.g. 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static float dpToPxFloat(float dpValue) {
        final float scale = WZApplication.Companion.getInstance().getResources().getDisplayMetrics().density;
        return (dpValue * scale);
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static DisplayMetrics getDisplayMetrics() {
        WindowManager wm = (WindowManager) WZApplication.Companion.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * UNSPECIFIED specs let the view report the size it wants with no limit, so this works before
     * layout; index 0 holds the width and index 1 the height.
     */
    public static int[] measureView(View child) {
        int[] measureSize = new int[2];
        int childWidthSpec = 0;
        int childHeightSpec = 0;

        childWidthSpec = View.MeasureSpec.makeMeasureSpec(childWidthSpec, View.MeasureSpec.UNSPECIFIED);
        childHeightSpec = View.MeasureSpec.makeMeasureSpec(childHeightSpec, View.MeasureSpec.UNSPECIFIED);

        child.measure(childWidthSpec, childHeightSpec);

        measureSize[0] = child.getMeasuredWidth();
        measureSize[1] = child.getMeasuredHeight();
        return measureSize;
    }
}
