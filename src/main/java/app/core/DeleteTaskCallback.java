/*
 * Carries out the user's choice from the delete-task dialog. onResult stops the download task in
 * XLTaskHelper, then either deletes it with its saved files or keeps the files and writes a
 * RecordInfo built from the list item. In both cases it then cancels the stored task through
 * DownloadTaskDao and shows a success toast. The task, list item and context are fixed at
 * construction, and onCancel does nothing.
 */
package app.core;

import android.content.Context;

import app.dao.RecordDao;
import app.dao.DownloadTaskDao;

import bt.xh.com.btdownloadcloud.model.AddTaskInfo;
import bt.xh.com.btdownloadcloud.model.RecordInfo;
import bt.xh.com.btdownloadcloud.ui.adapter.DlInfoAdapter;

import com.xunlei.downloadlib.XLTaskHelper;

import java.util.Date;

public final class DeleteTaskCallback implements DialogUtils.SelectCallback{
    public final  AddTaskInfo taskInfo ;
    public final DlInfoAdapter.DlItemInfo itemInfo;
    public final Context context;
    public DeleteTaskCallback(AddTaskInfo taskInfo,DlInfoAdapter.DlItemInfo itemInfo,Context context){
        this.taskInfo = taskInfo;
        this.itemInfo = itemInfo;
        this.context = context;
    }

    @Override
    public void onResult(boolean deleteFiles) {
        // The task is stopped before either branch, so both choices leave it stopped.
        XLTaskHelper.getInstance().stopTask(taskInfo.getTaskId());
        // deleteFiles removes the task together with the files at its save path. Otherwise the
        // files are kept and a record of the removal is saved.
        if(deleteFiles){
            XLTaskHelper.getInstance().deleteTask(taskInfo.getTaskId(),taskInfo.getFileSavePath());
        }else {
            RecordInfo recordInfo = new RecordInfo();
            recordInfo.setFileName(itemInfo.getFileName());
            recordInfo.setFileSize(itemInfo.getSize());
            // The end time is the device-locale date text, the same form that
            // TaskItemFactory.completeTask writes.
            recordInfo.setEndTime(new Date().toLocaleString());
            // This links the record to the stored task by its database id (getId), not by the
            // library task id used above.
            recordInfo.setAddTaskId(taskInfo.getId());
            RecordDao.getInstance().saveRecord(recordInfo);
        }
        DownloadTaskDao.getInstance().cancelTask(taskInfo);
        ToastUtil.showLongToast(context,"删除成功");

    }

    @Override
    public void onCancel() {

    }
}
