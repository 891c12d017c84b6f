/*
 * Gives each activity a fixed startup order and some shared screen helpers. onCreate sets the
 * layout from getLayoutId and binds annotated views with ButterKnife. It then calls initState,
 * initView, initListener and initPresenter in that order, so every init step can use the bound
 * views. The Unbinder from binding is released in onDestroy, and runWithLoading runs work on a new
 * thread behind a loading dialog.
 */
package bt.xh.com.btdownloadcloud.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.core.DialogUtils;
import app.dialog.TextLoadingDialog;
import app.base.BaseFinishListener;

import bt.xh.com.btdownloadcloud.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseActivity extends AppCompatActivity {
    public Unbinder unbinder;


    /**
     * 初始化布局
     */
    @LayoutRes
    public abstract int getLayoutId();

    /**
     * 初始化状态
     */
    public abstract void initState(Bundle savedInstanceState);

    /**
     * 实例化View对象
     */
    public abstract void initView();

    /**
     * 初始化监听器
     */
    public abstract void initListener();

    /**
     * 初始化presenter
     */
    public abstract void initPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exception from inflation, binding or any init step is caught and only printed, so the
        // steps after it are skipped and onCreate still returns normally.
        try {
            setContentView(getLayoutId());
            Log.e("baseAct--->", this.getClass().getSimpleName());
            unbinder = ButterKnife.bind(this);
            initState(savedInstanceState);
            initView();
            initListener();
            initPresenter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder stays null if onCreate threw before binding finished, which is why it is
        // checked first.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void navigateTo(Class<? extends AppCompatActivity> activity){
        Intent intent=new Intent(this,activity);
        this.startActivity(intent);
    }

    /**
     * The layout must contain a TextView with id toolbar_title; otherwise the lookup or the cast
     * fails.
     */
    public void setToolbarTitle(String title){
        ((TextView) this.findViewById(R.id.toolbar_title)).setText(title);
    }

    public void setBackListener(){
        View btnBack = this.findViewById(R.id.toolbar_back);
        btnBack.setOnClickListener(new BaseFinishListener(this));
    }

    public void runWithLoading(Runnable r){
        try{
            // The dialog is created and shown on the calling thread before the worker starts, and
            // after a normal run it is dismissed back on the UI thread through runOnUiThread.
            final TextLoadingDialog loadingDialog = DialogUtils.createLoadingDialog(this, "");
            loadingDialog.show();
            new Thread(()->{
                try{
                    r.run();
                    this.runOnUiThread(()->{
                        loadingDialog.dismiss();
                    });
                }catch (Exception e){
                    loadingDialog.dismiss();
                    e.printStackTrace();
                }
            }).start();
        }catch (Exception e){
            e.getStackTrace();
        }
    }
}
