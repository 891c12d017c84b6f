package app.sideslip;

import app.core.HttpManager;
import app.core.ToastUtil;

import bt.xh.com.btdownloadcloud.model.Result;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.InviteAct;

public class InviteResultCallback implements HttpManager.ResultHandler { // from class: app.sideslip.InviteResultCallback
    public final InviteAct activity;

    public InviteResultCallback(InviteAct activity) {
        this.activity = activity;
    }

    @Override // app.core.HttpManager.ResultHandler
    public void onResult(Result result) {
        if (result.getCode() == 200) {
            ToastUtil.showLongToast(this.activity, "成功");
            this.activity.mInviterEd.setVisibility(8);
            this.activity.mOkBtn.setVisibility(8);
            return;
        }
        this.activity.findViewById(2131296307).setVisibility(0);
        ToastUtil.showLongToast(this.activity, "邀请人设置失败");
    }
}
