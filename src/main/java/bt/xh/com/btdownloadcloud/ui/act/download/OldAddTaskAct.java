/*
 * Activity screen for adding a download task from a typed or pasted link, a picked .torrent file,
 * or a file path passed in by the launching intent. Each source ends in a parse step run under
 * runWithLoading, which hands the resulting TorrentInfo to mHandler as message 1. showPopup turns
 * such a TorrentInfo into a bottom sheet listing the torrent's files. The sheet's download button
 * passes a VIP check and calls downloadSelected, which branches on isTorrentFile to start either a
 * torrent or a magnet task. It then posts an AddTaskInfo over EventBus and finishes. State shared
 * between these steps lives in fields: torrentFilePath, isTorrentFile, the link text in mEditText
 * and popupWindow.
 */
package bt.xh.com.btdownloadcloud.ui.act.download;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.core.AppInfoUtil;
import app.core.DialogUtils;
import app.core.PopupAlphaUtil;
import app.core.ScreenUtil;
import app.core.ToastUtil;
import app.core.TorrentManager;
import app.core.TorrentScanner;
import app.core.VipService;
import app.dao.DownloadTaskDao;
import app.download.listener.OldAddTaskHandler;
import app.download.listener.SelectAllClickListener;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.common.global.FileCommon;
import bt.xh.com.btdownloadcloud.model.AddTaskInfo;
import bt.xh.com.btdownloadcloud.model.MessageEvent;
import bt.xh.com.btdownloadcloud.model.TorrentData;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.SearchAct;
import bt.xh.com.btdownloadcloud.ui.adapter.PopTorrentInfoAdapter;
import bt.xh.com.btdownloadcloud.ui.base.BaseActivity;

import butterknife.BindView;

import com.baidu.mobstat.StatService;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.TorrentInfo;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OldAddTaskAct extends BaseActivity {

    @BindView(R.id.edit)
    public EditText mEditText;
    @BindView(R.id.magnet_btn)
    public Button mMagnetBtn;
    @BindView(R.id.select_iv)
    public ImageView mSelectBtn;

    @BindView(R.id.iv_back)
    public ImageView mBackIv;
    @BindView(R.id.tv_title)
    public TextView mTitleTv;

    @BindView(R.id.search_lin)
    public LinearLayout mSearchLin; // 点击这里进入搜索资源界面

    public PopupWindow popupWindow;

    /**
     * Path of the torrent file last passed to handleFilePath; the torrent branch of
     * downloadSelected derives the task's record path and save folder from it and hands it to
     * addTorrentTask.
     */
    public String torrentFilePath;  // 种子文件路径

    // 其中一个不为空，表示从外部传过来打开种子
    public String filePath;  // 外部传入的文件所在目录
    public String fileName;
    public String importFilePath;  // 导入界面传递过来的文件路径
    /**
     * Chooses the branch in downloadSelected: set true once a torrent file has been parsed and
     * false once a link has been parsed, so whichever parse finished last decides how the selected
     * files are downloaded.
     */
    public boolean isTorrentFile = false;
    /**
     * Set only by a successful file-picker result; from then on handleFilePath rejects paths that
     * do not end in .torrent.
     */
    public boolean isFilePicked = false;
    public Intent intent;

    /**
     * Parse results arrive here as message 1 carrying a TorrentInfo, so they are handled through
     * the handler's queue instead of inside the loading task.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new OldAddTaskHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_old_add_task;
    }

    /**
     * Reads the launching intent; a directory plus file name and an import path are each checked
     * to lie outside the app's private data directory before being parsed as torrents, and a
     * magnet_url extra is parsed as a link. More than one of these can be present, and each one
     * found starts its own parse.
     */
    @Override
    public void initState(Bundle savedInstanceState) {
        mTitleTv.setText("");

        // 导入界面跳转过来的信息
        intent = getIntent();
        if (intent != null) {
            filePath = getIntent().getStringExtra("filePath");
            fileName = getIntent().getStringExtra("fileName");
            importFilePath = intent.getStringExtra("importFilePath");
        }
        if (!StringUtils.isEmpty(filePath) && !StringUtils.isEmpty(fileName) && filePath != null && fileName != null
                && !isInsideAppDataDir(filePath + "/" + fileName))
            handleFilePath(filePath + "/" + fileName);

        // 根据导入界面传递过来的文件路径重新加载
        if (importFilePath != null && !StringUtils.isEmpty(importFilePath)
                && !isInsideAppDataDir(importFilePath))
            handleFilePath(importFilePath);

        // 磁力链
        String link = getIntent().getStringExtra("magnet_url");
        if (StringUtils.isNotEmpty(link))
            handleMagnetLink(link);
    }

    /**
     * Resolves both paths to canonical form so that '..' segments and symbolic links cannot hide a
     * path inside the data directory; with data directory /data/app_dir, the path
     * /data/app_dir/../app_dir/f.torrent resolves to /data/app_dir/f.torrent and returns true. The
     * separator is appended so a sibling such as /data/app_dir2 is not matched by prefix.
     */
    private boolean isInsideAppDataDir(String path) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // If either path cannot be resolved it is treated as inside, so callers skip it rather
            // than parse it.
            return true;
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        mBackIv.setOnClickListener(view -> finish());

        // 解析输入框和粘贴的磁力链
        mMagnetBtn.setOnClickListener(v ->
                handleMagnetLink(mEditText.getText().toString().trim()));

        // 选取种子文件
        mSelectBtn.setOnClickListener(v -> {
            // Closes any open file sheet before launching the single-file picker; request code 1
            // is what onActivityResult checks for the result.
            try {
                if (popupWindow != null && popupWindow.isShowing()) {
                    dismissPopup();
                }
                ToastUtil.showLongToast(getApplication(),"请选择种子文件(.torrent)");
                new LFilePicker()
                        .withActivity(this)
                        .withRequestCode(1)
                        .withMutilyMode(false)
                        .withFileFilter(new String[]{".torrent"})
                        .withBackgroundColor("")
                        .withStartPath("/storage/emulated/0")
                        .start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // An OnKeyListener receives separate down and up events and keyPressCount grows on
                // every event, so for an Enter press arriving as counts 0 and 1 only the first
                // hides the keyboard and parses the input. Returning false lets the EditText still
                // process the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyPressCount % 2 == 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    handleMagnetLink(mEditText.getText().toString().trim());
                }
                keyPressCount++;
                return false;
            }
        });

        // 进入搜索资源界面
        mSearchLin.setOnClickListener(v -> {
            // Records a statistics event tagged with this screen as the source before moving to
            // the search screen; this screen is finished so back does not return to it.
            Map<String, String> mapEvent = new HashMap<String, String>();
            mapEvent.put("type", "addAct");
            StatService.onEvent(this, "open_search_new", "", 1, mapEvent);
            navigateTo(SearchAct.class);
            finish();
        });

    }

    public int keyPressCount = 0; // 按键计数，回车只在偶数次时处理


    @Override
    public void initPresenter() {

    }


    /**
     * 处理返回键逻辑
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open file sheet and consumes the key; only when no sheet is showing
        // does the activity handle back normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindow != null && popupWindow.isShowing()) {
                dismissPopup();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Guards against a resume before the views have been bound.
        if (mEditText == null)
            return;
        try {
            String clipboardText = AppInfoUtil.getClipboardText(OldAddTaskAct.this);
            // Only clipboard text starting with magnet prompts; the lookup is inside the try, so a
            // failure reading the clipboard is logged and no dialog appears.
            if (!clipboardText.startsWith("magnet"))
                return;

            // The current text is stored as the last seen value before the comparison, so one
            // copied link prompts once and not on every resume; confirming the dialog fills the
            // input and parses the link directly.
            String lastClipboardText = AppInfoUtil.getStringOrDefault("", "");
            AppInfoUtil.putString("", clipboardText);
            if (lastClipboardText.equals(clipboardText)) {
                return;
            } else {
                DialogUtils.createCommonDialog(this, "您复制了一个下载链接，是否进行下载？", () -> {
                    mEditText.setText(clipboardText);
                    parseMagnet(clipboardText);
                }).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // A showing sheet is dismissed and dropped on pause so no popup window stays attached
        // while the activity is in the background; showPopup creates a new one next time.
        if (popupWindow != null && popupWindow.isShowing()) {
            dismissPopup();
            popupWindow = null;
        }
    }

    /**
     * 销毁pop
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity, outside the popup window, close the sheet and restore
        // full brightness.
        if (popupWindow != null && popupWindow.isShowing()) {
            dismissPopup();
            popupWindow = null;
        }
        return super.onTouchEvent(event);
    }


    /**
     * 处理输入的url
     */
    public final void handleMagnetLink(String url) {
        // Empty input stops with a toast before anything is parsed.
        if (StringUtils.isEmpty(url)) {
            ToastUtil.showLongToast(this, "");
            return;
        }

        if (url.startsWith(""))
            url = "" + url;

        if (!url.startsWith("") && !url.startsWith("thunder"))
            url = "" + url;

        // The link is written back into the input because downloadSelected later reads the link to
        // download from mEditText, not from the parsed result.
        mEditText.setText(url);
        parseMagnet(url);
    }

    /**
     * 解析输入
     */
    public final void parseMagnet(String magnet) {
        // Fetching link metadata runs inside runWithLoading; an exception from the fetch shows a
        // toast, and a null result ends silently with no sheet.
        runWithLoading(() -> {
            TorrentInfo torrentInfo;
            try {
                torrentInfo = TorrentManager.getInstance().fetchMagnetInfo(magnet);
            } catch (Exception e) {
                ToastUtil.showLongToast(this, "请输入正确的链接");
                return;
            }
            if (torrentInfo == null)
                return;
            // The flag is cleared before the message is sent so a later download from this sheet
            // takes the magnet branch.
            isTorrentFile = false;
            Message msg = new Message();
            msg.what = 1;
            msg.obj = torrentInfo;
            mHandler.sendMessage(msg);
        });
    }

    /**
     * 展示底部popupwindow
     */
    public void showPopup(TorrentInfo torrentInfo) {
        // The window is dimmed before the view is built; buildPopupView restores full alpha itself
        // when it returns null, so the early return leaves no dimmed screen.
        PopupAlphaUtil.setBackgroundAlpha(this, 0.5f);
        View view = buildPopupView(torrentInfo);

        if (view == null)
            return;

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        popupWindow.setBackgroundDrawable(dw);

        // Slides in with the pop_popfromdown style and is placed at the bottom of the window
        // holding the select button, raised by the offset ScreenUtil.getBottomOffset computes.
        popupWindow.setAnimationStyle(R.style.pop_popfromdown);
        popupWindow.setOnDismissListener(() -> popupWindow.dismiss());

        // 显示在底部
        popupWindow.showAtLocation((View) findViewById(R.id.select_iv), Gravity.BOTTOM, 0,
                ScreenUtil.getBottomOffset(OldAddTaskAct.this));
    }


    public final View buildPopupView(TorrentInfo torrentInfo) {

        List<TorrentData> data = new ArrayList<>();
        TorrentFileInfo[] subFileInfos = torrentInfo.mSubFileInfo;
        // Returns null when the torrent info has no sub-file array, after undoing the dimming
        // applied by showPopup.
        if (subFileInfos == null) {
            PopupAlphaUtil.setBackgroundAlpha(this, 1.0F);
            return null;
        }
        for (TorrentFileInfo torrentFileInfo : subFileInfos) {
            // Sub-files without a name are left out, so the list can be shorter than mSubFileInfo;
            // each kept entry stores the file's own mFileIndex as its position.
            if (torrentFileInfo.mFileName != null) {
                TorrentData torrentData = new TorrentData();
                torrentData.setName(torrentFileInfo.mFileName);
                torrentData.setSize(torrentFileInfo.mFileSize);
                torrentData.setPosition(torrentFileInfo.mFileIndex);
                data.add(torrentData);
            }
        }

        // 展示的view
        View view = LayoutInflater.from(this).inflate(R.layout.pop_torrent_info, null);
        @SuppressLint("WrongViewCast")
        RecyclerView torrentFileRv = view.findViewById(R.id.pop_info_re);
        PopTorrentInfoAdapter popTorrentInfoAdapter = new PopTorrentInfoAdapter(data, this);
        torrentFileRv.setAdapter(popTorrentInfoAdapter);
        torrentFileRv.setLayoutManager(new LinearLayoutManager(this));


        // 下载
        Button fBtn = view.findViewById(R.id.button);

        // 全选
        TextView selectAllTv = view.findViewById(R.id.select_tv);
        selectAllTv.setOnClickListener(new SelectAllClickListener(this, popTorrentInfoAdapter, selectAllTv));

        // 确定下载
        fBtn.setOnClickListener(v -> {
            // Download is gated by VipService.checkVipStatus with the trial-limit message;
            // downloadSelected runs only from its result callback and gets the number of listed
            // files so it can detect an empty selection.
            try {
                VipService.getInstance().checkVipStatus(this, result ->
                                downloadSelected(popTorrentInfoAdapter, data.size()),
                        "您的试用次数已到，快来开通专业版吧", "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        return view;
    }

    /**
     * Builds the comma-joined list of unselected positions, rejects the request when nothing is
     * selected or the same torrent record path already has an active task, and otherwise starts
     * the task through XLTaskHelper or TorrentManager.
     */
    public final void downloadSelected(PopTorrentInfoAdapter popTorrentInfoAdapter, int dataSize){
        StatService.onEvent(this, "download_all", "", 1);
        StatService.onEvent(this, "open_old_add_task", "", 1);

        int[] deselectIndexs = popTorrentInfoAdapter.getUnselectedPositions();


        // Every listed file unselected means nothing to download; with 3 files and unselected
        // positions [0, 1, 2] the lengths match and only a toast is shown.
        if (deselectIndexs.length == dataSize) {
            ToastUtil.showLongToast(this, "您还没有选择需要下载的资源");
            return;
        }
        String magnet = mEditText.getText().toString().trim();

        String fileSavePath = null;
        String deselectStr = ""; // 不下载列表
        String torrentPath = null;
        long taskId = 0L;
        // Each index is followed by a comma, so unselected positions [0, 2] give 0,2, and no
        // unselected positions give an empty string.
        for (int i : deselectIndexs) {
            deselectStr += i + ",";
        }

        // 种子下载
        if (isTorrentFile) {
            StatService.onEvent(this, "torrent_download", "", 1);
            try {
                torrentPath = FileCommon.TORRENT_FOLDER +
                        TorrentManager.getInstance().getFileNameFromPath(torrentFilePath);

                if (DownloadTaskDao.getInstance().hasActiveTask(torrentPath)) {
                    ToastUtil.showLongToast(this, "该种子正在下载中~");
                    return;
                }
                // The unselection list becomes part of the save folder name, so the same torrent
                // with a different selection lands in a different folder: with name N and
                // unselected [0, 2] the folder is the save path, then N, then 0,2,/.
                fileSavePath = FileCommon.getSavePath()
                        + TorrentManager.getInstance().getFileNameFromPath(torrentFilePath);
                fileSavePath += deselectStr + "/";

                // 这里一定要创建文件夹
                TorrentManager.getInstance().ensureDir(fileSavePath);

                // addTorrentTask gets the original torrent path and the unselected indexes; any
                // exception in this branch shows a failure toast and leaves the sheet open.
                taskId = XLTaskHelper.getInstance().addTorrentTask(torrentFilePath, fileSavePath,
                        deselectIndexs);

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showLongToast(this, "添加下载任务失败");
                return;
            }
            //磁力链接下载
        } else {
            // The magnet branch has no try block; its record path comes from the name
            // TorrentManager derives from the link, and TorrentManager prepares the save folder
            // and adds the task.
            StatService.onEvent(this, "magnet_download", "", 1);
            torrentPath = FileCommon.TORRENT_FOLDER +
                    TorrentManager.getInstance().getFileNameFromLink(magnet);
            if (DownloadTaskDao.getInstance().hasActiveTask(torrentPath)) {
                ToastUtil.showLongToast(this, "该种子正在下载中~");
                return;
            }

            fileSavePath = TorrentManager.getInstance().prepareSaveDir(magnet, deselectStr);
            taskId = TorrentManager.getInstance().addMagnetTorrentTask(magnet, deselectIndexs, deselectStr);
        }

        // The sheet closes only after a task was added; the early returns above keep it open.
        dismissPopup();

        AddTaskInfo addTaskInfo = new AddTaskInfo();
        addTaskInfo.setDeselectIndexs(deselectStr);
        addTaskInfo.setTaskId(taskId);
        addTaskInfo.setFileSavePath(fileSavePath);
        addTaskInfo.setTorrentPath(torrentPath);

        // Inside runWithLoading the task info is queried by id, then the AddTaskInfo is posted on
        // the default EventBus under the showDownloadInfo%%% tag and this screen finishes.
        runWithLoading(() -> {
            XLTaskHelper.getInstance().getTaskInfo(addTaskInfo.getTaskId());

            EventBus.getDefault().post(new MessageEvent("showDownloadInfo%%%", addTaskInfo));
            finish();
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the picker started from the select button; in single mode only
        // the first returned path is used, and isFilePicked makes handleFilePath insist on a
        // .torrent extension.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                isFilePicked = true;
                List<String> paths = data.getStringArrayListExtra("paths");
                torrentFilePath = paths.get(0);
                handleFilePath(torrentFilePath);
            }
        }
    }

    /**
     * 处理sd卡的种子文件
     */
    public void handleFilePath(String filePath) {
        torrentFilePath = filePath;
        String torrentFileName = null;
        // Picked files must end in .torrent, and the name is the text between the last slash and
        // the last dot, so /sdcard/a/movie.torrent gives movie.
        if (isFilePicked) {
            if (!filePath.endsWith(".torrent")) {
                ToastUtil.showLongToast(this, "文件格式不对，无法解析");
                return;
            }
            torrentFileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));

            // 解析种子文件
            parseTorrentFile(filePath, torrentFileName);
        } else {
            // Paths from the intent are accepted with any ending; without .torrent the whole last
            // segment is the name, so /sdcard/a/movie gives movie.
            if (filePath.endsWith(".torrent")) {
                torrentFileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
            } else {
                torrentFileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
            }
            // 解析种子文件
            parseTorrentFile(filePath, torrentFileName);
        }
    }


    /**
     * 解析种子文件
     */
    public void parseTorrentFile(final String filePath, String fileName) {

        // 将选中的种子复制到指定目录
        try {
            // A copy named after the file goes into the torrent folder; a failed copy is only
            // logged, since parsing below reads the original path.
            TorrentScanner.copyFile(filePath, FileCommon.TORRENT_FOLDER + fileName + ".torrent");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null TorrentInfo ends the task with no sheet and leaves isTorrentFile unchanged.
        runWithLoading(() -> {
            TorrentInfo torrentInfo = XLTaskHelper.getInstance().getTorrentInfo(filePath);
            if (torrentInfo == null)
                return;
            Message msg = new Message();
            msg.what = 1;
            msg.obj = torrentInfo;
            mHandler.sendMessage(msg);

            // Set after the message is queued; downloadSelected reads it only when the user
            // presses download in the sheet.
            isTorrentFile = true;
        });
    }

    /**
     * 将弹出框消失，同时需要保证当前的界面为亮模式
     */
    public void dismissPopup() {
        // Expects popupWindow to be set; restoring alpha to 1.0 undoes the 0.5 dimming from
        // showPopup.
        popupWindow.dismiss();
        PopupAlphaUtil.setBackgroundAlpha(this, 1.0f);
    }
}
