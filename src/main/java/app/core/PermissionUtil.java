/*
 * Deals with the permission to write external storage. hasPermission tests the grant,
 * isShowingRationale asks the system through the main screen's activity, and openAppSettings opens
 * this app's settings page, where the user can grant the permission by hand.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import bt.xh.com.btdownloadcloud.ui.act.MainAct;

/**
 * The storage permission the downloads need.
 */
public class PermissionUtil {

    public static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the system would show its rationale on the main screen, that is, the user refused
     * the permission before.
     */
    public static boolean isShowingRationale() {
        // instanceof is also false when MainAct.activity is null, so with no main screen the
        // answer is false and the system is not asked.
        return MainAct.activity instanceof Activity && ActivityCompat.shouldShowRequestPermissionRationale(
                (Activity) MainAct.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a context that is not an activity start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
