/*
 * Checks the DAO rules against the store: tasks read back by state, repeated adds of one active
 * task, and which completed files get recorded. The first test expects null for an empty state, so
 * each test relies on starting with no stored tasks.
 */
package app.dao;

import bt.xh.com.btdownloadcloud.AppTest;
import bt.xh.com.btdownloadcloud.model.AddTaskInfo;
import bt.xh.com.btdownloadcloud.model.CompleteInfo;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DownloadTaskDaoTest extends AppTest {

    /**
     * The save and torrent paths are fixed, so tasks built here differ only by engine id and
     * deselected indexes, given in their comma-ended stored form.
     */
    public static AddTaskInfo task(long taskId, String deselect) {
        AddTaskInfo info = new AddTaskInfo();
        info.setTaskId(taskId);
        info.setFileSavePath("/sdcard/BTDownloadCloud/download/data/a0,3,/");
        info.setTorrentPath("/sdcard/BTDownloadCloud/download/torrent/a.torrent");
        info.setDeselectIndexs(deselect);
        return info;
    }

    @Test
    public void aStoredTaskIsReadBackByStateWithItsDeselectedFiles() {
        // A state with no tasks reads back as null, not as an empty list.
        assertNull(DownloadTaskDao.getInstance().getTasksByState(1));
        DownloadTaskDao.getInstance().addTask(task(7, "0,3,"));

        List<AddTaskInfo> active = DownloadTaskDao.getInstance().getTasksByState(1);
        assertEquals(1, active.size());
        assertEquals(7, active.get(0).getTaskId());
        // The trailing comma adds no entry: "0,3," reads back as {0, 3}.
        assertArrayEquals(new int[]{0, 3}, active.get(0).getDeselectIndexs());
        // A task with another engine id and no deselection still finds the stored row, so the
        // lookup does not match on those two fields.
        assertEquals(active.get(0).getId(), DownloadTaskDao.getInstance().findTaskId(task(0, "")));
    }

    @Test
    public void theSameActiveTaskIsNotAddedTwiceOnlyItsEngineIdChanges() {
        DownloadTaskDao.getInstance().addTask(task(7, "0,3,"));
        // A second add with the same paths only changes the engine id to 9 and keeps the
        // deselected indexes of the first add.
        DownloadTaskDao.getInstance().addTask(task(9, ""));
        List<AddTaskInfo> active = DownloadTaskDao.getInstance().getTasksByState(1);
        assertEquals(1, active.size());
        assertEquals(9, active.get(0).getTaskId());
        assertArrayEquals(new int[]{0, 3}, active.get(0).getDeselectIndexs());

        DownloadTaskDao.getInstance().cancelTask(active.get(0));
        // After the cancel, a new add shows up as the active task with engine id 11.
        DownloadTaskDao.getInstance().addTask(task(11, ""));
        assertEquals(11, DownloadTaskDao.getInstance().getTasksByState(1).get(0).getTaskId());
    }

    @Test
    public void filesBelowOneKilobyteAreNotRecordedAsComplete() {
        CompleteInfo tiny = new CompleteInfo();
        tiny.setFileName("tiny");
        // A file marked "< 1KB" is not recorded, while "3.0KB" is, and saving that file twice
        // still leaves one row.
        tiny.setFileSize("< 1KB");
        CompleteDao.getInstance().saveComplete(tiny);
        CompleteInfo film = new CompleteInfo();
        film.setFileName("film");
        film.setFileSize("3.0KB");
        CompleteDao.getInstance().saveComplete(film);
        CompleteDao.getInstance().saveComplete(film);
        assertEquals(1, CompleteDao.getInstance().getCompletes().size());
        assertEquals("film", CompleteDao.getInstance().getCompletes().get(0).getFileName());
    }
}
