package bt.xh.com.btdownloadcloud.ui.base;

import app.callback.BasePresenter;

/**
 * Ties a presenter to the activity. It is created in initPresenter, given the activity via
 * attachView, and told detachView on destroy.
 */
public abstract class BaseMVPActivity<T extends BasePresenter> extends BaseActivity {
    public T presenter;

    public abstract T createPresenter();

    @Override
    public void initPresenter() {
        bindPresenter(createPresenter());
    }

    public final void bindPresenter(T presenter){
        this.presenter=presenter;
        // createPresenter may return null, and then attachView is not called.
        if(presenter!=null){
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

}
