/*
 * Starts an Alipay payment for a given pay code and logs each attempt. It does nothing further
 * when the Alipay client is not installed.
 */
package app.core;

import app.payment.AlipayClient;

import android.app.Activity;
import android.content.Context;

public class DonateUtils {
    public static String alipayCodeOne = "ALIPAY_PAY_CODE_1";
    public static String alipayCodeTwo  = "ALIPAY_PAY_CODE_2";

    // 支付宝捐赠：仅在已安装支付宝客户端时发起
    public static void donateAlipay(Context context, String payCode) {
        // context must be an Activity. Any other Context makes this cast throw a
        // ClassCastException before anything is logged.
        Activity activity = (Activity) context;
        Logger.getInstance().logMessage("donateAlipay-" + payCode);

        boolean success = AlipayClient.hasInstalledAlipayClient(activity);
        if (success) {
            AlipayClient.startPayment( activity, payCode );
        };
    }
}
