/*
 * Seek bar callbacks for the player. The bar runs from 0 to 100 and is mapped onto the video
 * duration. While dragging, the dragging flag is set, controls stay up and the progress tick (code
 * 1) is stopped, with audio muted when seeking live. On release it seeks if needed, unmutes,
 * clears the flag and restarts the tick after one second.
 */
package app.download.listener;

import android.media.AudioManager;
import android.util.Log;
import android.widget.SeekBar;

import bt.xh.com.btdownloadcloud.ui.act.download.PlayActivity;

public class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayActivity activity;

    public PlayerSeekBarListener(PlayActivity playActivity) {
        activity = playActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.e("PlayerSeekBar", "change");
        // Progress is a percent of duration: progress 25 with duration 200000 gives seekPosition
        // 50000. The multiplication happens before the division so whole-number results are not
        // truncated early.
        int seekPosition = (int) (progress * PlayActivity.getDuration(activity) * 1.0 / 100); // 类型转换为int
        String textTime = PlayActivity.formatTime(activity, seekPosition);
        // In live-seek mode the video follows the thumb; otherwise only the time label changes and
        // the seek waits for onStopTrackingTouch.
        if (PlayActivity.isSeekWhileDragging(activity)) {
            PlayActivity.getVideoView(activity).seekTo(seekPosition); // 直接拖拽定位
        }
        PlayActivity.getCurrentTimeView(activity).setText(textTime);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.e("PlayerSeekBar", "start");
        PlayActivity.setDragging(activity, true);
        // A 3600000 timeout keeps the controls shown for the whole drag, and removing code 1 stops
        // the tick from moving the thumb under the finger.
        activity.showControls(3600000);
        PlayActivity.getHandler(activity).removeMessages(1);
        if (PlayActivity.isSeekWhileDragging(activity)) {
            PlayActivity.getAudioManager(activity).setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.e("PlayerSeekBar", "stop");
        if (!PlayActivity.isSeekWhileDragging(activity)) {
            PlayActivity.getVideoView(activity).seekTo((int) (seekBar.getProgress() * PlayActivity.getDuration(activity) * 1.0 / 100));
        }

        activity.showControls(PlayActivity.getDefaultTimeout(activity));
        // Unmute always runs, since it is harmless when audio was never muted. Old ticks are
        // removed before one new tick is queued, so only one loop runs.
        PlayActivity.getHandler(activity).removeMessages(1);
        PlayActivity.getAudioManager(activity).setStreamMute(AudioManager.STREAM_MUSIC, false);
        PlayActivity.setDragging(activity, false);

        PlayActivity.getHandler(activity).sendEmptyMessageDelayed(1, 1000);  // 起一个延迟执行的
    }
}
