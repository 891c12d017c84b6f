/*
 * Follows BackgroundService from start to crash. A touch on the main screen makes MainAct start
 * the service, which the test builds from that same intent. It then checks the foreground
 * notification's title, channel name and SettingAct content intent. It also checks that the click
 * receiver opens MainAct and that CrashHandler shows its toast after an uncaught exception.
 */
package bt.xh.com.btdownloadcloud.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.MotionEvent;

import app.crash.CrashHandler;

import bt.xh.com.btdownloadcloud.AppTest;
import bt.xh.com.btdownloadcloud.ui.act.MainAct;
import bt.xh.com.btdownloadcloud.ui.act.MainActTest;
import bt.xh.com.btdownloadcloud.ui.act.sideslip.SettingAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BackgroundServiceTest extends AppTest {
    @Test
    public void foregroundNotificationItsReceiverAndTheCrashToast() {
        Application app = RuntimeEnvironment.getApplication();
        // This single ACTION_DOWN at (1, 1) is what makes MainAct start the service, as
        // MainActTest also asserts.
        MainActTest.openMain().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The service is built from the intent the app actually sent; startCommand passes flags 0
        // and start id 1.
        BackgroundService service = Robolectric.buildService(BackgroundService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("疾风下载正在运行", notification.extras.getString(Notification.EXTRA_TITLE));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals("后台下载", manager.getNotificationChannel(notification.getChannelId()).getName());
        assertEquals(SettingAct.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        service.clickReceiver.onReceive(service, new Intent("com.app.onclick"));
        assertEquals(MainAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The handler is called directly on the test thread. waitFor drives the looper until the
        // expected toast text is the latest one.
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException());
        waitFor(() -> "抱歉!程序出现了一个BUG,即将退出,BUG将会尽快被修复".equals(ShadowToast.getTextOfLatestToast()), 5000);
    }
}
