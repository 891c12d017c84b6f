/*
 * Callback for the delete confirmation dialog on the download detail screen. On confirm it stops
 * the xl task and then either deletes the task with its files, or, when files are kept, saves a
 * RecordInfo built from the screen's name and size text. Both branches then cancel the stored
 * task, show a toast and close the activity.
 */
package app.download.listener;

import app.core.DialogUtils;
import app.core.ToastUtil;
import app.dao.DownloadTaskDao;
import app.dao.RecordDao;

import bt.xh.com.btdownloadcloud.model.RecordInfo;
import bt.xh.com.btdownloadcloud.ui.act.download.DlDetailAct;

import com.xunlei.downloadlib.XLTaskHelper;

import java.util.Date;

public class DeleteConfirmListener implements DialogUtils.SelectCallback {
    public final DlDetailAct mDlDetailAct;
    public DeleteConfirmListener(DlDetailAct dlDetailAct) {
        mDlDetailAct = dlDetailAct;
    }

    /**
     * The task is stopped first in both branches, so the engine has stopped it before it is
     * deleted or recorded.
     */
    @Override
    public void onResult(boolean deleteFiles) {
        // 停止任务
        XLTaskHelper.getInstance().stopTask(DlDetailAct.getAddTaskInfo(mDlDetailAct).getTaskId());

        // 当期记录是：是否删除文件
        if (deleteFiles) {   // 如果删除文件，则直接删除
            XLTaskHelper.getInstance().deleteTask(
                    DlDetailAct.getAddTaskInfo(mDlDetailAct).getTaskId(),
                    DlDetailAct.getAddTaskInfo(mDlDetailAct).getFileSavePath());
        } else {
            // 保存删除记录
            RecordInfo record = new RecordInfo();
            // Name and size are read from the on-screen text views, so the record holds the
            // displayed, already formatted strings.
            record.setFileName(mDlDetailAct.mNameTv.getText().toString());
            record.setFileSize(mDlDetailAct.mSizeTv.getText().toString());
            record.setEndTime(new Date().toLocaleString());

            // This links the record to the stored task through its database id, not the xl task
            // id.
            record.setAddTaskId(DlDetailAct.getAddTaskInfo(mDlDetailAct).getId());

            RecordDao.getInstance().saveRecord(record);
        }
        // Runs after either branch, so the stored task is cancelled whether or not files were
        // deleted.
        DownloadTaskDao.getInstance().cancelTask(DlDetailAct.getAddTaskInfo(mDlDetailAct));
        ToastUtil.showLongToast(mDlDetailAct, "删除成功");
        mDlDetailAct.finish();
    }

    @Override
    public void onCancel() {

    }
}
