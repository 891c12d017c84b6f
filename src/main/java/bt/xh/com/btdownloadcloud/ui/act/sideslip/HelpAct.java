/*
 * Shows a static help page with a titled toolbar and a back action, and opens the feedback or the
 * about screen when their text lines are tapped; it keeps no state and loads nothing.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.os.Bundle;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.ui.base.BaseActivity;

/**
 * 使用帮助: how to add, download and play resources; it leads to the feedback (意见反馈) and about
 * (关于) screens.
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
        findViewById(R.id.help_feedback_tv).setOnClickListener(v -> navigateTo(HelpFeedBackAct.class));
        findViewById(R.id.help_regard_tv).setOnClickListener(v -> navigateTo(RegardAct.class));
    }

    @Override
    public void initPresenter() {
    }
}
