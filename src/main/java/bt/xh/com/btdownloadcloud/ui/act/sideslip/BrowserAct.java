/*
 * Hosts an in-app browser: a WebView loads the URL given to start, and the bottom bar drives its
 * history, reload, bookmarking and a jump to the add-task screen. initWebView installs
 * MagnetWebClient and BrowserChromeClient, and initPresenter then issues the first load. mWv is
 * shared by every listener and by the back-key handler. releaseWebView destroys it and sets it to
 * null, so nothing may use it after onDestroy.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.AppInfoUtil;
import app.core.DialogUtils;
import app.core.MagnetWebClient;
import app.core.ToastUtil;
import app.dao.BrowserStarDao;
import app.sideslip.BrowserChromeClient;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.ui.act.download.AddTaskAct;
import bt.xh.com.btdownloadcloud.ui.act.download.OldAddTaskAct;
import bt.xh.com.btdownloadcloud.ui.act.download.TestAddTaskAct;
import bt.xh.com.btdownloadcloud.ui.base.BaseActivity;

import butterknife.BindView;

/**
 * Shows the page passed as the "open_url" extra in a WebView. Callers start it through start,
 * which also sets "remark".
 */
public class BrowserAct extends BaseActivity {


    @BindView(R.id.tv_title)
    public TextView mTitleTv;
    @BindView(R.id.wv)
    public WebView mWv;
    @BindView(R.id.progressbar_browser)
    public ProgressBar mProgressBar;
    @BindView(R.id.iv_left)
    public ImageView mLeftIv;
    @BindView(R.id.iv_right)
    public ImageView mRightIv;
    @BindView(R.id.iv_star)
    public ImageView mStarIv;
    @BindView(R.id.iv_refresh)
    public ImageView mRefIv;
    @BindView(R.id.btn_add_browser)
    public Button mAddBtn;

    @Override
    public int getLayoutId() {
        return R.layout.act_browser;
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        // 提示收藏功能 (初次进入提示)
        if (AppInfoUtil.getStringOrDefault("first_open_brow", null) == null) {
            DialogUtils.createCenteredDialog(this, true, false, "喜欢的网址可以点击下方按钮进行收藏，避免下次找不到哦", "确定", "取消", () -> {
            }).show();
            AppInfoUtil.putString("first_open_brow", "1");
        }
    }

    @Override
    public void initView() {
        initWebView();
    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_back).setOnClickListener((v) -> {
            finish();
        });
        // 左箭头 点击
        mLeftIv.setOnClickListener((v) -> {
            if (mWv.canGoBack()) {
                mWv.goBack();
            } else {
                ToastUtil.showLongToast(BrowserAct.this, "没有可回退内容");
            }
        });
        // 右箭头 点击
        mRightIv.setOnClickListener((v) -> {
            if (mWv.canGoForward()) {
                mWv.goForward();
            } else {
                ToastUtil.showLongToast(BrowserAct.this, "没有可前进内容");
            }
        });
        // 刷新 点击
        mRefIv.setOnClickListener((v) -> {
            mWv.reload();
        });
        // 星星 点击
        mStarIv.setOnClickListener((v) -> {
            // Title and URL are read from the WebView at tap time, so the bookmark is the page
            // currently shown, not necessarily open_url.
            BrowserStarDao.getInstance().addStar(mWv.getTitle(), mWv.getUrl());
            DialogUtils.createCenteredDialog(BrowserAct.this, true, false, "收藏成功", "确定", "取消", () -> {
            }).show();

        });
        // 添加任务 点击
        mAddBtn.setOnClickListener((v) -> {
            // Each screen is tried in turn. If starting AddTaskAct throws (for example
            // ActivityNotFoundException), TestAddTaskAct is tried, then OldAddTaskAct, whose
            // failure is not caught.
            try {
                Intent intent = new Intent(BrowserAct.this, AddTaskAct.class);
                startActivity(intent);
            } catch (Exception e) {
                try {
                    Intent intent = new Intent(BrowserAct.this, TestAddTaskAct.class);
                    startActivity(intent);
                } catch (Exception e2) {
                    Intent intent = new Intent(BrowserAct.this, OldAddTaskAct.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initPresenter() {
        // The clients set in initWebView only see this first navigation if they were installed
        // before this call.
        mWv.loadUrl(getIntent().getStringExtra("open_url"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This comes after super.onDestroy and nulls mWv, so no later step may use the WebView.
        releaseWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截回退事件 使WebView回退历史记录
        if (keyCode == KeyEvent.KEYCODE_BACK && mWv.canGoBack()) {
            mWv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The open_url and remark extras set here are what initWebView and initPresenter read back.
     */
    public static void start(Context context, String url, String remark) {
        Intent intent = new Intent(context, BrowserAct.class);
        intent.putExtra("open_url", url);
        intent.putExtra("remark", remark);
        context.startActivity(intent);
    }

    public void initWebView() {
        WebSettings webSettings = mWv.getSettings();
        // releaseWebView pauses the timers of every web view in the app, so they start again here.
        mWv.resumeTimers();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // The client gets the original URL and remark once, so they stay fixed for this screen
        // even after the user navigates elsewhere.
        mWv.setWebViewClient(new MagnetWebClient(this, getIntent().getStringExtra("open_url"), getIntent().getStringExtra("remark")));
        mWv.setWebChromeClient(new BrowserChromeClient(this));

    }

    // 释放内存
    public void releaseWebView() {
        // The null check makes a second call do nothing. destroy comes last because a destroyed
        // WebView cannot be used, and nulling mWv marks it gone.
        if (mWv != null) {
            mWv.clearHistory();
            mWv.clearCache(true);
            mWv.loadUrl("about:blank");
            mWv.freeMemory();
            mWv.pauseTimers();
            mWv.destroy();
            mWv = null;
        }
    }
}
