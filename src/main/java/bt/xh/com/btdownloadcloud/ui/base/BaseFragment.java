/*
 * Gives each fragment a fixed setup order. onCreateView inflates getLayoutId without attaching it
 * to the container and keeps the result in rootView. onViewCreated then binds views on rootView
 * and calls initData, initListener, initState and initPresenter in that order. The bindings are
 * released in onDetach.
 */
package bt.xh.com.btdownloadcloud.ui.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {
    public Unbinder unbinder ;
    public View rootView =null;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initListener();

    public abstract void initState(Bundle savedInstanceState);

    public abstract void initPresenter();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(getLayoutId(),container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An exception in binding or any init step is printed, and the steps after it are skipped.
        try {
            unbinder=ButterKnife.bind(this,rootView);
            initData();
            initListener();
            initState(savedInstanceState);
            initPresenter();

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public void onDetach() {
        super.onDetach();
        if(unbinder!=null) {
            unbinder.unbind();
        }
    }
}
