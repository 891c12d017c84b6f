/*
 * Runs before any activity. It publishes two static contexts, then sets up xUtils and the crash
 * handler, and queues the start-up work.
 */
package bt.xh.com.btdownloadcloud;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.crash.CrashHandler;

import bt.xh.com.btdownloadcloud.service.InitService;

import org.xutils.x;

/**
 * The app's Application. The contexts are set first, because the DAOs and DBConnect read
 * appContext when their classes load.
 */
public class ApplicationData extends Application {
    /**
     * context holds the Application itself and appContext its application context; both live as
     * long as the process.
     */
    public static Context context;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        appContext = getApplicationContext();
        // xUtils is set up before InitService is queued, so the service's requests find it ready.
        x.Ext.init(this);
        CrashHandler.getInstance().init(this);
        // Fetches the search data and the system config, then runs the download monitor.
        InitService.enqueue(this, new Intent(this, InitService.class));
    }
}
