/*
 * Keeps a foreground service running behind a status notification. start() launches it once per
 * process, only while the notification_on_off preference is empty, and onStartCommand promotes it
 * with buildNotification. On Android O and later the notification opens SettingAct; on older
 * versions a button in a custom layout broadcasts com.app.onclick to clickReceiver, which is
 * registered while the notification is built.
 */
package bt.xh.com.btdownloadcloud.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import app.core.AppInfoUtil;
import app.receiver.ClickNotificationReceiver;

import bt.xh.com.btdownloadcloud.R;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.SettingAct;

import java.lang.reflect.Method;

public class BackgroundService extends Service {
    /**
     * Receives the "com.app.onclick" broadcast fired by the custom notification button; it is
     * given this service when constructed.
     */
    public BroadcastReceiver clickReceiver = new ClickNotificationReceiver(this);

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public int onStartCommand( Intent intent, int flags, int startId) {
        // Runs on every start request, so the notification is rebuilt each time; startForeground
        // needs a non-zero id, and 142 is the id under which this notification is shown.
        startForeground(142, buildNotification());
        return super.onStartCommand(intent, flags, startId);
    }

    public final Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "com.appname.notification.channel";
            String name = "后台下载";
            // Calling createNotificationChannel again with the same channel id does not create a
            // duplicate channel, so rebuilding on each start is harmless.
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);


            Intent settingIntent = new Intent(this, SettingAct.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, settingIntent, 0);

            @SuppressLint("RestrictedApi") Notification notification = new NotificationCompat.Builder(this,id)
                    .setContentTitle("疾风下载正在运行")
                    .setContentText("点击可设置通知状态")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                            R.mipmap.ic_launcher_round))
                    .setContentIntent(pendingIntent)
                    .build();
            return notification;
        }
        Notification notification = new Notification(R.mipmap.ic_launcher_round, "SampleUser", System.currentTimeMillis());// icon可更改
        // 自定义的notification布局文件
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
        notification.contentView = remoteViews;
        IntentFilter clickFilter = new IntentFilter();
        clickFilter.addAction("com.app.onclick");
        registerReceiver(clickReceiver, clickFilter);

        // set button click事件
        Intent clickIntent = new Intent("com.app.onclick");
        PendingIntent clickPendingIntent = PendingIntent.getBroadcast(this, 0, clickIntent, 0);
        notification.contentView.setOnClickPendingIntent(R.id.btn_notifi_clean, clickPendingIntent);
        return notification;
    }


    public void collapseStatusBar() {
        Object service = getSystemService("statusbar");
        if (service == null) return;
        try {
            Class<?> clazz = Class.forName("android.app.StatusBarManager");
            Method method;
            // Up to Jelly Bean (API 16) StatusBarManager exposes collapse and later versions
            // collapsePanels, so the method name looked up depends on the SDK level; any
            // reflection failure is only printed.
            if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                method = clazz.getMethod("collapse");
            } else {
                method = clazz.getMethod("collapsePanels");
            }
            method.setAccessible(true);
            method.invoke(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean started = false;

    /**
     * start daemon
     */
    public static void start(Context context) {
        // started is set before the service actually starts and nothing in this class resets it,
        // so later calls do nothing even if the service has stopped; a non-empty
        // notification_on_off value blocks starting altogether.
        if (!started && (AppInfoUtil.getStringOrDefault("notification_on_off","").equals(""))) {
            started = true;
            context.startService(new Intent(context, BackgroundService.class));
        }
    }
}
