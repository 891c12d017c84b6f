/*
 * Receives order and payment outcomes as messages and reacts on the top-up activity, on the thread
 * whose Looper the handler was created with. Message 0 carries a Result from placing an order.
 * Message 1 carries the payment result map, and only status "9000" leads to the success dialog.
 * Other message codes are ignored.
 */
package app.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.core.ToastUtil;

import bt.xh.com.btdownloadcloud.model.PayResult;
import bt.xh.com.btdownloadcloud.model.Result;
import bt.xh.com.btdownloadcloud.ui.act.pay.VipTopupAct;

import java.util.Map;

public class PayResultHandler extends Handler { // from class: app.pay.PayResultHandler
    public final VipTopupAct activity;

    public PayResultHandler(VipTopupAct activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        int i = msg.what;
        if (i != 0) {
            if (i == 1) {
                PayResult alipayResult = new PayResult((Map) msg.obj);
                alipayResult.getResult();
                // Any status other than "9000" returns without telling the user anything.
                if (TextUtils.equals(alipayResult.getResultStatus(), "9000")) {
                    this.activity.showPaySuccessDialog();
                    return;
                }
                return;
            }
            return;
        }
        Result ret = (Result) msg.obj;
        // The code is compared as text, so an integer code of 200 counts as success. A successful
        // order needs no action here.
        if (!TextUtils.equals(String.valueOf(ret.getCode()), "200")) {
            ToastUtil.showLongToast(this.activity, "下单失败");
        }
    }
}
