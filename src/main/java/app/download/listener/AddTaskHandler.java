/*
 * Main-thread handler that receives torrent details parsed from the xl library and hands them to
 * AddTaskAct for display. Only messages with what == 1 are used, and their obj must be a
 * TorrentInfo.
 */
package app.download.listener;

import android.os.Handler;
import android.os.Message;

import bt.xh.com.btdownloadcloud.ui.act.download.AddTaskAct;

import com.xunlei.downloadlib.parameter.TorrentInfo;

/**
 * 从xl初始化种子文件信息
 */
public class AddTaskHandler extends Handler {
    public final AddTaskAct mAddTaskAct;
    public AddTaskHandler(AddTaskAct addTaskAct) {
        mAddTaskAct = addTaskAct;
    }
    @Override
    public void handleMessage(Message msg) {
        // A wrong obj type or an error inside showTorrentInfo is caught and printed, so one bad
        // message cannot crash the handler.
        if (msg.what == 1) {
            try {
                TorrentInfo info = (TorrentInfo) msg.obj;
                mAddTaskAct.showTorrentInfo(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.handleMessage(msg);
    }
}
