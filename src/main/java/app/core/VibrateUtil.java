/*
 * Vibrates the device for the given number of milliseconds through the system Vibrator service,
 * swallowing any exception, such as a missing service or a denied permission.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibrateUtil {

    public static void vibrate(final Activity activity, long milliseconds) {
        try {
            Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vib.vibrate(milliseconds);//震动毫秒数
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
}
