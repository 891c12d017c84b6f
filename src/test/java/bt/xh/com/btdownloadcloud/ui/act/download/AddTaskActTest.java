/*
 * Checks each way a download task is added. AddTaskAct is tested from the file picker, from a
 * magnet, and from a torrent followed by a magnet through onNewIntent, along with TestAddTaskAct
 * and OldAddTaskAct. Before each test a two-file torrent is seeded, a server starts on an empty
 * data folder and MainAct opens. Each path shows a popup of the torrent's files, whose download
 * button stops at the trial dialog without creating a task. The test then calls startDownload or
 * downloadSelected directly and waits for CompleteDao to list the finished task.
 */
package bt.xh.com.btdownloadcloud.ui.act.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import app.dao.CompleteDao;
import app.dao.DownloadTaskDao;
import app.dialog.CommonDialog;

import bt.xh.com.btdownloadcloud.AppTest;
import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.StartApp;
import bt.xh.com.btdownloadcloud.Torrents;
import bt.xh.com.btdownloadcloud.model.AddTaskInfo;
import bt.xh.com.btdownloadcloud.ui.act.MainAct;
import bt.xh.com.btdownloadcloud.ui.act.MainActTest;
import bt.xh.com.btdownloadcloud.ui.adapter.PopTorrentInfoAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;

public class AddTaskActTest extends AppTest {
    /**
     * Set anew before each test: the seeded movie torrent and the MainAct that started it.
     */
    public File torrent;
    public MainAct main;

    @Before
    public void seedAndServer() throws Exception {
        File seed = newSeedFolder();
        // The files are a.mp4 with 300000 bytes and b.txt with 2000 bytes, both under seed/movie,
        // at list indexes 0 and 1.
        torrent = Torrents.make(seed, "movie", "a.mp4", 300000, "b.txt", 2000);
        // The server gets an empty data folder, so no request finds a data file.
        startServer(tmp.newFolder());
        main = MainActTest.openMain();
    }

    public static CommonDialog trialDialog() {
        // Waits until the latest dialog is a CommonDialog whose message starts with the trial
        // text.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog
                && ((CommonDialog) ShadowDialog.getLatestDialog()).message.startsWith("您的试用次数已到"), 10000);
        return (CommonDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Opens the popup's files and confirms the download, which ends at the trial dialog.
     */
    public static PopTorrentInfoAdapter popupFiles(View popup) {
        // The adapter is read before the click, so the caller gets the file list that the popup
        // shows.
        PopTorrentInfoAdapter files = (PopTorrentInfoAdapter) ((RecyclerView) popup.findViewById(R.id.pop_torrent_rv)).getAdapter();
        popup.findViewById(R.id.pop_torrent_download_btn).performClick();
        trialDialog();
        // A null result means no task in state 1 exists, so the button alone added nothing.
        assertNull(DownloadTaskDao.getInstance().getTasksByState(1));
        return files;
    }

    @Test
    public void aTorrentFileFromThePickerBecomesATaskWithTheSelectedFilesOnly() throws Exception {
        AddTaskAct add = (AddTaskAct) StartApp.launch(new Intent(main, AddTaskAct.class));
        add.mSelectBtn.performClick();
        Intent picker = shadowOf(add).getNextStartedActivity();
        assertEquals("com.leon.lfilepickerlibrary.ui.LFilePickerActivity", picker.getComponent().getClassName());
        // receiveResult delivers the result to the activity as if the picker returned this one
        // path under "paths".
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(torrent.getPath()))));
        waitFor(() -> add.popupWindow != null && add.popupWindow.isShowing(), 10000);
        PopTorrentInfoAdapter files = popupFiles(add.popupWindow.getContentView());
        // Unchecking index 1, b.txt, makes getUnselectedPositions return {1}. That becomes the
        // task's deselected indexes, so only a.mp4 is downloaded.
        files.torrents.get(1).setChecked(false);

        // Called directly, past the trial dialog that stopped the button.
        add.presenter.startDownload(files.getUnselectedPositions(), add.mEditText, 2, true, add.torrentPath);
        waitFor(() -> CompleteDao.getInstance().getCompletes().size() == 1, 20000);
        AddTaskInfo task = DownloadTaskDao.getInstance().getTaskById(CompleteDao.getInstance().getCompletes().get(0).getAddTaskId());
        assertArrayEquals(new int[]{1}, task.getDeselectIndexs());
        // The torrent is copied into the app's download/torrent folder and keeps its name,
        // movie.torrent.
        assertEquals("/sdcard/BTDownloadCloud/download/torrent/movie.torrent", task.getTorrentPath());
        assertTrue(new File(task.getFileSavePath(), "movie/a.mp4").isFile());
        assertFalse(new File(task.getFileSavePath(), "movie/b.txt").exists());
    }

    @Test
    public void aMagnetLinkBecomesAListedTaskThatCompletesBehindTheTrialCheck() throws Exception {
        AddTaskAct add = (AddTaskAct) StartApp.launch(new Intent(main, AddTaskAct.class));
        add.mEditText.setText(Torrents.magnet(torrent));
        add.mMagnetBtn.performClick();
        waitFor(() -> add.popupWindow != null && add.popupWindow.isShowing(), 15000);
        PopTorrentInfoAdapter files = popupFiles(add.popupWindow.getContentView());
        assertEquals(2, files.getItemCount());

        add.presenter.startDownload(files.getUnselectedPositions(), add.mEditText, 2, false, add.torrentPath);
        // The task list is read while the task is still in state 1, before it completes; the
        // completion is awaited after that.
        waitFor(() -> DownloadTaskDao.getInstance().getTasksByState(1) != null, 10000);
        List<AddTaskInfo> tasks = DownloadTaskDao.getInstance().getTasksByState(1);
        waitFor(() -> CompleteDao.getInstance().getCompletes().size() == 1, 20000);
        assertEquals(300000, new File(tasks.get(0).getFileSavePath(), "movie/a.mp4").length());
        // the task is named after its torrent file, which the engine names by the info hash
        assertEquals(Torrents.magnet(torrent).substring(20).toUpperCase(), CompleteDao.getInstance().getCompletes().get(0).getFileName());
    }

    @Test
    public void theOtherAddScreensAddTasksThroughTheirOwnCode() throws Exception {
        // TestAddTaskAct takes its magnet from the "magnet_url" extra and downloads through its
        // torrentHelper.
        TestAddTaskAct test = (TestAddTaskAct) StartApp.launch(new Intent(main, TestAddTaskAct.class)
                .putExtra("magnet_url", Torrents.magnet(torrent)));
        waitFor(() -> test.popupWindow != null && test.popupWindow.isShowing(), 15000);
        PopTorrentInfoAdapter files = popupFiles(test.popupWindow.getContentView());
        test.torrentHelper.startDownload(files.getUnselectedPositions(), test.mEditText, 2, false, test.torrentPath);
        waitFor(() -> CompleteDao.getInstance().getCompletes().size() == 1, 20000);

        // OldAddTaskAct opens the torrent file given in "importFilePath", and its own button stops
        // at the same trial dialog.
        OldAddTaskAct old = (OldAddTaskAct) StartApp.launch(new Intent(main, OldAddTaskAct.class)
                .putExtra("importFilePath", torrent.getPath()));
        waitFor(() -> old.popupWindow != null && old.popupWindow.isShowing(), 10000);
        View popup = old.popupWindow.getContentView();
        popup.findViewById(R.id.button).performClick();
        trialDialog();
        old.downloadSelected((PopTorrentInfoAdapter) ((RecyclerView) popup.findViewById(R.id.pop_info_re)).getAdapter(), 2);
        waitFor(() -> CompleteDao.getInstance().getCompletes().size() == 2, 20000);
        // The second completion comes from the torrent file, so it is named after the torrent's
        // name and not its hash.
        assertEquals("movie", CompleteDao.getInstance().getCompletes().get(1).getFileName());
    }

    @Test
    public void aMagnetLinkAfterATorrentFileIsParsedAsAMagnet() throws Exception {
        // A file URI as data opens the torrent popup first; the magnet then arrives through
        // onNewIntent.
        AddTaskAct add = (AddTaskAct) StartApp.launch(new Intent(main, AddTaskAct.class).setData(Uri.fromFile(torrent)));
        waitFor(() -> add.popupWindow != null && add.popupWindow.isShowing(), 10000);
        PopupWindow torrentPopup = add.popupWindow;
        add.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(Torrents.magnet(torrent))));
        // The comparison with the first popup ensures the magnet produced its own new popup.
        waitFor(() -> add.popupWindow != torrentPopup && add.popupWindow.isShowing(), 15000);
        assertEquals(Torrents.magnet(torrent), add.mEditText.getText().toString());
        // localPath is cleared, so the torrent file's path is not used for the magnet.
        assertNull(add.localPath);
    }

    @Test
    public void theOldAddScreenDownloadsAMagnetParsedAfterATorrent() throws Exception {
        OldAddTaskAct old = (OldAddTaskAct) StartApp.launch(new Intent(main, OldAddTaskAct.class)
                .putExtra("importFilePath", torrent.getPath()));
        waitFor(() -> old.popupWindow != null && old.popupWindow.isShowing(), 10000);
        PopupWindow torrentPopup = old.popupWindow;
        // The torrent's popup is closed before the magnet is entered in the same screen.
        old.dismissPopup();
        old.mEditText.setText(Torrents.magnet(torrent));
        old.mMagnetBtn.performClick();
        waitFor(() -> old.popupWindow != torrentPopup && old.popupWindow.isShowing(), 15000);
        View popup = old.popupWindow.getContentView();
        old.downloadSelected((PopTorrentInfoAdapter) ((RecyclerView) popup.findViewById(R.id.pop_info_re)).getAdapter(), 2);
        waitFor(() -> CompleteDao.getInstance().getCompletes().size() == 1, 20000);
        // The finished task is named by the upper-cased hash, as on the magnet route of
        // AddTaskAct.
        assertEquals(Torrents.magnet(torrent).substring(20).toUpperCase(), CompleteDao.getInstance().getCompletes().get(0).getFileName());
    }
}
