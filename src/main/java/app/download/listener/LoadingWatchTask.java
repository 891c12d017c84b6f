/*
 * Background task for PlayActivity that watches its loading view and sends handler messages that
 * refresh progress and show slow-loading hints. It writes the activity's loadingStartTime and
 * reads playStarted, fields it shares with the UI thread.
 */
package app.download.listener;

import android.view.View;

import bt.xh.com.btdownloadcloud.ui.act.download.PlayActivity;

import java.util.Date;

/**
 * 加载视图可见时定时刷新进度，等待过久时显示提示
 */
public class LoadingWatchTask implements Runnable {
    public final PlayActivity activity;

    public LoadingWatchTask(PlayActivity playActivity) {
        activity = playActivity;
    }

    @Override
    public void run() {
        // PlayActivity interrupts this thread when it is destroyed, which ends the loop.
        while (!Thread.currentThread().isInterrupted()) {
            // Acts only while the loading view is visible, asking for a progress refresh (9) every
            // 1500 ms.
            if (PlayActivity.getLoadingView(activity).getVisibility() == View.VISIBLE) {
                try {
                    Thread.sleep(1500);
                    PlayActivity.getHandler(activity).sendEmptyMessage(9);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Thread.sleep clears the interrupt flag when it throws, so the loop test
                    // would not see the interrupt; returning here is what ends the thread when the
                    // interrupt comes during the sleep.
                    return;
                }
                long currentTime = new Date().getTime() / 1000;
                // Zero means unset, so the first pass records the start in seconds. Hint 8 follows
                // 6 s after play started, hint 7 follows 18 s before it.
                if (activity.loadingStartTime == 0) {
                    activity.loadingStartTime = currentTime;
                }
                 if (activity.playStarted) {
                    if ((currentTime - activity.loadingStartTime) >= 6) { // 超过6s后
                        // The message is not sent only once: every 1.5 s pass past the threshold
                        // sends it again. For example, with a start at 100 s and play started, 8
                        // goes out on the pass at 106 s and on each pass after.
                        PlayActivity.getHandler(activity).sendEmptyMessage(8);
                    }
                } else {
                    if ((currentTime - activity.loadingStartTime) >= 18) {
                        PlayActivity.getHandler(activity).sendEmptyMessage(7);
                    }
                }
            }
        }
    }
}
