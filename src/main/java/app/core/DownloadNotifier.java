/*
 * Posts a notification with a fixed id that opens the main screen when tapped. Each call to show
 * replaces the notification left by the previous call.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.ui.act.MainAct;

/**
 * The notification that a download has finished; tapping it opens the main screen.
 */
public class DownloadNotifier {
    public static final String CHANNEL_ID = "download_complete";

    public static void show(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a notification needs a channel. Creating an existing channel again
            // changes nothing, so this runs on every show.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载完成", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, MainAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 and the same intent each time make every notification share one
        // PendingIntent. Newer Android versions require the mutability flag to be set.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // The fixed id makes a later notification replace the earlier one instead of stacking up.
        manager.notify(143, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle("下载完成")
                .setContentText("您的资源已下载完成，点击查看")
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
