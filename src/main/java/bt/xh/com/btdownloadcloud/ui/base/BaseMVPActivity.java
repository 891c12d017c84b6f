package bt.xh.com.btdownloadcloud.ui.base;

import app.callback.Callback2;

/**
 * Ties a presenter to the activity. It is created in initPresenter, given the activity via
 * onResult, and told onFinished on destroy.
 */
public abstract class BaseMVPActivity<T extends Callback2> extends BaseActivity {
    public T presenter;

    public abstract T createPresenter();

    @Override
    public void initPresenter() {
        bindPresenter(createPresenter());
    }

    public final void bindPresenter(T presenter){
        this.presenter=presenter;
        // createPresenter may return null, and then onResult is not called.
        if(presenter!=null){
            presenter.onResult(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onFinished();
        }
    }

}
