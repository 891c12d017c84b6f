// Stand-in for the Alipay client helper (app.payment.AlipayClient, outside billing code): checks
// whether the Alipay app is installed and, if so, opens it on a pay code. It never reports a
// payment as done.
package app.payment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AlipayClient {
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    /** True when the Alipay app is installed. */
    public static boolean hasInstalledAlipayClient(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the Alipay app on the pay code; returns whether the app was started (not whether
     * anything was paid).
     */
    public static boolean startPayment(Activity activity, String payCode) {
        if (!hasInstalledAlipayClient(activity)) {
            return false;
        }
        String qr = "https://qr.alipay.com/" + payCode;
        Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007&qrcode=" + Uri.encode(qr));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(ALIPAY_PACKAGE);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
