/*
 * Click handler for two player controls. The play button toggles play or pause, then shows the
 * controls again with the default timeout. The full-screen button flips the requested orientation
 * between landscape and portrait and swaps its own icon to match. The icon is set in the same
 * branch as the orientation, so the two stay in step.
 */
package app.download.listener;

import android.content.pm.ActivityInfo;
import android.view.View;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.ui.act.download.PlayActivity;

public class PlayerClickListener implements View.OnClickListener {
    public final PlayActivity activity;

    public PlayerClickListener(PlayActivity playActivity) {
        activity = playActivity;
    }

    @Override
    public void onClick(View v) {
        // Showing the controls after toggling restarts their auto-hide timer, so they stay visible
        // for the default timeout.
        if(v.getId() == R.id.image_play_back_icon){
            PlayActivity.togglePlayPause(activity);
            activity.showControls(PlayActivity.getDefaultTimeout(activity));
        }else if(v.getId() == R.id.image_play_full_icon) {
            // Any orientation other than landscape, including unspecified, goes to the else branch
            // and switches to landscape.
            int orientation = activity.getRequestedOrientation();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { // 横屏时点击后切换，进入竖屏
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                PlayActivity.getFullScreenButton(activity).setImageResource(R.drawable.ic_player_controller_full);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                PlayActivity.getFullScreenButton(activity).setImageResource(R.drawable.ic_player_controller_recover);
            }
        }
    }
}
