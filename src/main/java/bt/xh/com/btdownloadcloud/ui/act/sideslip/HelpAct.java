package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.os.Bundle;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.ui.base.BaseActivity;

/**
 * 使用帮助: how to add, download and play resources.
 */
public class HelpAct extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_help;
    }

    @Override
    public void initState(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        setToolbarTitle("使用帮助");
    }

    @Override
    public void initListener() {
        setBackListener();
    }

    @Override
    public void initPresenter() {
    }
}
