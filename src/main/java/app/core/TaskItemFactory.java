/*
 * Helpers for the download list. completeTask moves a finished task out of the running state and
 * into the completed list. showDeleteDialog opens the confirm dialog wired to DeleteTaskCallback.
 * createItem builds a list row from a stored AddTaskInfo, using TorrentManager for the name and
 * formatting and XLTaskHelper for live size and speed.
 */
package app.core;

import android.content.Context;

import app.dao.CompleteDao;
import app.dao.DownloadTaskDao;

import bt.xh.com.btdownloadcloud.model.AddTaskInfo;
import bt.xh.com.btdownloadcloud.model.CompleteInfo;
import bt.xh.com.btdownloadcloud.ui.adapter.DlInfoAdapter;

import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

import java.util.Date;

public class TaskItemFactory {
    /**
     * 完成
     */
    public static synchronized void completeTask(AddTaskInfo taskInfo,DlInfoAdapter.DlItemInfo itemInfo){
        //停止下载
        XLTaskHelper.getInstance().stopTask(taskInfo.getTaskId());
        //改变任务状态
        DownloadTaskDao.getInstance().markTaskStopped(taskInfo.getId());
        //保存到完成列表
        CompleteInfo completeInfo = new CompleteInfo();
        completeInfo.setFileName(itemInfo.getFileName());
        completeInfo.setFileSize(itemInfo.getSize());
        completeInfo.setEndTime(new Date().toLocaleString());
        // Uses the stored task's database id, not the library task id that was stopped above.
        completeInfo.setAddTaskId(taskInfo.getId());
        CompleteDao.getInstance().saveComplete(completeInfo);
        //记录当前任务大小

       AppInfoUtil.putString("size_and_progress"+itemInfo.getAddTaskId(),itemInfo.getSize()+"//100");

    }

    /**
     * 显示删除任务对话框
     */
    public static void showDeleteDialog(Context context,AddTaskInfo taskInfo,DlInfoAdapter.DlItemInfo itemInfo){
        // The callback holds the task, item and context so that the user's choice can be carried
        // out when the dialog returns.
        DialogUtils.showCheckDialog(context,new DeleteTaskCallback(taskInfo,itemInfo,context));
    }

    /**
     * 创建一个item
     */
    public static DlInfoAdapter.DlItemInfo createItem(AddTaskInfo addTaskInfo) {
        try {
        DlInfoAdapter.DlItemInfo item = new DlInfoAdapter.DlItemInfo();
        item.setAddTaskId(addTaskInfo.getId());
        item.setFileName(TorrentManager.getInstance().getTorrentName(addTaskInfo.getTorrentPath()));

            // Any exception in this block, including a null task info, makes createItem return
            // null instead of a partly filled item, so callers must handle null.
            XLTaskInfo task = XLTaskHelper.getInstance().getTaskInfo(addTaskInfo.getTaskId());
            item.setSize(TorrentManager.getInstance().formatFileSize(task.mFileSize));
            // The speed text gets a "/s" suffix; for example, 2048 bytes gives "2.0 K/s".
            item.setSpeed(""+TorrentManager.getInstance().formatSpeed(task.mDownloadSpeed)+"/s");
            return item;
        }catch (Exception e){
            return null;
        }
    }
}
