/*
 * Keeps the loading dialog up while the payment page loads and dismisses it when the WebView
 * reports 100 percent. Every lower progress value is ignored, so a page that never finishes leaves
 * the dialog open.
 */
package app.pay;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.dialog.TextLoadingDialog;

import bt.xh.com.btdownloadcloud.ui.act.pay.ToPayAct;

public class ToPayChromeClient extends WebChromeClient {
    public final ToPayAct activity;
    public final TextLoadingDialog loadingDialog;

    public ToPayChromeClient(ToPayAct activity, TextLoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            this.loadingDialog.dismiss();
        }
    }
}
