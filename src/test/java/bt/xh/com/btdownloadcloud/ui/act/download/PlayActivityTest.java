/*
 * Robolectric tests of the video player opened through PlayActivity.start, which takes a torrent
 * path, a folder path and a file index. The play helper reads the start intent recorded on the
 * application, launches it and returns the running player. The tests then check its video view,
 * its orientation, its watcher thread and its toasts.
 */
package bt.xh.com.btdownloadcloud.ui.act.download;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import bt.xh.com.btdownloadcloud.AppTest;
import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.StartApp;
import bt.xh.com.btdownloadcloud.Torrents;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayActivityTest extends AppTest {

    public static PlayActivity play(File torrent, File folder, int index) throws Exception {
        // The folder path gets a trailing slash, and index picks a torrent file by position, so
        // index 1 with e1.mkv and e2.mkv selects e2.mkv.
        PlayActivity.start(RuntimeEnvironment.getApplication(), torrent.getPath(), folder.getPath() + "/", index);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PlayActivity player = (PlayActivity) StartApp.launch(intent);
        waitFor(() -> true, 0);
        return player;
    }

    @Test
    public void aDownloadedVideoPlaysWithItsControls() throws Exception {
        File folder = tmp.newFolder();
        File torrent = Torrents.make(folder, "show", "e1.mkv", 4000, "e2.mkv", 4000);
        PlayActivity player = play(torrent, folder, 1);
        assertEquals(new File(folder, "show/e2.mkv").getPath(), shadowOf(PlayActivity.getVideoView(player)).getVideoPath());

        player.findViewById(R.id.image_play_full_icon).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // The full-screen icon toggles: the first click asks for landscape, the second goes back
        // to portrait.
        player.findViewById(R.id.image_play_full_icon).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());

        // closing the player ends its loading watcher
        player.onDestroy();
        // After onDestroy, join waits at most five seconds for the watcher thread to end.
        player.watcher.join(5000);
        assertFalse(player.watcher.isAlive());
    }

    @Test
    public void aMissingFileEndsWithItsToast() throws Exception {
        File folder = tmp.newFolder();
        // The torrent is made in another folder, so nothing exists under folder; the player shows
        // its toast and finishes.
        PlayActivity player = play(Torrents.make(tmp.newFolder(), "show", "e1.mkv", 4000), folder, 0);
        assertEquals("没有播放资源地址，退出播放任务。", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }
}
