/*
 * Drives the main screen's download list against the download engine. startTask adds a torrent
 * task to the engine, saving into a folder named after the torrent. addTask then posts the task on
 * the EventBus the way the add screens do, and waits until the DAO has given it a row id. The
 * tests cover pausing and resuming, opening screens, deleting with or without files, and the start
 * job that moves finished tasks to the complete list.
 */
package bt.xh.com.btdownloadcloud.ui.fg;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import app.dao.CompleteDao;
import app.dao.DownloadTaskDao;
import app.dao.RecordDao;
import app.dialog.SelectDialog;

import bt.xh.com.btdownloadcloud.AppTest;
import bt.xh.com.btdownloadcloud.StartApp;
import bt.xh.com.btdownloadcloud.Torrents;
import bt.xh.com.btdownloadcloud.common.global.FileCommon;
import bt.xh.com.btdownloadcloud.model.AddTaskInfo;
import bt.xh.com.btdownloadcloud.model.MessageEvent;
import bt.xh.com.btdownloadcloud.ui.act.MainAct;
import bt.xh.com.btdownloadcloud.ui.act.MainActTest;
import bt.xh.com.btdownloadcloud.ui.act.download.DlDetailAct;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.HelpAct;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.SearchAct;
import bt.xh.com.btdownloadcloud.ui.adapter.DlInfoAdapter;

import com.xunlei.downloadlib.XLTaskHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadFgTest extends AppTest {
    public File seed;

    @Before
    public void seedFolder() throws Exception {
        // Torrents made in the seed folder run to completion in the start-job test. Torrents made
        // in plain temporary folders stay at 0 B/s.
        seed = newSeedFolder();
    }

    public static AddTaskInfo startTask(File torrent) {
        // The save folder is the save path, the torrent's file name and a slash. For example,
        // film.torrent goes to <save path>film.torrent/.
        String save = FileCommon.getSavePath() + torrent.getName() + "/";
        AddTaskInfo info = new AddTaskInfo();
        info.setTaskId(XLTaskHelper.getInstance().addTorrentTask(torrent.getPath(), save, new int[0]));
        info.setFileSavePath(save);
        info.setTorrentPath(torrent.getPath());
        return info;
    }

    /**
     * What the add screens do once the files are chosen: start the engine task and post it to the
     * open main screen's download list.
     */
    public static AddTaskInfo addTask(File torrent) {
        AddTaskInfo info = startTask(torrent);
        // The "showDownloadInfo%%%" event makes the open main screen store the task and show it in
        // its list.
        EventBus.getDefault().post(new MessageEvent("showDownloadInfo%%%", info));
        // findTaskId gives 0 until the row exists. The polled id is then copied into info so later
        // deletes and completions match it.
        waitFor(() -> DownloadTaskDao.getInstance().findTaskId(info) != 0, 5000);
        info.setId(DownloadTaskDao.getInstance().findTaskId(info));
        return info;
    }

    public static DlInfoAdapter.DlInfoViewHolder row(MainAct main) {
        // Waits for exactly one row, so callers must keep at most one task in the list when they
        // use it.
        waitFor(() -> main.downloadFg.mRv.getChildCount() == 1, 5000);
        return (DlInfoAdapter.DlInfoViewHolder) main.downloadFg.mRv.getChildViewHolder(main.downloadFg.mRv.getChildAt(0));
    }

    /**
     * Returns the class of the next started activity, as MainActTest.nextStarted works it out.
     */
    public static Class<?> next() throws ClassNotFoundException {
        return MainActTest.nextStarted();
    }

    @Test
    public void theListRefreshesPausesResumesAndOpensItsScreens() throws Exception {
        MainAct main = MainActTest.openMain();
        main.downloadFg.mHintLin.performClick();
        assertEquals(SearchAct.class, next());

        // no seed payload: the task runs at 0 B/s, as with no peers
        addTask(Torrents.make(tmp.newFolder(), "show", "e1.mkv", 5000));
        DlInfoAdapter.DlInfoViewHolder row = row(main);
        waitFor(() -> "下载中".equals(row.stateText.getText().toString()), 5000);
        assertEquals("show", row.nameText.getText().toString());
        assertEquals("0 B/s", row.speedText.getText().toString());

        row.statusIcon.performClick();
        // Tapping the status icon moves the task to waiting, and tapping it again resumes it. The
        // row is fetched again each time before it is read.
        waitFor(() -> "等待下载".equals(row(main).stateText.getText().toString()), 5000);
        row(main).statusIcon.performClick();
        waitFor(() -> "下载中".equals(row(main).stateText.getText().toString()), 5000);
        // State 1 holds the single running task after the resume.
        assertEquals(1, DownloadTaskDao.getInstance().getTasksByState(1).size());

        row(main).container.performClick();
        assertEquals(DlDetailAct.class, next());
        main.downloadFg.mHelpLin.performClick();
        assertEquals(HelpAct.class, next());
    }

    @Test
    public void deletingKeepsTheFilesWithARecordOrDeletesThem() throws Exception {
        MainAct main = MainActTest.openMain();
        AddTaskInfo kept = addTask(Torrents.make(tmp.newFolder(), "show", "e1.mkv", 5000));
        // A long press opens the delete dialog. Confirming with its checkbox unchecked removes the
        // task, writes a record and keeps the save folder.
        row(main).itemView.performLongClick();
        SelectDialog dialog = (SelectDialog) ShadowDialog.getLatestDialog();
        dialog.confirmView.performClick();
        // getTasksByState gives null, not an empty list, once no task is left in that state.
        assertNull(DownloadTaskDao.getInstance().getTasksByState(1));
        assertEquals("show", RecordDao.getInstance().getRecords().get(0).getFileName());
        assertTrue(new File(kept.getFileSavePath()).isDirectory());

        AddTaskInfo deleted = addTask(Torrents.make(tmp.newFolder(), "film", "f.mp4", 3000));
        // Creates a payload folder, so the delete with files has a folder to remove.
        new File(deleted.getFileSavePath(), "film").mkdirs();
        waitFor(() -> "film".equals(row(main).nameText.getText().toString()), 5000);
        main.onResume();
        main.mEditBtn.performClick();
        main.mSelectBtn.performClick();
        main.mDeleteBtn.performClick();
        dialog = (SelectDialog) ShadowDialog.getLatestDialog();
        // With the checkbox checked, the delete removes the save folder and writes no record, so
        // only the first record remains.
        dialog.checkBox.setChecked(true);
        dialog.confirmView.performClick();
        assertNull(DownloadTaskDao.getInstance().getTasksByState(1));
        assertFalse(new File(deleted.getFileSavePath()).exists());
        assertEquals(1, RecordDao.getInstance().getRecords().size());
    }

    /**
     * A delete with files removes only the selected task's folder and leaves the folder kept by
     * the earlier delete.
     */
    @Test
    public void aLaterDeleteWithFilesLeavesTheFilesOfATaskDeletedBefore() throws Exception {
        MainAct main = MainActTest.openMain();
        AddTaskInfo kept = addTask(Torrents.make(tmp.newFolder(), "show", "e1.mkv", 5000));
        main.onResume();
        main.mEditBtn.performClick();
        row(main).checkBox.performClick();
        main.mDeleteBtn.performClick();
        ((SelectDialog) ShadowDialog.getLatestDialog()).confirmView.performClick();
        assertTrue(new File(kept.getFileSavePath()).isDirectory());

        AddTaskInfo deleted = addTask(Torrents.make(tmp.newFolder(), "film", "f.mp4", 3000));
        waitFor(() -> "film".equals(row(main).nameText.getText().toString()), 5000);
        row(main).checkBox.performClick();
        main.mDeleteBtn.performClick();
        SelectDialog dialog = (SelectDialog) ShadowDialog.getLatestDialog();
        dialog.checkBox.setChecked(true);
        dialog.confirmView.performClick();
        assertFalse(new File(deleted.getFileSavePath()).exists());
        assertTrue(new File(kept.getFileSavePath()).isDirectory());
    }

    @Test
    public void theStartJobCompletesFinishedTasksWithANotification() throws Exception {
        AddTaskInfo task = startTask(Torrents.make(seed, "film", "f.mp4", 3000));
        // The task goes straight into the DAO without the event, so the start job, not the list,
        // picks it up.
        DownloadTaskDao.getInstance().addTask(task);
        task.setId(DownloadTaskDao.getInstance().findTaskId(task));
        // The start job finds the finished seeded task, moves it to CompleteDao under the same id,
        // and posts a notification with the completion title.
        StartApp.runStartJob();
        waitFor(() -> CompleteDao.getInstance().getCompletes().size() == 1, 10000);
        assertNull(DownloadTaskDao.getInstance().getTasksByState(1));
        assertEquals(task.getId(), CompleteDao.getInstance().getCompletes().get(0).getAddTaskId());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("下载完成", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));

        MainAct main = MainActTest.openMain();
        // The complete tab then lists the finished task by its name.
        main.mCompleteRb.performClick();
        waitFor(() -> main.completeFg.mRv.getChildCount() == 1, 5000);
        assertEquals("film", ((TextView) main.completeFg.mRv.getChildAt(0).findViewById(bt.xh.com.btdownloadcloud.R.id.dl_cpt_name)).getText().toString());
    }
}
