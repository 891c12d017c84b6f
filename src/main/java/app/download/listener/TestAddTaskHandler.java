/*
 * Main-thread handler for the test add-task screen. A message with what == 1 must carry a
 * TorrentInfo, which is shown in that activity's torrent popup.
 */
package app.download.listener;

import android.os.Handler;
import android.os.Message;

import bt.xh.com.btdownloadcloud.ui.act.download.TestAddTaskAct;

import com.xunlei.downloadlib.parameter.TorrentInfo;

public class TestAddTaskHandler extends Handler {
    public final TestAddTaskAct mTestAddTaskAct;
    public TestAddTaskHandler(TestAddTaskAct testAddTask) {
        mTestAddTaskAct = testAddTask;
    }
    @Override
    public void handleMessage(Message msg) {
        // Errors from the cast or the popup are caught and printed, so other messages are still
        // handled.
        if (msg.what == 1) {
            try {
                TorrentInfo info = (TorrentInfo) msg.obj;
                mTestAddTaskAct.showTorrentPopup(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.handleMessage(msg);
    }
}
