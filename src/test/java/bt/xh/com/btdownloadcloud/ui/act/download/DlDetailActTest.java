/*
 * Robolectric tests of the download detail screen, reached the way a user reaches it. Before each
 * test, seedServerAndMain makes a fresh seed folder, starts a local server and opens the main
 * screen. Each test then adds a torrent through DownloadFgTest.addTask and opens the detail,
 * either from the complete tab through openFromCompleteTab or from a downloading row. Assertions
 * read the detail's views, the dialogs recorded by ShadowDialog, the latest toast and the reports
 * the server stored. The helpers dialogOf and file fetch the newest dialog of an expected type and
 * build adapter entries.
 */
package bt.xh.com.btdownloadcloud.ui.act.download;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.core.AppInfoUtil;
import app.dao.CompleteDao;
import app.dao.DownloadTaskDao;
import app.dialog.CommonDialog;
import app.dialog.SelectDialog;
import app.dialog.SingleButtonDialog;
import app.dialog.TextLoadingDialog;

import bt.xh.com.btdownloadcloud.AppTest;
import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.StartApp;
import bt.xh.com.btdownloadcloud.Torrents;
import bt.xh.com.btdownloadcloud.common.global.ChannelCommon;
import bt.xh.com.btdownloadcloud.model.AddTaskInfo;
import bt.xh.com.btdownloadcloud.model.DlDetailInfo;
import bt.xh.com.btdownloadcloud.ui.adapter.DlDetailAdapter;
import bt.xh.com.btdownloadcloud.ui.act.MainAct;
import bt.xh.com.btdownloadcloud.ui.act.MainActTest;
import bt.xh.com.btdownloadcloud.ui.fg.DownloadFgTest;

import com.xunlei.downloadlib.XLTaskHelper;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DlDetailActTest extends AppTest {
    /**
     * Folder that holds the torrents made for each test; file builds its paths under it, so it
     * must be set before any test calls file.
     */
    public File seed;
    public MainAct main;

    @Before
    public void seedServerAndMain() throws Exception {
        seed = newSeedFolder();
        // The server is given a fresh empty folder of its own, kept apart from seed.
        startServer(tmp.newFolder());
        main = MainActTest.openMain();
    }

    /**
     * Opens the detail screen from the complete tab, as a user taps a finished download.
     */
    public DlDetailAct openFromCompleteTab(File torrent) throws Exception {
        DownloadFgTest.addTask(torrent);
        // The add runs through the download engine, so the test waits up to ten seconds for
        // exactly one complete record; that is what lets the complete tab show the single row
        // tapped below.
        waitFor(() -> CompleteDao.getInstance().getCompletes().size() == 1, 10000);
        main.mCompleteRb.performClick();
        waitFor(() -> main.completeFg.mRv.getChildCount() == 1, 5000);
        // The tap only records an intent in the shadow; StartApp.launch turns that recorded intent
        // into a running DlDetailAct.
        main.completeFg.mRv.getChildAt(0).findViewById(R.id.dl_cpt_layout).performClick();
        DlDetailAct detail = (DlDetailAct) StartApp.launch(shadowOf(main).getNextStartedActivity());
        // adapter stays null until the detail has built its file list, so callers may read mRv
        // rows only after this wait.
        waitFor(() -> detail.adapter != null, 5000);
        return detail;
    }

    /**
     * Asserts that the most recent dialog is an instance of type and returns it; a missing dialog
     * also fails, since isInstance(null) is false.
     */
    public static Dialog dialogOf(Class<?> type) {
        assertTrue(type.isInstance(ShadowDialog.getLatestDialog()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theDetailShowsTheTaskAndItsFilesAndSharesCollectsAndReports() throws Exception {
        DlDetailAct detail = openFromCompleteTab(Torrents.make(seed, "movie", "a.mp4", 3000, "b.txt", 2000));
        // A finished task's detail opens with a SingleButtonDialog. Dismissing it makes sure the
        // dialogs read later are the ones the clicks open.
        dialogOf(SingleButtonDialog.class).dismiss();
        assertEquals("movie", detail.mNameTv.getText().toString());
        assertEquals("100%", detail.mPbTv.getText().toString());
        assertEquals(detail.addTaskInfo.getFileSavePath(), detail.mSavePathTv.getText().toString());
        TextView type = detail.mRv.getChildAt(0).findViewById(R.id.detail_type);
        // A torrent with two files under the name movie shows its first row typed as a folder
        // rather than as one of the files.
        assertEquals("类型：文件夹", type.getText().toString());
        detail.mRv.getChildAt(0).findViewById(R.id.detail_btn).performClick();
        // Only the class name of the started activity is compared, because the file picker belongs
        // to a library.
        assertEquals("com.leon.lfilepickerlibrary.ui.LFilePickerActivity", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        detail.mShareBtn.performClick();
        // Sharing goes through a chooser, so the text to check sits in the chooser intent's
        // EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("wind?:"));
        // the dismissed loading dialog's dots stop
        waitFor(() -> true, 0);
        String dots = TextLoadingDialog.getMessageView().getText().toString();
        // Eight steps of 300 ms cover 2.4 s, and the dots text must match at every step. Any
        // animation still running after the dismissal would change it and fail the test.
        for (int i = 0; i < 8; i++) {
            runFor(300);
            assertEquals(dots, TextLoadingDialog.getMessageView().getText().toString());
        }

        detail.mStarBtn.performClick();
        // The first confirm stores the collection; a second confirm on the same task gets the
        // already-collected toast instead, so a task is collected only once.
        Dialog collect = ShadowDialog.getLatestDialog();
        ((EditText) collect.findViewById(R.id.edittext)).setText("好片");
        collect.findViewById(R.id.mSureTv).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        detail.mStarBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mSureTv).performClick();
        assertEquals("您已收藏", ShadowToast.getTextOfLatestToast());

        detail.mReportTv.performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // Confirming with an empty field only shows a toast and leaves the report dialog open.
        report.findViewById(R.id.mSureTv).performClick();
        assertEquals("请输入举报信息", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isShowing());
        ((EditText) report.findViewById(R.id.edittext)).setText("侵权");
        report.findViewById(R.id.mSureTv).performClick();
        // The report is sent in the background, so the test waits for the dialog to close before
        // reading the first entry of server.reports under the edittext key.
        waitFor(() -> !report.isShowing(), 5000);
        assertEquals("侵权", server.reports.get(0).get("edittext"));

        // a torrent file left without its info: the share fails and its loading dialog goes
        FileUtils.writeStringToFile(new File(detail.addTaskInfo.getTorrentPath()), "de", "UTF-8");
        detail.mShareBtn.performClick();
        assertEquals("分享程序出现了一下问题", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRecycledRowOfAFileToOpenShowsItsButtonWhenVideosAreOff() {
        // Setting sys_cof_data_no_video to this build's channel turns the video features off for
        // the adapter.
        AppInfoUtil.putString("sys_cof_data_no_video", ChannelCommon.channel);
        DlDetailAdapter adapter = new DlDetailAdapter(Arrays.asList(file("c.mp4"), file("b.txt")), main);
        // One holder is created and bound twice, first to the video row and then to the text row.
        // This checks that a rebind restores the button to VISIBLE rather than keeping the earlier
        // GONE.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(main.completeFg.mRv, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.detail_btn).getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.detail_btn).getVisibility());
    }

    /**
     * Builds an adapter entry whose path points under seed; no file is created on disk.
     */
    public DlDetailInfo file(String name) {
        DlDetailInfo info = new DlDetailInfo();
        info.setName(name);
        info.setFilePath(new File(seed, name).getPath());
        return info;
    }

    @Test
    public void aDownloadingVideoPlaysBehindTheTrialCheckAndIsDeletedFromItsDetail() throws Exception {
        AddTaskInfo task = DownloadFgTest.addTask(Torrents.single(tmp.newFolder(), "c.mp4", 3000));
        // FileUtils.touch creates an empty c.mp4 inside the task's save folder, the folder whose
        // removal the delete step checks.
        FileUtils.touch(new File(task.getFileSavePath(), "c.mp4"));
        // a restart: the engine has lost the task, the last saved size and progress show
        XLTaskHelper.getInstance().stopTask(task.getTaskId());
        // The stored value joins size and percent with //, so 1.2 GB//45 reads back as 1.2 GB and
        // 45%, the values asserted once the engine no longer reports the task.
        AppInfoUtil.putString("size_and_progress" + task.getId(), "1.2 GB//45");
        // With one_open_detail already stored, the detail opens without its SingleButtonDialog, as
        // the assertion after the launch checks.
        AppInfoUtil.putString("one_open_detail", "1");
        // Main is opened again so the downloading list is rebuilt after the stop.
        main = MainActTest.openMain();
        DownloadFgTest.row(main).container.performClick();
        DlDetailAct detail = (DlDetailAct) StartApp.launch(shadowOf(main).getNextStartedActivity());
        waitFor(() -> detail.adapter != null, 5000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof SingleButtonDialog);
        assertEquals("45%", detail.mPbTv.getText().toString());
        assertEquals("1.2 GB", detail.mSizeTv.getText().toString());

        Button play = detail.mRv.getChildAt(0).findViewById(R.id.detail_btn);
        assertEquals("边下边播", play.getText().toString());
        // A downloading video's play button goes through the VIP trial check. With the trial over
        // it shows a CommonDialog and starts no activity.
        play.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog, 5000);
        assertTrue(((CommonDialog) ShadowDialog.getLatestDialog()).message.startsWith("非专业版的边下边播功能试用已经结束了"));
        assertNull(shadowOf(detail).getNextStartedActivity());

        detail.mDeleteBtn.performClick();
        SelectDialog delete = (SelectDialog) ShadowDialog.getLatestDialog();
        // Ticking the checkbox deletes the files as well. After the confirm the detail finishes,
        // getTasksByState(1) returns null rather than an empty list, and the save folder is gone.
        delete.checkBox.setChecked(true);
        delete.confirmView.performClick();
        assertTrue(detail.isFinishing());
        assertNull(DownloadTaskDao.getInstance().getTasksByState(1));
        assertFalse(new File(task.getFileSavePath()).exists());
    }

    @Test
    public void aFinishedVideoPlaysWithoutTheCheck() throws Exception {
        DlDetailAct detail = openFromCompleteTab(Torrents.single(seed, "c.mp4", 3000));
        Button play = detail.mRv.getChildAt(0).findViewById(R.id.detail_btn);
        assertEquals("播放", play.getText().toString());
        play.performClick();
        ((CommonDialog) ShadowDialog.getLatestDialog()).leftButton.performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());

        PlayActivity player = (PlayActivity) StartApp.launch(intent);
        waitFor(() -> true, 0);
        // The player's source is the file's path inside the task's save folder, not a path under
        // seed.
        assertEquals(new File(detail.addTaskInfo.getFileSavePath(), "c.mp4").getPath(),
                PlayActivity.getPlayModel(player).getSource().getUri());
    }
}
