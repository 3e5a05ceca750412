package cn.miderex.wz.aboutModel;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.miderex.wz.R;
import cn.miderex.wz.TestSupport;
import cn.miderex.wz.commonLib.config.ServerConfig;
import cn.miderex.wz.commonLib.views.UISettingItem;
import cn.miderex.wz.shell2Model.Shell2Activity;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private final AboutActivity about = Robolectric.setupActivity(AboutActivity.class);

    /** About screen: version title, the two items; privacy opens the agreement page. */
    @Test
    public void showsVersionAndOpensPrivacy() throws Exception {
        String agreement = "http://127.0.0.1:18080/h5/agreement.html";
        ServerConfig.INSTANCE.setAgreementUrl(agreement);
        assertEquals("V 1.0", about.getTitleView().getText().toString());
        assertEquals(about.getString(R.string.version_update), item(2).titleText.getText().toString());
        assertEquals(about.getString(R.string.privacy_contract), item(1).titleText.getText().toString());
        click(1);
        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(Shell2Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(agreement, started.getStringExtra("PARAM_URL"));
    }

    /** Version update: newer on the server gives the dialog whose OK downloads and installs once, same the "newest" toast, server down the net error toast. */
    @Test
    public void versionUpdateFollowsServer() throws Exception {
        StubServer server = TestSupport.freshServer();
        try {
            TestSupport.startManifestProviders();
            click(2);
            TestSupport.waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.waitUntil("data prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.installedOnce(server, "/apk/wz-2.apk");
            server.setNewestVersionCode(1);
            click(2);
            expectToast(R.string.version_update_is_new);
        } finally {
            TestSupport.stopServer();
        }
        click(2);
        expectToast(R.string.net_error);
    }

    private void expectToast(int id) {
        String text = about.getString(id);
        TestSupport.waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private UISettingItem item(int tag) {
        return about.getSettingList().findItemView(tag);
    }

    private void click(int tag) throws Exception {
        TestSupport.enableClicks();
        item(tag).performClick();
    }
}
