/*
 * Message loop for PlayActivity, run on the looper passed in. Each what code is one player action.
 * Code 1 is the progress tick, 2 and 4 hide the controls, 3 applies a pending seek, 5 loads the
 * source uri, 7 and 8 set hint texts, and 9 refreshes progress once. State such as the pending
 * seek position, the dragging flag and the panels lives in the activity and is reached through its
 * static accessors.
 */
package app.download.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import bt.xh.com.btdownloadcloud.ui.act.download.PlayActivity;

/**
 * 主要是播放的控制逻辑
 */
public class PlayerHandler extends Handler {
    public final PlayActivity activity;

    public PlayerHandler(PlayActivity playActivity, Looper looper) {
        super(looper);
        activity = playActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 1: // seekBar追赶定时任务
                // The tick reposts itself only while the user is not dragging and the controls are
                // shown; otherwise it stops until something sends code 1 again.
                int pos = PlayActivity.updateProgress(activity);
                // The delay aligns the next tick to the next whole 1000 of pos: if pos is 2350,
                // the delay is 1000 - 350 = 650, so the next update lands at 3000.
                if (!PlayActivity.isDragging(activity) && PlayActivity.isControlsShowing(activity)) {
                    // 延迟追赶进度
                    sendMessageDelayed(obtainMessage(1), 1000 - pos % 1000);
                    PlayActivity.refreshPlayButton(activity);   // 播放按钮的刷新
                }
                break;
            case 2:
                activity.hideControls(false);
                break;
            case 3: // 定位到待定位置
                // -1 means no seek is pending; it is reset after the seek so a repeated code 3
                // does nothing.
                if (PlayActivity.getPendingSeekPosition(activity) >= 0) {
                    PlayActivity.getVideoView(activity).seekTo(PlayActivity.getPendingSeekPosition(activity));
                    PlayActivity.setPendingSeekPosition(activity, -1);
                    // Playback is resumed after a pending seek if it was paused.
                    if (!PlayActivity.getVideoView(activity).isPlaying()) {
                        PlayActivity.togglePlayPause(activity);
                    }
                }
                break;
            case 4: // 隐藏控制面板
                PlayActivity.getTopPanel(activity).setVisibility(View.GONE);
                PlayActivity.getBottomPanel(activity).setVisibility(View.GONE);
                PlayActivity.getSidePanel(activity).setVisibility(View.GONE);
                break;
            case 5: // 获取播放地址并加载
                String url = PlayActivity.getPlayModel(activity).getSource().getUri();
                // An empty or null uri ends the activity, and the return skips setVideoPath.
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(activity, "没有播放资源地址，退出播放任务。", Toast.LENGTH_LONG).show();
                    activity.finish();
                    return;
                }
                PlayActivity.getVideoView(activity).setVideoPath(url);
                // Every load restarts at position 0.
                PlayActivity.getVideoView(activity).seekTo(0);
                break;
            case 7:
                PlayActivity.getHintView(activity).setText("如长时间不能下载或者下载缓慢，卡顿。可能是该资源暂时暂时信号不强");
                break;
            case 8:
                PlayActivity.getHintView(activity).setText("如果下载速度缓慢，可以先暂停一会再播放哦~");
                break;
            case 9: // 刷新进度
                PlayActivity.updateProgress(activity);
                break;
            default:
                break;
        }
    }
}
