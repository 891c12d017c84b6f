/*
 * Polling handler for the download detail screen. Each message with what == 1 carries an
 * AddTaskInfo. It queries XLTaskHelper for that task's live info, updates the progress, speed text
 * and local file list, then posts the same obj again one second later through the activity's
 * handler. The loop runs for as long as messages keep arriving and the layout is still there.
 */
package app.download.listener;

import android.os.Handler;
import android.os.Message;

import app.core.TorrentManager;

import bt.xh.com.btdownloadcloud.model.AddTaskInfo;
import bt.xh.com.btdownloadcloud.ui.act.download.DlDetailAct;

import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

/**
 * 实时刷新下载状态：进度、速度等
 */
public class DlDetailHandler extends Handler {
    public final DlDetailAct mDlDetailAct;
    public DlDetailHandler(DlDetailAct dlDetail) {
        super();
        this.mDlDetailAct = dlDetail;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // A null layout ends the loop, because the return comes before the message is posted
            // again.
            if (mDlDetailAct.mReLayout == null) {
                return;
            }
            AddTaskInfo addTaskInfo = (AddTaskInfo) msg.obj;
            XLTaskInfo taskInfo = XLTaskHelper.getInstance().getTaskInfo(addTaskInfo.getTaskId());

            DlDetailAct.invokeUpdateProgress(mDlDetailAct, taskInfo);
            mDlDetailAct.mSpeedTv.setText(TorrentManager.getInstance().formatSpeed(taskInfo.mDownloadSpeed) + "/s");

            DlDetailAct.invokeShowLocalFiles(mDlDetailAct, addTaskInfo.getTaskId(), addTaskInfo.getFileSavePath());

            // The next tick reuses msg.obj, so every poll tracks the same task with a 1000 ms gap.
            DlDetailAct.getHandler(mDlDetailAct).sendMessageDelayed(DlDetailAct.getHandler(mDlDetailAct).obtainMessage(
                    1, msg.obj), 1000);
        }
    }
}
