/*
 * Robolectric tests of the VIP and payment screens. The first test walks one chain, each screen
 * launched from the intent the one before it recorded. The server's card prices feed the user info
 * screen, then the trial check's dialog, the top-up screen, the prepare-pay screen with its QR
 * code and finally the pay web page. The second test builds VipTopupAct directly with card data in
 * its intent. It checks that only a code of 200 posted on the EventBus brings up the success
 * dialog.
 */
package bt.xh.com.btdownloadcloud.ui.act.pay;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import app.core.AppInfoUtil;
import app.core.VipService;
import app.dialog.CommonDialog;

import bt.xh.com.btdownloadcloud.AppTest;
import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.StartApp;
import bt.xh.com.btdownloadcloud.ui.act.MainAct;
import bt.xh.com.btdownloadcloud.model.MessageEvent;
import bt.xh.com.btdownloadcloud.ui.act.MainActTest;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.LoginActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends AppTest {

    @Test
    public void vipInfoTrialCheckCardsOrderQrCodeAndPayPage() throws Exception {
        File data = tmp.newFolder();
        // The server answers vip/getCardMoney with this JSON of card names to prices; these names
        // and amounts are what the top-up screen shows.
        writeData(data, "vip/getCardMoney", "{\"季卡VIP\":\"15\",\"年卡VIP\":\"30\"}");
        startServer(data);
        MainAct main = MainActTest.openMain();
        main.mMenuNv.getMenu().performIdentifierAction(R.id.menu_main_member, 0);
        UserInfoAct info = (UserInfoAct) StartApp.launch(shadowOf(main).getNextStartedActivity());
        assertEquals(AppInfoUtil.getDeviceId(), info.mMachineTv.getText().toString());
        assertEquals("Version 1.0", info.mVersionTv.getText().toString());
        // The VIP info loads behind a dialog; once that dialog closes, the type field has been
        // filled, here with no VIP.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
        assertEquals("暂无", info.mVIPTypeTv.getText().toString());

        AtomicBoolean through = new AtomicBoolean();
        // The callback runs only when the user may go on. Without VIP the given message shows in a
        // CommonDialog whose left button opens the top-up screen and never calls back, so through
        // stays false.
        VipService.getInstance().checkVipStatus(main, result -> through.set(true), "试用已结束", "1");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog, 5000);
        CommonDialog trial = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("试用已结束", trial.message);
        trial.leftButton.performClick();
        // The top-up activity is started from the application, so its intent is read from the
        // application's shadow, not main's.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        assertFalse(through.get());
        VipTopupAct topup = (VipTopupAct) StartApp.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("年卡VIP", topup.mVipTypeNameTv3.getText().toString());
        // The year card fills the third slot and starts selected at 30; tapping the second slot
        // switches the amount to the quarter card's 15.
        assertEquals("30元", topup.mMoneyTv.getText().toString());
        assertEquals("季卡VIP", topup.mVipTypeNameTv2.getText().toString());
        topup.mVipTypeLin2.performClick();
        assertEquals("15元", topup.mMoneyTv.getText().toString());
        topup.mWxRe.performClick();
        topup.mTopUpBtn.performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);

        PreparePayAct pre = (PreparePayAct) StartApp.launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitFor(() -> pre.mLin.getVisibility() == View.VISIBLE, 5000);
        // The goods name joins the card name and its price with a dash, here the quarter card and
        // 15.
        assertEquals("季卡VIP充值-15", pre.mGoodsNameTv.getText().toString());
        assertEquals("15", pre.mMoneyTv.getText().toString());
        Bitmap qr = ((BitmapDrawable) pre.mQRCodeIv.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing decodes the QR image back from the image view's pixels. It must hold the server's
        // pay URL with this order id.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(server.root() + "pay?orderid=" + pre.orderId, text);

        pre.mWXIv.performClick();
        // Choosing mWXIv reloads the order panel, so the test waits for mLin to show again before
        // checking the hint.
        waitFor(() -> pre.mLin.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, pre.mWXHintTv.getVisibility());
        pre.mTopUpBtn.performClick();
        Intent pay = shadowOf(pre).getNextStartedActivity();
        assertEquals("15", pay.getStringExtra("price"));
        assertEquals("2", pay.getStringExtra("isType"));
        ToPayAct toPay = (ToPayAct) StartApp.launch(pay);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Reporting progress 100 to the web view's chrome client is what closes the loading dialog
        // that ToPayAct opened.
        shadowOf(toPay.mWebView).getWebChromeClient().onProgressChanged(toPay.mWebView, 100);
        assertFalse(loading.isShowing());
    }

    @Test
    public void onlyAPaidAnswerShowsTheSuccessDialog() throws Exception {
        VipTopupAct topup = Robolectric.buildActivity(VipTopupAct.class,
                new Intent().putExtra("vip_card_data", "{\"年卡VIP\":\"28\"}")).setup().get();
        // A code of 500 on the EventBus and a resultStatus of 6001 sent to the handler must both
        // leave no dialog. Idling the main looper lets the handler message run before the check.
        EventBus.getDefault().post(new MessageEvent("code", "500"));
        topup.mHandler.obtainMessage(1, Collections.singletonMap("resultStatus", "6001")).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // Only code 200 shows the success dialog; its left button opens LoginActivity and finishes
        // the top-up screen.
        EventBus.getDefault().post(new MessageEvent("code", "200"));
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals("支付成功，是否立即登陆账号，同步vip信息？", dialog.message);
        dialog.leftButton.performClick();
        assertEquals(LoginActivity.class, MainActTest.nextStarted());
        assertTrue(topup.isFinishing());
    }
}
