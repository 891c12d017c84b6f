/*
 * Routes clicks on the share screen by view id. The back button finishes the activity, and each of
 * the three share buttons calls shareVia with its own code: "ms", "qq" or "wx". Clicks from any
 * other view are ignored.
 */
package app.sideslip;

import android.view.View;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.ShareAct;

public class ShareClickListener implements View.OnClickListener {
    public final ShareAct activity;

    public ShareClickListener(ShareAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back_button:
                this.activity.finish();
                return;
            case R.id.share_sms_button:
                ShareAct.shareVia(this.activity, "ms");
                return;
            case R.id.share_qq_button:
                ShareAct.shareVia(this.activity, "qq");
                return;
            case R.id.share_wechat_button:
                ShareAct.shareVia(this.activity, "wx");
                return;
            default:
                return;
        }
    }
}
