/*
 * Collects a download source and shows its content list in a bottom popup: typed or pasted magnet
 * text, a picked or shared torrent file, or a link passed in by another app. Magnet input goes to
 * the MagnetDownloadDialog presenter through applyMagnetInput or fetchTorrentInfo, together with
 * mHandler. Torrent files go through loadTorrentInfo, which copies the file, reads its TorrentInfo
 * inside a loading task and posts it to mHandler as message 1. showTorrentInfo builds the popup
 * from the presenter and the shared fields isTorrentFile, torrentPath, localPath and magnetLink,
 * so these must be set before the info arrives. initState must create the presenter before
 * handleIntent or any listener uses it.
 */
package bt.xh.com.btdownloadcloud.ui.act.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.torrent.popup.MagnetDownloadDialog;
import app.download.listener.AddTaskHandler;
import app.core.AppInfoUtil;
import app.core.DialogUtils;
import app.core.PopupAlphaUtil;
import app.core.ScreenUtil;
import app.core.ToastUtil;
import app.core.TorrentScanner;
import app.core.UriPathResolver;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.common.global.FileCommon;
import bt.xh.com.btdownloadcloud.ui.act.MainAct;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.SearchAct;
import bt.xh.com.btdownloadcloud.ui.act.welcome.WelcomeAct;
import bt.xh.com.btdownloadcloud.ui.base.BaseActivity;

import butterknife.BindView;

import com.baidu.mobstat.StatService;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.TorrentInfo;

import org.apache.commons.lang3.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddTaskAct extends BaseActivity {

    /**
     * Path most recently given to loadTorrentInfo, passed to the presenter when the popup is
     * built.
     */
    public String torrentPath;
    /**
     * True while the current source is a torrent file. Every magnet path sets it false before
     * calling the presenter, and a successful torrent read sets it back to true.
     */
    public boolean isTorrentFile = true;
    @BindView(R.id.add_edt_magnet)
    public EditText mEditText;
    @BindView(R.id.add_btn_submit)
    public Button mMagnetBtn;
    @BindView(R.id.add_select)
    public ImageView mSelectBtn;
    @BindView(R.id.main_back)
    public ImageView mBackIv;
    @BindView(R.id.activity_toolbar_title)
    public TextView mTitleTv;
    @BindView(R.id.add_search_click)
    public LinearLayout mSearchLin;
    public MagnetDownloadDialog presenter;
    public PopupWindow popupWindow;
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new AddTaskHandler(this);
    /**
     * Counts every key event in the input field; its parity gates the Enter handling below.
     */
    public int keyPressCount = 0;
    public String clipboardText = "";
    public String magnetUrl, filePath, importFilePath, fileName;
    public String magnetLink;
    public String localPath;

    @Override
    public int getLayoutId() {
        return R.layout.act_add_task;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initState(Bundle savedInstanceState) {
        mTitleTv.setText("添加任务");
        // With no MainAct instance, the same intent, tagged intent_type=add, is forwarded to
        // WelcomeAct, and this activity finishes before the presenter exists.
        if (MainAct.activity == null) {
            Intent intent = getIntent();
            intent.putExtra("intent_type", "add");
            intent.setClass(this, WelcomeAct.class);
            startActivity(intent);
            finish();
            return;
        }
        presenter = new MagnetDownloadDialog(this);
        handleIntent(getIntent());
    }

    @Override
    public void initListener() {
        mBackIv.setOnClickListener(v -> finish());
        mMagnetBtn.setOnClickListener(v -> {
            isTorrentFile = false;
            presenter.applyMagnetInput(mEditText.getText().toString().trim(), mHandler, mEditText);
        });
        // An open popup is closed before the picker starts. Request code 1 matches
        // onActivityResult, and any exception while launching is only printed.
        mSelectBtn.setOnClickListener(v -> {
            try {
                if (popupWindow != null && popupWindow.isShowing()) {
                    dismissPopup();
                }
                ToastUtil.showLongToast(getApplication(), "请选择种子文件(.torrent)");
                LFilePicker picker = new LFilePicker();
                picker.withActivity(this)
                        .withRequestCode(1)
                        .withBackgroundColor("#4AA6E7")
                        .withMutilyMode(false)
                        .withFileFilter(new String[]{".torrent"})
                        .withStartPath("/storage/emulated/0")
                        .start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        //防回车键重复添加处理
        mEditText.setOnKeyListener((view, keyCode, keyEvent) -> {
            //点击逻辑：如果点击了回车，并且当前执行次数为偶数，就判定为点击1次，页面只会弹出一次
            if (keyCode == KeyEvent.KEYCODE_ENTER && keyPressCount % 2 == 0) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                isTorrentFile = false;
                presenter.applyMagnetInput(mEditText.getText().toString().trim(), mHandler, mEditText);
            }
            keyPressCount++;
            // Returning false leaves the key to the EditText's default handling.
            return false;
        });
        mSearchLin.setOnClickListener(view -> {
            Map<String, String> attributes = new HashMap<>();
            attributes.put("type", "addAct");
            StatService.onEvent(this, "open_search_new", "无", 1, attributes);

            // The search screen replaces this one, since finish follows right after navigating.
            navigateTo(SearchAct.class);
            finish();
        });
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null when initState forwarded to WelcomeAct, hence the check. Otherwise
        // it is released and dropped so it is not used after destruction.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back with an open popup only closes it and consumes the event, so the activity stays
            // open.
            if (popupWindow != null && popupWindow.isShowing()) {
                dismissPopup();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The clipboard check needs the bound input field, so it stops when that field is null.
        if (mEditText == null) {
            return;
        }
        //读取剪贴板中的链接
        clipboardText = AppInfoUtil.getClipboardText(this);
        // Each resume rereads the clipboard, so the prompt reappears whenever a magnet is still
        // copied. Confirming fills the field and fetches info directly rather than going through
        // applyMagnetInput.
        String magnet = presenter.extractMagnet(clipboardText);
        if (StringUtils.isNotEmpty(magnet)) {
            DialogUtils.createCommonDialog(this, "您复制了一个下载链接，是否进行下载？", () -> {
                mEditText.setText(magnet);
                isTorrentFile = false;
                presenter.fetchTorrentInfo(magnet, mHandler);
            }).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nulling the popup after dismissing means the next showTorrentInfo call builds a new one.
        if (popupWindow != null && popupWindow.isShowing()) {
            dismissPopup();
            popupWindow = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (popupWindow != null && popupWindow.isShowing()) {
            dismissPopup();
            popupWindow = null;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Extras and data are reread on every call, and magnetLink and localPath are reset first, so
     * values from an earlier intent survive only when intent is null. Sources are tried in a fixed
     * order: folder plus file name, importFilePath, magnet_url, a local path from the data URI,
     * then a magnet or thunder link from it. The first non-empty one wins.
     */
    public final void handleIntent(Intent intent) {
        if (intent != null) {
            filePath = intent.getStringExtra("filePath");
            fileName = intent.getStringExtra("fileName");//种子名字
            importFilePath = intent.getStringExtra("importFilePath");//导入种子文件的路径
            magnetUrl = intent.getStringExtra("magnet_url");
            magnetLink = null;
            localPath = null;
            String outsideLink = intent.getData() == null ? null : intent.getData().toString();//外链(迅雷磁力和普通磁力可识别)
            // Data that does not start with magnet or thunder is treated as a local file, keeping
            // its URI path.
            if (StringUtils.isNotEmpty(outsideLink)) {
                if (outsideLink.startsWith("magnet") || outsideLink.startsWith("thunder")) {
                    magnetLink = outsideLink;
                } else {
                    localPath = intent.getData().getPath();
                }
            }
        }
        if (StringUtils.isNotEmpty(filePath) && StringUtils.isNotEmpty(fileName)) {
            loadTorrentInfo(filePath + "/" + fileName);
        } else if (StringUtils.isNotEmpty(importFilePath)) {
            loadTorrentInfo(importFilePath);
        } else if (StringUtils.isNotEmpty(magnetUrl)) {
            isTorrentFile = false;
            presenter.applyMagnetInput(magnetUrl, mHandler, mEditText);
        } else if (StringUtils.isNotEmpty(localPath)) {
            if (intent.getData() != null) {
                // A path ending in .torrent is used as is. Otherwise a non-file URI is resolved
                // through UriPathResolver, and a null result loads nothing.
                if (intent.getData().getPath().endsWith(".torrent")) {
                    localPath = intent.getData().getPath();
                } else if (!intent.getData().toString().startsWith("file")) {//根据uri获取路径
                    localPath = UriPathResolver.getPathFromUri(this, intent.getData());
                }
                if (localPath != null) {
                    // A leading /root is stripped, so /root/storage/emulated/0/a.torrent becomes
                    // /storage/emulated/0/a.torrent.
                    if (localPath.startsWith("/root")) {
                        localPath = localPath.replace("/root", "");
                    }
                    loadTorrentInfo(localPath);
                }
            }

        } else if (StringUtils.isNotEmpty(magnetLink)) {
            isTorrentFile = false;
            presenter.applyMagnetInput(magnetLink, mHandler, mEditText);
        }
    }

    /**
     * Dims the window to half alpha before building the view. If the presenter returns no view,
     * the method returns without showing a popup.
     */
    public void showTorrentInfo(TorrentInfo torrentInfo) {
        PopupAlphaUtil.setBackgroundAlpha(this, 0.5f);
        View view = presenter.buildTorrentSelectView(torrentInfo, localPath, magnetLink, mEditText, isTorrentFile, torrentPath);
        if (view == null) {
            return;
        }
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        presenter.setPopupWindow(popupWindow);
        ColorDrawable dw = new ColorDrawable(Color.WHITE);//设置背景颜色
        popupWindow.setBackgroundDrawable(dw);
        // 设置动画
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        popupWindow.setOnDismissListener(() -> {
            popupWindow.dismiss();
        });
        // The popup is shown at the bottom of the window that holds the add_select view, offset by
        // ScreenUtil.getBottomOffset.
        popupWindow.showAtLocation((View) findViewById(R.id.add_select), Gravity.BOTTOM, 0, ScreenUtil.getBottomOffset(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Same contract as the picker launch: request code 1 and the first entry of the paths
        // extra.
        if (requestCode == 1 && resultCode == RESULT_OK) {//获取路径
            ArrayList<String> paths = data.getStringArrayListExtra("paths");
            String path = paths.get(0);//默认是一维的
            loadTorrentInfo(path);
        }
    }

    /**
     * The name keeps the last path segment and drops a .torrent extension, so
     * /sdcard/Download/movie.torrent gives movie and /data/abc gives abc. The file is copied to
     * FileCommon.TORRENT_FOLDER under that name plus .torrent. A failed copy is only printed, and
     * loading continues from the original path.
     */
    public void loadTorrentInfo(String path) {
        torrentPath = path;
        //截取种子路径的最后一部分：xxx/xxx/xx.torrent(会去掉.torrent扩展名)
        String torrentName;
        if (path.endsWith(".torrent")) {
            torrentName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
        } else {
            torrentName = path.substring(path.lastIndexOf("/") + 1, path.length());
        }
        try {
            TorrentScanner.copyFile(path, FileCommon.TORRENT_FOLDER + torrentName + ".torrent");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Inside the loading task, a null TorrentInfo posts nothing and leaves isTorrentFile
        // unchanged. Otherwise the info is sent as message 1 to mHandler.
        runWithLoading(() -> {
            TorrentInfo torrentInfo = XLTaskHelper.getInstance().getTorrentInfo(path);
            if (torrentInfo == null) {
                return;
            }
            Message msg = new Message();
            msg.what = 1;
            msg.obj = torrentInfo;
            mHandler.sendMessage(msg);
            isTorrentFile = true;
        });
    }


    /**
     * Undoes the half-alpha dim set in showTorrentInfo; callers check that popupWindow is non-null
     * first.
     */
    public void dismissPopup() {
        popupWindow.dismiss();
        PopupAlphaUtil.setBackgroundAlpha(this, 1f);
    }
}
