/*
 * Touch listener for the video surface. Each event goes to the GestureDetector first, and the
 * event counts as handled if the detector consumes it. Otherwise an ACTION_UP calls endGesture so
 * the activity can finish any scroll gesture in progress.
 */
package app.download.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import bt.xh.com.btdownloadcloud.ui.act.download.PlayActivity;

public class PlayerTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;
    public final PlayActivity activity;

    public PlayerTouchListener(PlayActivity playActivity, GestureDetector gestureDetector) {
        this.activity = playActivity;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the detector consumes an event, endGesture is not called for it.
        if (gestureDetector.onTouchEvent(event))
            return true;

        // 处理手势结束
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                PlayActivity.endGesture(activity);
                break;
        }

        // Returning false leaves unconsumed events to the view's other handlers.
        return false;
    }
}
