/*
 * Shows the user's account screen: the device id and app version are filled in at once, while VIP
 * type and pay time come from an asynchronous VipService fetch that runs behind a loading dialog.
 * The logout row appears only when LoginPrefs reports a login. Confirming its dialog clears the
 * saved login and closes the screen, and tapping the agreement text opens StatementAct.
 */
package bt.xh.com.btdownloadcloud.ui.act.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.VipService;
import app.core.AppInfoUtil;
import app.core.LoginPrefs;
import app.core.DialogUtils;
import app.dialog.TextLoadingDialog;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.StatementAct;
import bt.xh.com.btdownloadcloud.ui.base.BaseActivity;

import butterknife.BindView;

public class UserInfoAct extends BaseActivity {

    @BindView(R.id.textView25)
    public TextView mMachineTv;
    @BindView(R.id.textView29)
    public TextView mPayTimeTv;
    @BindView(R.id.textView23)
    public TextView mVersionTv;
    @BindView(R.id.textView27)
    public TextView mVIPTypeTv;
    @BindView(R.id.textView32)
    public TextView mAgreement;
    @BindView(R.id.ll_exit)
    public LinearLayout ll_exit;

    @Override
    public int getLayoutId() {
        return R.layout.act_user_info;
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        mMachineTv.setText(AppInfoUtil.getDeviceId());

        String versionInfo = "Version " + AppInfoUtil.getVersionName();
        mVersionTv.setText(versionInfo);

        // The dialog is shown before the request and dismissed first thing in the callback,
        // whether the fetch succeeded or failed.
        TextLoadingDialog loadingDialog = DialogUtils.createLoadingDialog(this, "");
        loadingDialog.show();

        VipService.getInstance().fetchVipInfo(result -> {
            loadingDialog.dismiss();

            if (result.isSuccess()) {
                // data holds "<vip type>///<pay time>"
                String[] vipInfoArr = result.getData().split("///");

                // Example: data "X///Y" splits into ["X", "Y"], so index 0 goes to the VIP type
                // view and index 1 to the pay time view.
                mVIPTypeTv.setText(vipInfoArr[0]);
                mPayTimeTv.setText(vipInfoArr[1]);
            } else {
                // On a failed fetch both views get the same placeholder text, so the layout's
                // default text is not left showing.
                mVIPTypeTv.setText("暂无");
                mPayTimeTv.setText("暂无");
            }
        });
    }

    @Override
    public void initView() {
        setToolbarTitle("我的信息");
        // Visibility is set once from the stored login flag. Logging out below finishes the
        // screen, so the row needs no later refresh.
        if (LoginPrefs.isLogin(this)) {
            ll_exit.setVisibility(View.VISIBLE);
        } else {
            ll_exit.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {

        setBackListener();

        mAgreement.setOnClickListener(v -> {
            Intent intent = new Intent(this, StatementAct.class);
            startActivity(intent);
        });

        ll_exit.setOnClickListener(v -> {
            DialogUtils.createCenteredDialog(this, true, false, "是否退出登录？"
                    , "确定", "取消", () -> {
                        // Passing false and null overwrites the stored login state before the
                        // screen closes.
                        LoginPrefs.saveLogin(this, false, null);
                        finish();
                    }).show();
        });
    }

    @Override
    public void initPresenter() {

    }


}
