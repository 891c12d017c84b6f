package app.sideslip;

import android.view.View;

import bt.xh.com.btdownloadcloud.ui.act.sideslip.ShareAct;

public class ShareClickListener implements View.OnClickListener { // from class: app.sideslip.ShareClickListener
    public final ShareAct activity;

    public ShareClickListener(ShareAct activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131296316:
                this.activity.finish();
                return;
            case 2131296419:
                ShareAct.shareVia(this.activity, "ms");
                return;
            case 2131296420:
                ShareAct.shareVia(this.activity, "qq");
                return;
            case 2131296422:
                ShareAct.shareVia(this.activity, "wx");
                return;
            default:
                return;
        }
    }
}
