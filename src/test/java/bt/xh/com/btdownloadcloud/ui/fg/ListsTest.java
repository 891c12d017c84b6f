/*
 * Drives the main screen under Robolectric to check the completed-downloads and history lists. The
 * first test builds two torrents from a seed folder, waits until both are complete, then uses the
 * edit, select and delete controls and checks the DAOs and the files on disk. The second test
 * seeds one record through RecordDao before the screen opens, so the history list has a row to
 * open and delete. confirmDelete is the shared last step of every deletion in both tests.
 */
package bt.xh.com.btdownloadcloud.ui.fg;

import android.view.View;
import android.widget.CheckBox;

import app.dao.CompleteDao;
import app.dao.RecordDao;
import app.dialog.SelectDialog;

import bt.xh.com.btdownloadcloud.AppTest;
import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.Torrents;
import bt.xh.com.btdownloadcloud.model.AddTaskInfo;
import bt.xh.com.btdownloadcloud.model.CompleteInfo;
import bt.xh.com.btdownloadcloud.model.RecordInfo;
import bt.xh.com.btdownloadcloud.ui.act.MainAct;
import bt.xh.com.btdownloadcloud.ui.act.MainActTest;
import bt.xh.com.btdownloadcloud.ui.act.download.DlDetailAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ListsTest extends AppTest {

    /**
     * Expects the delete button to have opened a SelectDialog as the latest dialog; its checkbox
     * decides whether the downloaded files are removed along with the list entry.
     */
    public static void confirmDelete(MainAct main, boolean deleteFiles) {
        main.mDeleteBtn.performClick();
        SelectDialog dialog = (SelectDialog) ShadowDialog.getLatestDialog();
        dialog.checkBox.setChecked(deleteFiles);
        dialog.confirmView.performClick();
        // A condition that is already true with no timeout, run as a settling step after the
        // confirm click and before the caller reads the DAOs.
        waitFor(() -> true, 0);
    }

    @Test
    public void completedDownloadsAreSelectedInvertedAndDeletedWithOrWithoutTheirFiles() throws Exception {
        File seed = newSeedFolder();
        MainAct main = MainActTest.openMain();
        // Before any task exists, both lists show their empty hint.
        assertEquals(View.VISIBLE, main.completeFg.mHintLin.getVisibility());
        assertEquals(View.VISIBLE, main.recordFg.mHintLin.getVisibility());
        AddTaskInfo film = DownloadFgTest.addTask(Torrents.make(seed, "film", "f.mp4", 3000));
        AddTaskInfo show = DownloadFgTest.addTask(Torrents.make(seed, "show", "s.mkv", 4000));
        // Both tasks must reach CompleteDao within 10 s.
        waitFor(() -> CompleteDao.getInstance().getCompletes().size() == 2, 10000);

        main.mCompleteRb.performClick();
        waitFor(() -> main.completeFg.mRv.getChildCount() == 2, 5000);
        main.mEditTv.performClick();
        assertEquals("取消", main.mEditTv.getText().toString());
        // The select button toggles: the first click selects every item and the second clears them
        // all.
        main.mSelectBtn.performClick();
        assertTrue(main.completeFg.completeList.stream().allMatch(CompleteInfo::isSelect));
        main.mSelectBtn.performClick();
        assertTrue(main.completeFg.completeList.stream().noneMatch(CompleteInfo::isSelect));
        // Only the first row is then ticked by hand; the asserts below show it is film, since show
        // is what remains.
        waitFor(() -> true, 0);
        ((CheckBox) main.completeFg.mRv.getChildAt(0).findViewById(R.id.collect_select)).setChecked(true);

        // Deleting without files moves film from the completes to the records and leaves f.mp4 on
        // disk.
        confirmDelete(main, false);
        assertEquals("show", CompleteDao.getInstance().getCompletes().get(0).getFileName());
        assertEquals("film", RecordDao.getInstance().getRecords().get(0).getFileName());
        assertTrue(new File(film.getFileSavePath(), "film/f.mp4").isFile());

        // Selects the one item left (show); deleting it with its files empties the completes and
        // its save folder, and the record count stays at 1.
        main.mSelectBtn.performClick();
        confirmDelete(main, true);
        assertTrue(CompleteDao.getInstance().getCompletes().isEmpty());
        assertEquals(1, RecordDao.getInstance().getRecords().size());
        assertFalse(new File(show.getFileSavePath()).exists());
    }

    @Test
    public void recordsOpenTheirDetailAndAreDeletedWhenSelected() throws Exception {
        RecordInfo record = new RecordInfo();
        record.setFileName("old");
        record.setFileSize("2.0KB");
        record.setEndTime("2026-01-01");
        RecordDao.getInstance().saveRecord(record);
        MainAct main = MainActTest.openMain();
        main.mHistoryRb.performClick();
        waitFor(() -> main.recordFg.mRv.getChildCount() == 1, 5000);
        // Tapping a history row's container starts DlDetailAct.
        main.recordFg.mRv.getChildAt(0).findViewById(R.id.container).performClick();
        assertEquals(DlDetailAct.class, MainActTest.nextStarted());

        // In edit mode, select all plus a delete that keeps files still empties RecordDao.
        main.mEditTv.performClick();
        main.mSelectBtn.performClick();
        confirmDelete(main, false);
        assertTrue(RecordDao.getInstance().getRecords().isEmpty());
    }
}
