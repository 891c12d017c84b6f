package app.sideslip;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import bt.xh.com.btdownloadcloud.ui.act.sideslip.BrowserAct;

public class BrowserChromeClient extends WebChromeClient { // from class: app.sideslip.BrowserChromeClient
    public final BrowserAct activity;

    public BrowserChromeClient(BrowserAct activity) {
        this.activity = activity;
    }

    @Override // android.webkit.WebChromeClient
    public void onProgressChanged(WebView view, int newProgress) {
        try {
            if (newProgress == 100) {
                this.activity.mProgressBar.setVisibility(8);
                this.activity.mTitleTv.setText(this.activity.mWv.getTitle());
            } else {
                this.activity.mProgressBar.setVisibility(0);
                this.activity.mProgressBar.setProgress(newProgress);
            }
        } catch (Exception ignored) {
        }
    }
}
