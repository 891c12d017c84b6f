/*
 * Checks the local torrent scan. One torrent placed in the scan folder shows as a single row, and
 * clicking that row opens the add flow with the folder and the file name. With no torrent, the
 * scan ends with a toast.
 */
package bt.xh.com.btdownloadcloud.ui.act.sideslip;

import android.content.Intent;

import bt.xh.com.btdownloadcloud.AppTest;
import bt.xh.com.btdownloadcloud.Torrents;
import bt.xh.com.btdownloadcloud.ui.act.download.AddTaskAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ScanActTest extends AppTest {

    @Test
    public void theScanListsTheTorrentsFoundAndOpensTheAddFlow() throws Exception {
        File folder = new File("/sdcard/BTDownloadCloud/scan");
        // Writes movie.torrent into the scan folder before the activity starts scanning.
        Torrents.make(folder, "movie", "a.mp4", 100);
        ScanAct scan = Robolectric.buildActivity(ScanAct.class).setup().get();
        // The adapter is only set after the background scan, so both conditions are polled for up
        // to 10000 ms.
        waitFor(() -> scan.scanAdapter != null && scan.resultList.getChildCount() == 1, 10000);
        scan.resultList.getChildAt(0).findViewById(bt.xh.com.btdownloadcloud.R.id.list_container).performClick();
        Intent add = shadowOf(scan).getNextStartedActivity();
        assertEquals(AddTaskAct.class.getName(), add.getComponent().getClassName());
        assertEquals(folder.getPath(), add.getStringExtra("filePath"));
        assertEquals("movie.torrent", add.getStringExtra("fileName"));
    }

    @Test
    public void withNoTorrentTheScanSaysSo() {
        // No torrent was made, so the scan ends with the no-resource toast.
        Robolectric.buildActivity(ScanAct.class).setup();
        waitFor(() -> "您本地暂时还没有资源".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }
}
