/*
 * Client for BrowserAct's WebView. Ordinary links load in place. Magnet and thunder links are
 * stopped, logged with the remark, and turned into a confirm dialog whose listener gets this
 * client and the link.
 */
package app.core;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bt.xh.com.btdownloadcloud.ui.act.sideslip.BrowserAct;

/**
 * Keeps the browser's pages in the WebView, but a magnet or thunder link is not followed: it is
 * offered for download instead.
 */
public class MagnetWebClient extends WebViewClient {
    public final BrowserAct activity;
    public final String remark;

    public MagnetWebClient(BrowserAct activity, String openUrl, String remark) {
        this.activity = activity;
        this.remark = remark;
    }

    /**
     * Gives the activity as a Context to code that holds only the client.
     */
    public static Context getContext(MagnetWebClient client) {
        return client.activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("magnet:") || url.startsWith("thunder:")) {
            Logger.getInstance().logMessage("download link on " + remark + ": " + url);
            DialogUtils.createCommonDialog(activity, "发现下载链接，是否下载？\n" + url,
                    new MagnetClickListener(this, url)).show();
            // true keeps the WebView from loading the link; false lets it load the page itself.
            return true;
        }
        return false;
    }
}
