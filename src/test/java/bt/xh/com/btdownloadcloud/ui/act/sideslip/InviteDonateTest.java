/*
 * Covers two drawer screens. On the invite screen, the own code arrives from the server as 6
 * characters; the inviter field rejects blank input and the own code, accepts another code once,
 * and is hidden on relaunch. Sharing ends the share text with the own code. The donate screen is
 * reached from a startup inform dialog of type donate. Its payment button acts only when that
 * package is installed. Its chat-app button either saves a QR image or opens that app's scanner,
 * and the other dialog button shows the image in the app.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import app.core.AppInfoUtil;
import app.dialog.CommonDialog;
import app.dialog.ImageDialog;
import app.dialog.ShareDialog;

import bt.xh.com.btdownloadcloud.AppTest;
import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.StartApp;
import bt.xh.com.btdownloadcloud.ui.act.MainAct;
import bt.xh.com.btdownloadcloud.ui.act.MainActTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InviteDonateTest extends AppTest {

    @Test
    public void inviteShowsTheCodeSetsTheInviterOnceAndSharesTheCode() throws Exception {
        startServer(tmp.newFolder());
        MainAct main = MainActTest.openMain();
        main.mMenuNv.getMenu().performIdentifierAction(R.id.menu_main_invite, 0);
        // The invite activity is launched by hand from the recorded intent, so the same intent can
        // relaunch it later.
        Intent open = shadowOf(main).getNextStartedActivity();
        InviteAct invite = (InviteAct) StartApp.launch(open);
        // The code is fetched from the server, and a length of 6 shows it has arrived.
        waitFor(() -> invite.mOwnCodeTv.getText().length() == 6, 5000);
        String own = invite.mOwnCodeTv.getText().toString();
        assertEquals("您成功邀请：0人", invite.mCountTv.getText().toString());

        invite.mOkBtn.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        invite.mInviterEd.setText(own);
        invite.mOkBtn.performClick();
        assertEquals("不能自己推荐自己", ShadowToast.getTextOfLatestToast());
        // Any code other than the own one is accepted, and the server stores it as inviterCode.
        invite.mInviterEd.setText("ABC123");
        invite.mOkBtn.performClick();
        waitFor(() -> invite.mOkBtn.getVisibility() == View.GONE, 5000);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals("ABC123", server.inviterCode);
        // A fresh launch sees that an inviter is already set and hides the input, so the inviter
        // can be set only once.
        InviteAct again = (InviteAct) StartApp.launch(open);
        waitFor(() -> again.mInviterEd.getVisibility() == View.GONE, 5000);

        again.mShareBtn.performClick();
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.shareText.endsWith("我的邀请码是：" + own));
    }

    /**
     * Presses the chat-app button, then the given button of the alert it opens. Idling the main
     * looper runs the posted work before the caller asserts.
     */
    static void wx(DonateAct donate, int button) {
        donate.wxBtn.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void donateOpensAlipayOnlyWhenInstalledAndSavesTheWeChatCodeForTheScanner() throws Exception {
        // A stored inform message of type donate makes the main screen open a CommonDialog, whose
        // left button leads to the donate screen.
        AppInfoUtil.putString("inform", "[{\"message\":\"请支持我们\",\"type_name\":\"donate\"}]");
        MainAct main = MainActTest.openMain();
        ((CommonDialog) ShadowDialog.getLatestDialog()).leftButton.performClick();
        DonateAct donate = (DonateAct) StartApp.launch(shadowOf(main).getNextStartedActivity());
        donate.alipayBtn.performClick();
        // The payment package is not installed yet, so the press starts nothing.
        assertNull(shadowOf(donate).getNextStartedActivity());
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(donate.getPackageManager()).installPackage(alipay);
        donate.alipayBtn.performClick();
        assertEquals("com.eg.android.AlipayGphone", shadowOf(donate).getNextStartedActivity().getPackage());

        // The negative button, with no launcher activity for the chat package, saves the QR image
        // to external storage and toasts its path.
        wx(donate, DialogInterface.BUTTON_NEGATIVE);
        File qr = new File(Environment.getExternalStorageDirectory(), "qrcodes/my_wx_qr.png");
        assertTrue(qr.length() > 0);
        assertEquals("未安装微信，二维码已保存在：" + qr.getPath(), ShadowToast.getTextOfLatestToast());
        ResolveInfo weChat = new ResolveInfo();
        weChat.activityInfo = new ActivityInfo();
        weChat.activityInfo.packageName = "com.tencent.mm";
        weChat.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        // Registering a launcher activity for the package makes it count as installed, so the same
        // button now starts its scanner shortcut instead of saving.
        shadowOf(donate.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm"), weChat);
        wx(donate, DialogInterface.BUTTON_NEGATIVE);
        Intent scan = shadowOf(donate).getNextStartedActivity();
        assertEquals("com.tencent.mm", scan.getComponent().getPackageName());
        assertTrue(scan.getBooleanExtra("LauncherUI.From.Scaner.Shortcut", false));

        // The positive button shows the code in an ImageDialog rather than leaving the app.
        wx(donate, DialogInterface.BUTTON_POSITIVE);
        ImageDialog image = (ImageDialog) ShadowDialog.getLatestDialog();
        assertTrue(image.isShowing());
        assertTrue(image.imageView.getDrawable() != null);
    }
}
