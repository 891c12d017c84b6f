/*
 * Main-thread handler for the old add-task screen. A message with what == 1 must carry a
 * TorrentInfo, which is passed to showPopup so the user can pick files.
 */
package app.download.listener;

import android.os.Handler;
import android.os.Message;

import bt.xh.com.btdownloadcloud.ui.act.download.OldAddTaskAct;

import com.xunlei.downloadlib.parameter.TorrentInfo;

/**
 * 从xl初始化种子文件信息
 */
public class OldAddTaskHandler extends Handler {
    public final OldAddTaskAct mOldAddTaskAct;

    public OldAddTaskHandler(OldAddTaskAct oldAddTaskAct) {
        mOldAddTaskAct = oldAddTaskAct;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other what values skip straight to the base handler; errors from the cast or the popup
        // are printed, not thrown.
        if (msg.what == 1) {
            try {
                TorrentInfo info = (TorrentInfo) msg.obj;
                mOldAddTaskAct.showPopup(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.handleMessage(msg);
    }
}
