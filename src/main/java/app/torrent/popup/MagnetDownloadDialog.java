/*
 * Runs the add-download flow for magnet and torrent links inside a popup. Clipboard text enters
 * through extractMagnet and typed text through applyMagnetInput. Both reach fetchTorrentInfo,
 * which resolves the link on a loading task and sends the resulting TorrentInfo to the caller's
 * Handler. The caller builds the file picker with buildTorrentSelectView. Its download button
 * leads, through the VIP check in onConfirmDownload, to startDownload, which adds the task, posts
 * an AddTaskInfo on EventBus and finishes the activity. setPopupWindow must be called before
 * startDownload, and release clears both references, so it belongs after the last use.
 */
package app.torrent.popup;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.core.TorrentManager;
import app.core.FileNameFilter;
import app.core.VipService;
import app.core.AppInfoUtil;
import app.core.ShareUtil;
import app.core.ToastUtil;
import app.core.PopupAlphaUtil;

import app.dao.DownloadTaskDao;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.common.global.FileCommon;
import bt.xh.com.btdownloadcloud.model.AddTaskInfo;
import bt.xh.com.btdownloadcloud.model.MessageEvent;
import bt.xh.com.btdownloadcloud.model.TorrentData;
import bt.xh.com.btdownloadcloud.ui.adapter.PopTorrentInfoAdapter;
import bt.xh.com.btdownloadcloud.ui.base.BaseActivity;

import com.baidu.mobstat.StatService;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.TorrentInfo;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MagnetDownloadDialog {
    /**
     * The popup that hosts the picker; startDownload dismisses it once a task id has been
     * obtained.
     */
    public PopupWindow popupWindow;
    /**
     * fetchTorrentInfo and startDownload cast this to BaseActivity to use runWithLoading.
     */
    public Activity activity;
    public void setPopupWindow(PopupWindow window) {
        this.popupWindow = window;
    }
    public MagnetDownloadDialog(Activity activity) {
        this.activity = activity;
    }

    public void release() {
        try {
            this.activity = null;
            this.popupWindow = null;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Returns the link only if it starts with a magnet or wind prefix and differs from the text
     * saved on the previous call. Share text with the known prefix is first reduced to its URL.
     * Otherwise it returns null, including when an exception occurs (for example, on null input).
     */
    public String extractMagnet(String clipText) {
        boolean sameAsLast;
        try {
            if (clipText.startsWith("分享一个很棒的资源给你")) {
                clipText = ShareUtil.extractShareUrl(clipText);
            }
            if (!clipText.startsWith("magnet") && !clipText.startsWith("wind?:")) {
                return null;
            }
            // Remember the last clipboard link so the same one is not offered twice
            String lastClipText = AppInfoUtil.getStringOrDefault("", "");
            // The text is saved before the comparison, so two calls with the same text return the
            // link the first time and null the second.
            AppInfoUtil.putString("", clipText);
            sameAsLast = lastClipText.equals(clipText);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (sameAsLast) {
            return null;
        }
        return clipText;
    }

    public void fetchTorrentInfo(String magnetStr, Handler handler) {
        // A wind link loses its prefix and its last character; "wind?:abcX" becomes "abcX" and
        // then "abc". Input equal to the bare prefix leaves an empty string, and substring(0, -1)
        // on it throws.
        if (magnetStr.startsWith("wind?:")) {
            magnetStr = magnetStr.replace("wind?:", "");
            magnetStr = magnetStr.substring(0, magnetStr.length() - 1);
            StatService.onEvent(this.activity, "wind_download", "", 1);
        }
        // A final copy is needed because magnetStr is reassigned above and a lambda can capture
        // only effectively final locals.
        String finalMagnetStr = magnetStr;
        ((BaseActivity) this.activity).runWithLoading(() -> {
            TorrentInfo torrentInfoByMagnet;
            try {
                // On an exception only a toast is shown, and a null result returns silently; in
                // neither case does the handler get a message.
                torrentInfoByMagnet = TorrentManager.getInstance().fetchMagnetInfo(finalMagnetStr);
            } catch (Exception e) {
                ToastUtil.showShortToast(this.activity, "该链接无法下载");
                return;
            }
            if (torrentInfoByMagnet == null) {
                return;
            }
            Message msg = new Message();
            // The caller's Handler recognises the result by what = 1, with the TorrentInfo as obj.
            msg.what = 1;
            msg.obj = torrentInfoByMagnet;
            handler.sendMessage(msg);
        });
    }

    /**
     * Empty input shows a toast and stops. Otherwise the adjusted text is written back into the
     * edit text before fetching, and startDownload later reads the link from there.
     */
    public void applyMagnetInput(String magnetStr, Handler handler, EditText mEditText) {
        if (StringUtils.isEmpty(magnetStr)) {
            ToastUtil.showLongToast(this.activity, "");
            return;
        }
        if (magnetStr.startsWith("")) {
            magnetStr = "" + magnetStr;
        }
        if (!magnetStr.startsWith("") && !magnetStr.startsWith("thunder")
                && !magnetStr.startsWith("wind")) {
            magnetStr = "" + magnetStr;
        }
        mEditText.setText(magnetStr);
        this.fetchTorrentInfo(magnetStr, handler);
    }

    /**
     * deselectIndexs lists the positions the user left unchecked; if its length equals dataSize,
     * nothing is selected and the method stops before any task is created.
     */
    public void startDownload(int[] deselectIndexs, EditText mEditText, int dataSize, boolean bDownloadType, String path) {
        StatService.onEvent(this.activity, "download_all", "", 1);
        if (deselectIndexs.length == dataSize) {
            ToastUtil.showLongToast(this.activity, "您还没有选择需要下载的资源");
            return;
        }
        String magnet = mEditText.getText().toString().trim();
        if (magnet.startsWith("wind?:")) {
            magnet = magnet.replace("wind?:", "");
            magnet = magnet.substring(0, magnet.length() - 1);
        }
        String fileSavePath = null;
        String torrentPath = null;
        long taskId = 0L;
        // Comma separated list of the deselected file indexes
        String deselectStr = "";
        // For example {0, 3} gives "0,3," with a trailing comma, and an empty array gives an empty
        // string.
        for (int index : deselectIndexs) {
            deselectStr = deselectStr + index + ",";
        }
        // Both branches build torrentPath from the link's file name and stop if DownloadTaskDao
        // reports an active task for it, so the same torrent is not added twice.
        if (bDownloadType) {
            StatService.onEvent(this.activity, "torrent_download", "", 1);
            try {
                torrentPath = FileCommon.TORRENT_FOLDER + TorrentManager.getInstance().getFileNameFromPath(path);
                if (DownloadTaskDao.getInstance().hasActiveTask(torrentPath)) {
                    ToastUtil.showLongToast(this.activity, "该种子正在下载中~");
                    return;
                }
                fileSavePath = FileCommon.getSavePath() + TorrentManager.getInstance().getFileNameFromPath(path);
                // The deselect list is appended to the folder name, so file name "x" with "0,3,"
                // saves under getSavePath() + "x0,3,/", and a different selection of the same
                // torrent gets its own folder.
                fileSavePath = fileSavePath + deselectStr + "/";
                TorrentManager.getInstance().ensureDir(fileSavePath);
                taskId = XLTaskHelper.getInstance().addTorrentTask(path, fileSavePath, deselectIndexs);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showLongToast(this.activity, "添加下载任务失败");
                return;
            }
        } else {
            // Unlike the torrent branch, this branch has no catch, so its exceptions reach whoever
            // called startDownload.
            StatService.onEvent(this.activity, "magnet_download", "", 1);
            torrentPath = FileCommon.TORRENT_FOLDER + TorrentManager.getInstance().getFileNameFromLink(magnet);
            if (DownloadTaskDao.getInstance().hasActiveTask(torrentPath)) {
                ToastUtil.showLongToast(this.activity, "该种子正在下载中~");
                return;
            }
            fileSavePath = TorrentManager.getInstance().prepareSaveDir(magnet, deselectStr);
            taskId = TorrentManager.getInstance().addMagnetTorrentTask(magnet, deselectIndexs, deselectStr);
        }
        // The popup is dismissed and the dimmed background restored only after a task was added;
        // the early returns above leave the popup open.
        this.popupWindow.dismiss();
        PopupAlphaUtil.setBackgroundAlpha(this.activity, 1.0F);
        AddTaskInfo addTaskInfo = new AddTaskInfo();
        addTaskInfo.setDeselectIndexs(deselectStr);
        addTaskInfo.setTaskId(taskId);
        addTaskInfo.setFileSavePath(fileSavePath);
        addTaskInfo.setTorrentPath(torrentPath);
        ((BaseActivity) this.activity).runWithLoading(() -> {
            XLTaskHelper.getInstance().getTaskInfo(addTaskInfo.getTaskId());
            EventBus.getDefault().post(new MessageEvent("showDownloadInfo%%%", addTaskInfo));
            activity.finish();
        });
    }

    /**
     * Returns null, after restoring the background alpha, when the info has no sub-file array;
     * otherwise it returns the inflated picker with its listeners already attached.
     */
    public View buildTorrentSelectView(TorrentInfo torrentInfoByMagnet, String outsideTorrent, String outsideMagnet, EditText mEditText, boolean bDownloadType, String path) {
        List<TorrentData> data = new ArrayList<>();
        TorrentFileInfo[] subFileInfo = torrentInfoByMagnet.mSubFileInfo;
        if (subFileInfo == null) {
            PopupAlphaUtil.setBackgroundAlpha(this.activity, 1.0F);
            ToastUtil.showLongToast(this.activity, "该资源好像已经失效了~");
            return null;
        }
        for (TorrentFileInfo fileInfo : subFileInfo) {
            // Nameless entries are always skipped; on a no-video channel, entries whose names pass
            // the video check are skipped too, so row count can be lower than the torrent's file
            // count.
            if (fileInfo.mFileName != null
                    && (!AppInfoUtil.isNoVideoChannel() || !FileNameFilter.isVideo(fileInfo.mFileName))) {
                TorrentData torrentData = new TorrentData();
                torrentData.setName(fileInfo.mFileName);
                torrentData.setSize(fileInfo.mFileSize);
                // Each row keeps the torrent's own file index as its position, not its row number,
                // since skipped entries leave gaps.
                torrentData.setPosition(fileInfo.mFileIndex);
                data.add(torrentData);
            }
        }

        View contentView = LayoutInflater.from(this.activity).inflate(R.layout.pop_torrent_files, null);
        RecyclerView torrentRv = contentView.findViewById(R.id.pop_torrent_rv);
        PopTorrentInfoAdapter popTorrentInfoAdapter = new PopTorrentInfoAdapter(data, this.activity);
        torrentRv.setAdapter(popTorrentInfoAdapter);
        torrentRv.setLayoutManager(new LinearLayoutManager(this.activity));
        Button downloadBtn = contentView.findViewById(R.id.pop_torrent_download_btn);
        TextView selectTv = contentView.findViewById(R.id.pop_torrent_select_tv);
        // The current label tells the adapter whether to select all or none, and the label is
        // swapped afterwards.
        selectTv.setOnClickListener(view -> {
            popTorrentInfoAdapter.selectAllOrNone(selectTv.getText().toString());
            selectTv.setText(selectTv.getText().toString().equals("") ? "" : "");
        });
        downloadBtn.setOnClickListener(new DownloadClickListener(this, outsideTorrent, outsideMagnet, popTorrentInfoAdapter, mEditText, data, bDownloadType, path));
        return contentView;
    }

    public void onConfirmDownload(String outsideTorrent, String outsideMagnet, PopTorrentInfoAdapter popTorrentInfoAdapter, EditText mEditText, List data, boolean bDownloadType, String path, View v) {
        StatService.onEvent(this.activity, "opentestact", "", 1);

        try {
            // Only one source event is logged: an outside torrent takes precedence over an outside
            // magnet, and neither is logged if both are empty.
            if (StringUtils.isNotEmpty(outsideTorrent)) {
                StatService.onEvent(this.activity, "outside_torrent", "", 1);
            } else if (StringUtils.isNotEmpty(outsideMagnet)) {
                StatService.onEvent(this.activity, "outside_magnet_and_thunder", "", 1);
            }

            // startDownload runs from the VipService callback; this try covers only code run
            // synchronously inside this call.
            VipService.getInstance().checkVipStatus(this.activity,
                    result -> startDownload(popTorrentInfoAdapter.getUnselectedPositions(), mEditText, data.size(), bDownloadType, path),
                    "您的试用次数已到，快来开通专业版吧", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
