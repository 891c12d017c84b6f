/*
 * Handles the server reply to setting an inviter. A code of 200 shows a success toast and hides
 * the inviter input and OK button, so the form cannot be sent again. Any other code reveals the
 * error label and shows a failure toast.
 */
package app.sideslip;

import android.view.View;

import app.core.HttpManager;
import app.core.ToastUtil;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.model.Result;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.InviteAct;

public class InviteResultCallback implements HttpManager.ResultHandler {
    public final InviteAct activity;

    public InviteResultCallback(InviteAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200) {
            ToastUtil.showLongToast(this.activity, "成功");
            this.activity.mInviterEd.setVisibility(View.GONE);
            this.activity.mOkBtn.setVisibility(View.GONE);
            return;
        }
        this.activity.findViewById(R.id.tv_invite_error).setVisibility(View.VISIBLE);
        ToastUtil.showLongToast(this.activity, "邀请人设置失败");
    }
}
