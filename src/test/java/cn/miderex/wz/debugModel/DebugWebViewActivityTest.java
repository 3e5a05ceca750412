package cn.miderex.wz.debugModel;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.miderex.wz.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebugWebViewActivityTest {

    /** DebugWebViewActivity shows the URL it was started with instead of the home page. */
    @Test
    public void loadsStartUrlInsteadOfHome() {
        TestSupport.freshServer();
        TestSupport.grantPhoneAndStorage();
        // The query string is part of the expected value, so the activity must load the extra
        // unchanged, adding no parameters of its own.
        String url = "http://127.0.0.1:18080/h5/agreement.html?debug=1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebugWebViewActivity.class)
                .putExtra("PARAM_URL", url);
        DebugWebViewActivity a = Robolectric.buildActivity(DebugWebViewActivity.class, intent).setup().get();
        // Loading may finish after setup returns, so poll until the shadow records a URL before
        // comparing.
        TestSupport.waitUntil("a page", () -> shadowOf(a.getWebView()).getLastLoadedUrl() != null);
        assertEquals(url, shadowOf(a.getWebView()).getLastLoadedUrl());
    }
}
