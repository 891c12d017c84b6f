/*
 * A receiver owned by BackgroundService reacts to a notification-click broadcast. It starts
 * MainAct and collapses the status bar. Other actions are ignored, and every exception is
 * swallowed without logging.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bt.xh.com.btdownloadcloud.service.BackgroundService;
import bt.xh.com.btdownloadcloud.ui.act.MainAct;

public class ClickNotificationReceiver extends BroadcastReceiver {

    /**
     * Service used both as the context that starts the activity and to collapse the status bar.
     */
    public final BackgroundService service;

    public ClickNotificationReceiver(BackgroundService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // A null action makes equals throw, and the empty catch absorbs it.
            if (action.equals("com.app.onclick")) {
                Intent startActIntent = new Intent(service.getBaseContext(),
                        MainAct.class);
                // NEW_TASK is required because the activity is started from a service context
                // rather than from an activity.
                startActIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(startActIntent);
                service.collapseStatusBar();
            }
        } catch (Exception error) {

        }
    }
}
