/*
 * Drives the collection screen end to end. It saves two torrent paths straight into the collection
 * database, opens the screen, and clicks a row to reach the add flow. It then toggles select-all
 * and deletes one entry through the confirm dialog. Rows must be saved before the activity is
 * built, because the screen reads the same database when it loads.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.content.Intent;

import app.collect.db.BtCollectDao;
import app.collect.db.BtCollectDbHelper;
import app.dialog.CommonDialog;

import bt.xh.com.btdownloadcloud.AppTest;
import bt.xh.com.btdownloadcloud.StartApp;
import bt.xh.com.btdownloadcloud.model.BtCollect;
import bt.xh.com.btdownloadcloud.ui.act.download.AddTaskAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollectActTest extends AppTest {

    /**
     * Inserts one collection row through a fresh BtCollectDbHelper on database "database", version
     * 1. Remark and time are fixed, so only the path differs between rows.
     */
    public static void collect(String path) {
        BtCollect collect = new BtCollect();
        collect.setPath(path);
        collect.setRemark("好片");
        collect.setTime("2026-12-16 10:00:00 ");
        new BtCollectDao().saveCollect(collect, new BtCollectDbHelper(RuntimeEnvironment.getApplication(), "database", null, 1));
    }

    @Test
    public void collectionsAreListedSelectedDeletedAndOpenTheAddFlow() throws Exception {
        collect("/sdcard/BTDownloadCloud/download/torrent/a.torrent");
        collect("/sdcard/BTDownloadCloud/download/torrent/b.torrent");
        CollectAct act = Robolectric.buildActivity(CollectAct.class).setup().get();
        // Rows load asynchronously, so the test polls for up to 5000 ms until both are laid out
        // before touching child views.
        waitFor(() -> act.recyclerView.getChildCount() == 2, 5000);

        act.recyclerView.getChildAt(1).performClick();
        Intent add = shadowOf(act).getNextStartedActivity();
        assertEquals(AddTaskAct.class.getName(), add.getComponent().getClassName());
        // Row 1 holds b.torrent. The add intent splits its path at the last slash into the folder
        // and the file name.
        assertEquals("/sdcard/BTDownloadCloud/download/torrent", add.getStringExtra("filePath"));
        assertEquals("b.torrent", add.getStringExtra("fileName"));

        act.editTv.performClick();
        act.selectAllBtn.performClick();
        assertTrue(act.collects.stream().allMatch(BtCollect::isSelect));
        // A second press clears every selection, so select-all toggles rather than only setting.
        act.selectAllBtn.performClick();
        assertTrue(act.collects.stream().noneMatch(BtCollect::isSelect));
        // Only row 0 (a.torrent) is selected, so the delete leaves b.torrent, both in the list and
        // in the database.
        act.recyclerView.getChildAt(0).performClick();
        act.deleteBtn.performClick();
        ((CommonDialog) ShadowDialog.getLatestDialog()).leftButton.performClick();
        assertEquals(1, act.collects.size());
        assertEquals(1, new BtCollectDao().getAllCollects(act.dbHelper).size());
        assertEquals("/sdcard/BTDownloadCloud/download/torrent/b.torrent", act.collects.get(0).getPath());
    }
}
