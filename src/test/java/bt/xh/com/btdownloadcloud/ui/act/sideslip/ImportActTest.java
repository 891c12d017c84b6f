/*
 * Imports a torrent by resource id from the server. Before each test the import screen is opened
 * from the drawer; then an id is typed and submitted. The reply decides the outcome: either the
 * torrent is written into the torrent folder and the add flow opens, or the id is refused with a
 * toast. The cases are a served torrent, an unknown id, and a file name that would climb out of
 * the torrent folder.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.content.Intent;

import bt.xh.com.btdownloadcloud.AppTest;
import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.Torrents;
import bt.xh.com.btdownloadcloud.ui.act.MainAct;
import bt.xh.com.btdownloadcloud.ui.act.MainActTest;
import bt.xh.com.btdownloadcloud.ui.act.download.AddTaskAct;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ImportActTest extends AppTest {
    public File data;
    public ImportAct importAct;

    @Before
    public void openFromTheDrawer() throws Exception {
        // Each test gets its own data folder, which the server reads as its response store, so
        // files written into it later are served as well.
        data = tmp.newFolder();
        startServer(data);
        MainAct main = MainActTest.openMain();
        main.mMenuNv.getMenu().performIdentifierAction(R.id.menu_main_import, 0);
        importAct = (ImportAct) openNext();
    }

    /**
     * Types the id and presses import. The outcome arrives asynchronously, so callers poll for it.
     */
    public void importId(String id) {
        importAct.etId.setText(id);
        importAct.btnImport.performClick();
    }

    @Test
    public void aSavedTorrentIsWrittenIntoTheTorrentFolderAndOpensTheAddFlow() throws Exception {
        // Typing "bt7" fetches the torrent served at saveFile/7, so the "bt" prefix is not part of
        // the lookup key.
        File torrent = Torrents.make(new File(data, "saveFile/7"), "movie", "a.mp4", 3000, "b.txt", 500);
        importId("bt7");
        // The add screen is started from the application context, so the application's shadow
        // records it. Peeking leaves the intent in place for openNext below.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(AddTaskAct.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("importFilePath");
        // The saved file name comes from the torrent's name "movie", not from the typed id.
        assertEquals("/sdcard/BTDownloadCloud/download/torrent/movie.torrent", path);
        // A byte-for-byte comparison shows that the served torrent is written unchanged.
        assertArrayEquals(FileUtils.readFileToByteArray(torrent), FileUtils.readFileToByteArray(new File(path)));

        AddTaskAct add = (AddTaskAct) openNext();
        waitFor(() -> add.popupWindow != null && add.popupWindow.isShowing(), 10000);
    }

    @Test
    public void anUnknownIdAndANameOutsideTheFolderAreRefused() throws Exception {
        importId("8");
        waitFor(() -> "资源不存在".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // A file_name containing ../ would resolve outside the torrent folder, and the screen
        // answers it exactly as for a missing resource.
        writeData(data, "saveFile/9", "[{\"file_name\":\"../escaped.torrent\",\"file_content\":[100,101]}]");
        // Resetting makes the wait below see the toast for id 9, not the one left over from id 8.
        ShadowToast.reset();
        importId("9");
        waitFor(() -> "资源不存在".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(new File("/sdcard/BTDownloadCloud/download/escaped.torrent").exists());
        // Neither refusal starts another screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
