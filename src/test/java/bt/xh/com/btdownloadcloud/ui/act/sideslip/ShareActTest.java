/*
 * Checks sharing of the latest version's url. Before each test, update data for version 1.0 is
 * stored and the main screen is opened. The share screen sends the url through QQ or SMS intents,
 * and the invite share dialog sends invite text containing the url through WeChat. With activity
 * checking turned on, the missing target apps produce failure toasts instead of launches.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.content.Intent;

import app.core.AppInfoUtil;
import app.dialog.ShareDialog;

import bt.xh.com.btdownloadcloud.AppTest;
import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.ui.act.MainAct;
import bt.xh.com.btdownloadcloud.ui.act.MainActTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareActTest extends AppTest {
    public ShadowApplication app;
    public MainAct main;

    @Before
    public void latestVersionKnown() {
        AppInfoUtil.putString("data", MainActTest.update("1.0"));
        app = shadowOf(RuntimeEnvironment.getApplication());
        main = MainActTest.openMain();
    }

    @Test
    public void theShareScreenSendsTheLatestVersionsUrlByQqOrSms() throws Exception {
        main.mMenuNv.getMenu().performIdentifierAction(R.id.menu_main_share, 0);
        ShareAct share = (ShareAct) openNext();

        share.qqButton.performClick();
        // The share intents are recorded on the application's shadow, so they are read from there
        // rather than from the screen.
        Intent qq = app.getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals("http://x/app.apk", qq.getStringExtra(Intent.EXTRA_TEXT));
        share.smsButton.performClick();
        Intent sms = app.getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertEquals("http://x/app.apk", sms.getStringExtra("sms_body"));

        // no QQ on the phone
        app.checkActivities(true);
        // With activity checks on, a start that no activity can handle fails, and the screen
        // reports the failure by toast.
        share.qqButton.performClick();
        assertEquals("打开QQ分享失败", ShadowToast.getTextOfLatestToast());
        share.smsButton.performClick();
        assertEquals("打开短信分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theShareDialogSendsTheInviteByWechatOrQq() throws Exception {
        main.mMenuNv.getMenu().performIdentifierAction(R.id.menu_main_invite, 0);
        InviteAct invite = (InviteAct) openNext();
        invite.mShareBtn.performClick();
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        dialog.wechatShare.performClick();
        Intent wechat = app.getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getPackage());
        // The invite text puts the url on its own line, followed by the invite-code label.
        assertTrue(wechat.getStringExtra(Intent.EXTRA_TEXT).contains("\nhttp://x/app.apk\n我的邀请码是："));
        // Sharing dismisses the dialog.
        assertFalse(dialog.isShowing());

        // From here no intent resolves, so a QQ share from a freshly opened dialog fails with a
        // toast.
        app.checkActivities(true);
        invite.mShareBtn.performClick();
        ((ShareDialog) ShadowDialog.getLatestDialog()).qqShare.performClick();
        assertEquals("打开QQ分享失败", ShadowToast.getTextOfLatestToast());
    }
}
