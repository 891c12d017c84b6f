/*
 * Registration screen with email, password and repeated-password fields. All register handling
 * lives in RegisterClickListener, which receives this activity, and the other lifecycle hooks do
 * nothing.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import app.sideslip.RegisterClickListener;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.ui.base.BaseActivity;

import butterknife.BindView;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.et_user_name)
    public EditText et_user_name;
    @BindView(R.id.et_psw)
    public EditText et_psw;
    @BindView(R.id.et_psw_again)
    public EditText et_psw_again;
    @BindView(R.id.btn_register)
    public Button btn_register;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initState(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        // The listener receives the whole activity, so it reads the field values when clicked
        // rather than when it is attached.
        btn_register.setOnClickListener(new RegisterClickListener(this));
    }

    @Override
    public void initPresenter() {

    }
}
