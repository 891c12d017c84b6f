/*
 * Shows the user's invitation status and lets them enter an inviter's code or share their own.
 * initState fetches the invite info quietly and fills the views through showInfo, then wires the
 * two buttons. The self-invite check and the share text both read the user's own code from
 * mOwnCodeTv, so they see the server value only after that fetch has filled it.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.core.AppInfoUtil;
import app.core.HttpManager;
import app.core.JsonRegexUtil;
import app.core.ToastUtil;
import app.dialog.ShareDialog;
import app.sideslip.InviteResultCallback;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.common.global.InviteInfo;
import bt.xh.com.btdownloadcloud.model.Result;
import bt.xh.com.btdownloadcloud.ui.base.BaseActivity;

import butterknife.BindView;

import org.apache.commons.lang3.StringUtils;
import org.xutils.http.RequestParams;

public class InviteAct extends BaseActivity {

    @BindView(R.id.tv_count)
    public TextView mCountTv;
    @BindView(R.id.tv_own_code)
    public TextView mOwnCodeTv;
    @BindView(R.id.ed_inviter_code)
    public EditText mInviterEd;
    @BindView(R.id.btn_invite_ok)
    public Button mOkBtn;
    @BindView(R.id.tv_end_time)
    public TextView mEndTimeTv;
    @BindView(R.id.btn_share)
    public Button mShareBtn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        RequestParams xutilsParams = HttpManager
                .getInstance()
                .buildParams("http://203.0.113.10:8080/app-0.0.1-SNAPSHOT/inviteuser/getinvite");
        HttpManager.getInstance().fetchQuietly(
                xutilsParams,
                (Result result) -> {
                    InviteInfo inviteInfo = JsonRegexUtil.gson.fromJson(result.getData(), InviteInfo.class);
                    showInfo(inviteInfo);
                });
        bindClicks();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initPresenter() {

    }

    /**
     * Fills the views from one InviteInfo. The expiry time is shown only when at least one invite
     * succeeded; with a count of 0 the end-time view keeps its layout text. The inviter input and
     * OK button are hidden once the user has invited anyone or already has an inviter code, so a
     * code can be submitted only while both are absent.
     */
    public final void showInfo(InviteInfo inviteInfo) {
        mCountTv.setText("您成功邀请：" + inviteInfo.getInviteCount() + "人");
        if (inviteInfo.getInviteCount() > 0) {
            mEndTimeTv.setText("会员到期时间：" + inviteInfo.getFreeEndTime());
        }
        mOwnCodeTv.setText(inviteInfo.getOwnInviteCode());
        if (inviteInfo.getInviteCount() > 0 || StringUtils.isNotEmpty(inviteInfo.getInviterCode())) {
            mInviterEd.setVisibility(View.GONE);
            mOkBtn.setVisibility(View.GONE);
        }
    }

    public final void bindClicks() {
        mOkBtn.setOnClickListener(v -> {
            String inviterCode = mInviterEd.getText().toString().trim();
            if (StringUtils.isEmpty(inviterCode)) {
                ToastUtil.showLongToast(this, "请输入内容");
                return;
            }
            // The trimmed input is compared exactly against the text currently shown in
            // mOwnCodeTv, which blocks entering one's own code.
            if (inviterCode.equals(mOwnCodeTv.getText().toString())) {
                ToastUtil.showLongToast(this, "不能自己推荐自己");
                return;
            }
            RequestParams xParams = HttpManager
                    .getInstance()
                    .buildParams("http://203.0.113.10:8080/app-0.0.1-SNAPSHOT/inviteuser/setinviter");
            // The inviter code is sent under the parameter name "get_type"; the reply is handled
            // by InviteResultCallback, which receives this activity.
            xParams.addBodyParameter("get_type", inviterCode);
            HttpManager.getInstance().fetchQuietly(xParams, new InviteResultCallback(this));
        });
        mShareBtn.setOnClickListener(v -> {
            ShareDialog shareDialog = new ShareDialog(this);
            // The share text joins a fixed message, the latest version's download URL from
            // AppInfoUtil and the user's own invite code, each on its own line.
            shareDialog.setShareText("发现一个非常好用的种子资源搜索器！点击链接就能下载啦:"
                    + "\n"
                    + AppInfoUtil.getLatestVersion().getUpdate_version_url()
                    + "\n我的邀请码是："
                    + mOwnCodeTv.getText().toString());
            shareDialog.show();
        });
    }

}
