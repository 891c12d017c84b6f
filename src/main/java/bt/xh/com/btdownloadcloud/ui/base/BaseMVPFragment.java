package bt.xh.com.btdownloadcloud.ui.base;

import app.callback.BasePresenter;
import app.callback.BaseView;

/**
 * Fragment version of BaseMVPActivity. The presenter gets this fragment through attachView and gets
 * detachView in onDestroy.
 */
public abstract class BaseMVPFragment<T extends BasePresenter> extends BaseFragment implements BaseView {
    public T presenter;

    public abstract  T createPresenter();

    @Override
    public void initPresenter() {
        presenter=createPresenter();
     if (presenter != null) {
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
