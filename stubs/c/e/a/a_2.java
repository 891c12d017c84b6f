// Stand-in for an obfuscated runtime-permission library (c.e.a): asks for runtime permissions.
// Granted permissions are reported at once; otherwise an Activity asks the system through
// requestPermissions, and the answer is read back from the real permission state: as soon as all
// are granted, when the activity resumes after the system dialog, or when no dialog appeared.
package c.e.a;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private static final int REQUEST_CODE = 0x5e1;
    private static final long POLL_MS = 250;
    /** Without a pause of the activity by then, no system dialog is shown. */
    private static final long NO_DIALOG_MS = 3000;

    private final Context context;

    private a_2(Context context) {
        this.context = context;
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    /** Requests the permissions of the request; the outcome goes to callback on the main thread. */
    public void a(h request, b_2 callback) {
        List<String> denied = denied(request.permissions);
        if (denied.isEmpty()) {
            callback.a();
            return;
        }
        Activity activity = activityOf(context);
        if (activity == null || Build.VERSION.SDK_INT < 23) {
            callback.a(denied);
            return;
        }
        activity.requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
        new Wait(activity, request.permissions, callback).start();
    }

    private List<String> denied(List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        return denied;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Waits on the main thread for the user's answer to the system dialog. */
    private final class Wait implements Runnable, Application.ActivityLifecycleCallbacks {
        final Activity activity;
        final List<String> permissions;
        final b_2 callback;
        final Handler handler = new Handler(Looper.getMainLooper());
        final long startedAt = SystemClock.uptimeMillis();
        boolean paused;
        boolean done;

        Wait(Activity activity, List<String> permissions, b_2 callback) {
            this.activity = activity;
            this.permissions = permissions;
            this.callback = callback;
        }

        void start() {
            activity.getApplication().registerActivityLifecycleCallbacks(this);
            handler.postDelayed(this, POLL_MS);
        }

        @Override
        public void run() {
            List<String> denied = denied(permissions);
            boolean noDialog = !paused && SystemClock.uptimeMillis() - startedAt >= NO_DIALOG_MS;
            if (denied.isEmpty() || noDialog || activity.isFinishing() || activity.isDestroyed()) {
                finish();
            } else {
                handler.postDelayed(this, POLL_MS);
            }
        }

        void finish() {
            if (done) {
                return;
            }
            done = true;
            handler.removeCallbacks(this);
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            List<String> denied = denied(permissions);
            if (denied.isEmpty()) {
                callback.a();
            } else {
                callback.a(denied);
            }
        }

        @Override
        public void onActivityPaused(Activity a) {
            if (a == activity) {
                paused = true;
            }
        }

        @Override
        public void onActivityResumed(Activity a) {
            // Back from the system dialog: the user has answered.
            if (a == activity && paused) {
                handler.post(this::finish);
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle state) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
        }
    }
}
