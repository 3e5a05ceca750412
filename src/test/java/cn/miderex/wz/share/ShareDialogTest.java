package cn.miderex.wz.share;

import android.app.Activity;
import android.content.ClipboardManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.socialize.UMShareListener;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.lang.reflect.*;
import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;

import cn.miderex.wz.R;
import cn.miderex.wz.TestSupport;
import cn.miderex.wz.commonLib.bean.ShareInfoBean;
import cn.miderex.wz.commonLib.utils.*;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /** The share sheet's six items and cancel: copy link, QR code and platform shares, each click reported with its platform code. */
    @Test
    public void shareItems() throws Exception {
        StubServer server = TestSupport.freshServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareInfoBean bean = new ShareInfoBean();
        bean.setTitle("Task wall");
        bean.setContentUrl("http://127.0.0.1:18080/h5/index.html");
        List<String> events = new ArrayList<>();
        // Dynamic proxy logs each listener callback as "method platform", so the whole sequence
        // compares as one string.
        UMShareListener listener = (UMShareListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{UMShareListener.class}, (proxy, method, args) -> events.add(method.getName() + " " + args[0]));
        // A fresh sheet per item, since every click must dismiss the dialog.
        for (int i = 0; i < 6; i++) {
            ShareHelper.getInstance().share(activity, bean, listener);
            ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
            List<View> items = items(dialog);
            assertEquals(6, items.size());
            items.get(i).performClick();
            assertFalse(dialog.isShowing());
        }
        // Only the four platform items reach the listener, each starting and then failing here;
        // copy link and QR code never call it.
        assertEquals("[onStart WEIXIN, onError WEIXIN, onStart WEIXIN_CIRCLE, onError WEIXIN_CIRCLE, onStart QQ, onError QQ, "
                + "onStart QZONE, onError QZONE]", events.toString());
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals(bean.getContentUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof QRCodeDialog && ShadowDialog.getLatestDialog().isShowing());
        // Click logs are sent in the background; wait until all six, one per item, have arrived.
        TestSupport.waitUntil("six click logs", () -> server.h5Logs().size() == 6);
        // Compared as a set because the logs may arrive in any order.
        assertEquals(new HashSet<>(Arrays.asList("1", "2", "3", "4", "6", "11")),
                server.h5Logs().stream().map(log -> String.valueOf(log.get("code"))).collect(Collectors.toSet()));

        ShareHelper.getInstance().share(activity, bean, listener);
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        TestSupport.enableClicks();
        dialog.cancelButton.performClick();
        // Dismissal after cancel is not immediate, so advance the looper a second before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }

    private static List<View> items(ShareDialog dialog) {
        List<View> items = new ArrayList<>();
        for (LinearLayout panel : new LinearLayout[]{dialog.shareLine1.parentPanel, dialog.shareLine2.parentPanel}) {
            for (int i = 0; i < panel.getChildCount(); i++) {
                // Only tagged children are share items; untagged ones are skipped, keeping the
                // count at six across both rows.
                if (panel.getChildAt(i).getTag() != null) {
                    items.add(panel.getChildAt(i));
                }
            }
        }
        return items;
    }
}
