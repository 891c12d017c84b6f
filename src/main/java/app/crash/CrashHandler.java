/*
 * Installs itself as the default handler for uncaught exceptions and keeps the previous handler
 * and the app context in static fields. On a crash it starts CrashToastThread to show a toast.
 * Only when a previous handler existed does it wait four seconds, finish MainAct.activity and kill
 * the process.
 */
package app.crash;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import bt.xh.com.btdownloadcloud.ui.act.MainAct;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static Thread.UncaughtExceptionHandler defaultHandler;
    public static Context appContext;
    public static CrashHandler instance = new CrashHandler();
    public static Map<String, String> extras = new HashMap();
    public static String errorTitle = null;
    public static String errorDetail = null;
    public static String errorStack = null;
    public static DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    public static Context getAppContext() {
        return appContext;
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        appContext = context;
        // The previous handler is saved before it is replaced, and whether one exists decides if
        // uncaughtException ends the process.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("a","1");
        (new CrashToastThread(this)).start();
        if (defaultHandler != null) {
            try {
                // The wait gives the toast thread time to show its message before the process is
                // killed.
                Thread.sleep(4000L);
                ((Activity)MainAct.activity).finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
