package bt.xh.com.btdownloadcloud.ui.base;

import app.callback.Callback2;
import app.callback.MarkerInterface;

/**
 * Fragment version of BaseMVPActivity. The presenter gets this fragment through onResult and gets
 * onFinished in onDestroy.
 */
public abstract class BaseMVPFragment<T extends Callback2> extends BaseFragment implements MarkerInterface {
    public T presenter;

    public abstract  T createPresenter();

    @Override
    public void initPresenter() {
        presenter=createPresenter();
     if (presenter != null) {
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
