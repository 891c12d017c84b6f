/*
 * Drives the browser activity's progress bar and title from WebView loading progress. Below 100
 * the bar is shown with the current value; at 100 the bar is hidden and the title view takes the
 * page title.
 */
package app.sideslip;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import bt.xh.com.btdownloadcloud.ui.act.sideslip.BrowserAct;

public class BrowserChromeClient extends WebChromeClient {
    public final BrowserAct activity;

    public BrowserChromeClient(BrowserAct activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Any exception from these view updates is caught and dropped, so this callback never
        // throws back into the WebView.
        try {
            if (newProgress == 100) {
                this.activity.mProgressBar.setVisibility(View.GONE);
                this.activity.mTitleTv.setText(this.activity.mWv.getTitle());
            } else {
                this.activity.mProgressBar.setVisibility(View.VISIBLE);
                this.activity.mProgressBar.setProgress(newProgress);
            }
        } catch (Exception ignored) {
        }
    }
}
