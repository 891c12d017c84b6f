/*
 * Resolves one sub-file of a torrent, chosen by index, to a file on disk and plays it in a
 * VideoView with tap-toggled panels, a seek bar and horizontal-drag seeking. start() packs the
 * intent extras, initState() reads the torrent info and searches the folder for the sub-file's
 * name, initView() and initListener() bind the views and listeners, and initPresenter() sends a
 * first handler message and starts a watcher thread. Timed UI work goes through the PlayerHandler
 * as numbered messages. The static accessors at the end expose the activity's fields to code that
 * is handed the activity. Because the file may still be downloading, the seek bar's secondary
 * progress compares its length on disk with the size the torrent declares.
 */
package bt.xh.com.btdownloadcloud.ui.act.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import app.download.listener.LoadingWatchTask;
import app.download.listener.PlayerClickListener;
import app.download.listener.PlayerHandler;
import app.download.listener.PlayerSeekBarListener;
import app.download.listener.PlayerTouchListener;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.ui.base.BaseActivity;

import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.TorrentInfo;

import java.io.File;
import java.util.Locale;

/**
 * Plays one file of a torrent (downloaded or still downloading) in a VideoView with controls.
 * Callers start it through start(context, torrentPath, folder, index).
 */
public class PlayActivity extends BaseActivity {
    public VideoView videoView;
    public View loadingView;
    public TextView hintView;
    public View topPanel;
    public View bottomPanel;
    public View sidePanel;
    public ImageView backButton;
    public TextView titleView;
    public ImageView playButton;
    public TextView currentTimeView;
    public SeekBar seekBar;
    public TextView totalTimeView;
    public ImageView fullScreenButton;

    /**
     * Bound to the main looper, so every message it handles runs on the UI thread, whichever
     * thread sends it.
     */
    public PlayerHandler handler = new PlayerHandler(this, Looper.getMainLooper());
    public AudioManager audioManager;
    public GestureDetector gestureDetector;
    /**
     * Created with the activity, so getPlayModel never returns null even when no file is found.
     */
    public PlayModel playModel = new PlayModel();
    /**
     * Empty rather than null until initState finds the sub-file, so the title can be set either
     * way.
     */
    public String fileName = "";
    /**
     * Null when the index matched no sub-file or the name was not found under the folder;
     * updateProgress then skips the downloaded-part display.
     */
    public File playFile;
    /**
     * The size the torrent declares, compared directly with File.length() in updateProgress; it
     * stays 0 when no sub-file matched, which also skips that display.
     */
    public long fileSize;

    /**
     * Milliseconds from VideoView.getDuration(), set once the video is prepared; while it is 0,
     * drag seeking is refused and updateProgress leaves the bar alone.
     */
    public int duration;
    /**
     * Milliseconds the panels stay up after showControls.
     */
    public int defaultTimeout = 3000;
    /**
     * -1 means no seek is pending; a horizontal drag stores a clamped target in ms, and endGesture
     * acts on it when the touch ends.
     */
    public int pendingSeekPosition = -1;
    /**
     * While true, updateProgress does not move the bar and an unforced hideControls keeps the
     * panels up.
     */
    public boolean dragging;
    /**
     * Not changed anywhere in this class; it is only read through isSeekWhileDragging.
     */
    public boolean seekWhileDragging = false;
    // Read and written by LoadingWatchTask's thread too.
    public volatile long loadingStartTime;
    public volatile boolean playStarted;

    /** The source to play; uri stays null when the file was not found. */
    public static class PlayModel {
        public Source source = new Source();

        public Source getSource() {
            return source;
        }

        public static class Source {
            public String uri;

            public String getUri() {
                return uri;
            }
        }
    }

    /**
     * initState reads these extras back under the same keys, so a key renamed on one side alone
     * breaks the lookup of the file to play.
     */
    public static void start(Context context, String torrentPath, String folder, int index) {
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("torrent_path", torrentPath);
        intent.putExtra("folder", folder);
        intent.putExtra("index", index);
        // Starting an activity from a context that is not an Activity needs a new task, or Android
        // refuses the launch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_play;
    }

    @Override
    public void initState(Bundle savedInstanceState) {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        String torrentPath = getIntent().getStringExtra("torrent_path");
        String folder = getIntent().getStringExtra("folder");
        // Defaults to -1 when the extra is missing.
        int index = getIntent().getIntExtra("index", -1);
        // Any failure while reading the torrent is only printed; fileName stays empty and playFile
        // stays null, and the screen still opens.
        try {
            TorrentInfo info = XLTaskHelper.getInstance().getTorrentInfo(torrentPath);
            // Without sub-file info or a folder there is nothing to search, so the fields keep
            // their defaults.
            if (info != null && info.mSubFileInfo != null && folder != null) {
                for (TorrentFileInfo fileInfo : info.mSubFileInfo) {
                    // The loop does not stop at a match; a later entry with the same index would
                    // overwrite the values set by an earlier one.
                    if (fileInfo.mFileIndex == index) {
                        fileName = fileInfo.mFileName;
                        fileSize = fileInfo.mFileSize;
                        // Searches by the sub-file's name alone, so the first file with that name
                        // found in the folder tree is the one played.
                        playFile = findFile(new File(folder), fileInfo.mFileName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a file that was found sets the uri; otherwise it stays null.
        if (playFile != null) {
            playModel.source.uri = playFile.getAbsolutePath();
        }
    }

    /** The file named name in dir, or else in one of its sub-folders; null when there is none. */
    public static File findFile(File dir, String name) {
        // The direct child is checked first, so a match at the top level wins over any in
        // sub-folders.
        File direct = new File(dir, name);
        if (direct.isFile()) {
            return direct;
        }
        // listFiles() returns null when dir is not a readable directory, which ends this branch
        // with no match.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Depth-first: sub-folders are searched in the order listFiles returns them and
                // the first hit returns at once; other plain files are skipped.
                File found = child.isDirectory() ? findFile(child, name) : null;
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void initView() {
        videoView = findViewById(R.id.play_video_view);
        loadingView = findViewById(R.id.play_loading_lin);
        hintView = findViewById(R.id.play_hint_tv);
        topPanel = findViewById(R.id.play_top_lin);
        backButton = findViewById(R.id.play_back_iv);
        titleView = findViewById(R.id.play_title_tv);
        bottomPanel = findViewById(R.id.play_bottom_lin);
        playButton = findViewById(R.id.image_play_back_icon);
        currentTimeView = findViewById(R.id.play_current_time_tv);
        seekBar = findViewById(R.id.play_seek_bar);
        totalTimeView = findViewById(R.id.play_total_time_tv);
        fullScreenButton = findViewById(R.id.image_play_full_icon);
        sidePanel = findViewById(R.id.play_side_lin);
        titleView.setText(fileName);
        // Progress is kept as a percentage from 0 to 100, which updateProgress computes from
        // milliseconds.
        seekBar.setMax(100);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(v -> finish());
        PlayerClickListener clickListener = new PlayerClickListener(this);
        playButton.setOnClickListener(clickListener);
        fullScreenButton.setOnClickListener(clickListener);
        seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The top panel's visibility stands for all panels, as isControlsShowing checks
                // only it.
                if (isControlsShowing(PlayActivity.this)) {
                    handler.sendEmptyMessage(2);
                } else {
                    showControls(defaultTimeout);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // e1 can be null when the down event was not seen; dx and dy are then both 0, so
                // the next check rejects the scroll.
                float dx = e1 == null ? 0 : e2.getX() - e1.getX();
                float dy = e1 == null ? 0 : e2.getY() - e1.getY();
                // Only horizontal drags seek: the full view width is the full duration.
                if (duration <= 0 || Math.abs(dx) <= Math.abs(dy) || videoView.getWidth() == 0) {
                    return false;
                }
                // The drag maps linearly onto the duration: with a 1000 px wide view, a 120000 ms
                // video and a 250 px drag to the right, the target is the current position plus
                // 30000 ms.
                int target = videoView.getCurrentPosition() + (int) (duration * dx / videoView.getWidth());
                // Clamped to 0..duration, so a drag past either edge stops at the start or the
                // end.
                pendingSeekPosition = Math.max(0, Math.min(duration, target));
                hintView.setText(formatTime(PlayActivity.this, pendingSeekPosition) + " / " + formatTime(PlayActivity.this, duration));
                // The loading view doubles as the seek hint, showing the target and total times
                // while the drag lasts.
                loadingView.setVisibility(View.VISIBLE);
                return true;
            }
        });
        videoView.setOnTouchListener(new PlayerTouchListener(this, gestureDetector));
        // The duration is known only once the video is prepared, so the total time and drag
        // seeking become usable from here on.
        videoView.setOnPreparedListener((MediaPlayer mp) -> {
            videoView.start();
            // endGesture checks this before hiding the loading view after a drag.
            playStarted = true;
            loadingView.setVisibility(View.GONE);
            duration = videoView.getDuration();
            totalTimeView.setText(formatTime(this, duration));
            showControls(defaultTimeout);
        });
        // Handled here so VideoView shows no dialog of its own.
        videoView.setOnErrorListener((MediaPlayer mp, int what, int extra) -> {
            // The loading view is reused to show the error hint and stays visible until something
            // else hides it.
            hintView.setText("播放出错，该文件可能还未下载完成");
            loadingView.setVisibility(View.VISIBLE);
            return true;
        });
    }

    /**
     * Kept so onDestroy can interrupt it.
     */
    public Thread watcher;

    @Override
    public void initPresenter() {
        handler.sendEmptyMessage(5);
        watcher = new Thread(new LoadingWatchTask(this));
        // As a daemon it never keeps the process running on its own.
        watcher.setDaemon(true);
        watcher.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing through togglePlayPause also switches the button to the play icon.
        if (videoView != null && videoView.isPlaying()) {
            togglePlayPause(this);
        }
    }

    @Override
    public void onDestroy() {
        // Pending messages are dropped first, so no delayed hide or update touches the views after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (watcher != null) {
            watcher.interrupt();
        }
        if (videoView != null) {
            // Releases the media player the VideoView holds.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }

    /** Shows the panels and hides them (message 4) after timeoutMs. */
    public void showControls(int timeoutMs) {
        topPanel.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.VISIBLE);
        sidePanel.setVisibility(View.VISIBLE);
        // Dropping any queued message 1 first leaves only one in the queue.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
        // Resetting message 4 restarts the timer, so each call gives a full timeoutMs from now
        // instead of stacking several hides.
        handler.removeMessages(4);
        handler.sendEmptyMessageDelayed(4, timeoutMs);
    }

    /** Hides the panels; unless forced, not while the seek bar is dragged. */
    public void hideControls(boolean force) {
        // Returning early here also leaves messages 1 and 4 queued.
        if (dragging && !force) {
            return;
        }
        // Clears messages 1 and 4 so neither runs once the panels are hidden.
        handler.removeMessages(1);
        handler.removeMessages(4);
        topPanel.setVisibility(View.GONE);
        bottomPanel.setVisibility(View.GONE);
        sidePanel.setVisibility(View.GONE);
    }

    /** Moves the seek bar and current time to the playing position, which it returns in ms. */
    public static int updateProgress(PlayActivity a) {
        int pos = a.videoView.getCurrentPosition();
        if (a.duration > 0 && !a.dragging) {
            // The 100L makes the product a long, so positions past 21474836 ms cannot overflow
            // int; 1800000 ms into a 3600000 ms video sets the bar to 50.
            a.seekBar.setProgress((int) (pos * 100L / a.duration));
            a.currentTimeView.setText(formatTime(a, pos));
        }
        // The secondary progress shows how much of the file is downloaded.
        if (a.playFile != null && a.fileSize > 0) {
            // Capped at 100: a length of 300 against a declared size of 1200 gives 25, and a file
            // longer than declared still shows 100.
            a.seekBar.setSecondaryProgress((int) Math.min(100, a.playFile.length() * 100 / a.fileSize));
        }
        // The position is returned even while duration is 0 or the bar is being dragged.
        return pos;
    }

    public static void refreshPlayButton(PlayActivity a) {
        // The icon follows the player's real state rather than a separate flag, so the two cannot
        // drift apart.
        a.playButton.setImageResource(a.videoView.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play_arrow);
    }

    public static void togglePlayPause(PlayActivity a) {
        // Each branch sets the icon as well, so the button shows the action the next tap will
        // take.
        if (a.videoView.isPlaying()) {
            a.videoView.pause();
            a.playButton.setImageResource(R.drawable.ic_play_arrow);
        } else {
            a.videoView.start();
            a.playButton.setImageResource(R.drawable.ic_pause);
        }
    }

    /** Called when a touch ends: seeks to a position chosen by dragging, if any (message 3). */
    public static void endGesture(PlayActivity a) {
        if (a.pendingSeekPosition >= 0) {
            a.handler.sendEmptyMessage(3);
            // Before the first prepare the loading view stays up, so the drag hint turns into the
            // loading state instead of vanishing.
            if (a.playStarted) {
                a.loadingView.setVisibility(View.GONE);
            }
        }
    }

    /** "mm:ss", or "h:mm:ss" from one hour on; negative values count as 0. */
    public static String formatTime(PlayActivity a, long ms) {
        // Milliseconds are truncated to whole seconds: 3725999 ms gives 3725 s, shown as 1:02:05,
        // and 59999 ms shows as 00:59; Locale.US keeps the digits Western whatever the device
        // language.
        long seconds = Math.max(0, ms) / 1000;
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * Static accessors that take the activity as an argument, so code holding a PlayActivity
     * reference reads and writes its state in one place.
     */
    public static VideoView getVideoView(PlayActivity a) { return a.videoView; }
    public static PlayerHandler getHandler(PlayActivity a) { return a.handler; }
    public static View getLoadingView(PlayActivity a) { return a.loadingView; }
    public static TextView getHintView(PlayActivity a) { return a.hintView; }
    public static View getTopPanel(PlayActivity a) { return a.topPanel; }
    public static View getBottomPanel(PlayActivity a) { return a.bottomPanel; }
    public static View getSidePanel(PlayActivity a) { return a.sidePanel; }
    public static ImageView getFullScreenButton(PlayActivity a) { return a.fullScreenButton; }
    public static TextView getCurrentTimeView(PlayActivity a) { return a.currentTimeView; }
    public static AudioManager getAudioManager(PlayActivity a) { return a.audioManager; }
    public static PlayModel getPlayModel(PlayActivity a) { return a.playModel; }
    public static int getDuration(PlayActivity a) { return a.duration; }
    public static int getDefaultTimeout(PlayActivity a) { return a.defaultTimeout; }
    public static int getPendingSeekPosition(PlayActivity a) { return a.pendingSeekPosition; }
    public static void setPendingSeekPosition(PlayActivity a, int position) { a.pendingSeekPosition = position; }
    public static boolean isDragging(PlayActivity a) { return a.dragging; }
    public static void setDragging(PlayActivity a, boolean dragging) { a.dragging = dragging; }
    public static boolean isControlsShowing(PlayActivity a) { return a.topPanel.getVisibility() == View.VISIBLE; }
    public static boolean isSeekWhileDragging(PlayActivity a) { return a.seekWhileDragging; }
}
