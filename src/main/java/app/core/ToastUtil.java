/*
 * Shows toasts through one shared static Toast: the first call creates it, and later calls only
 * replace its text, so rapid messages update a single toast instead of stacking.
 */
package app.core;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static Toast toast;

    public static void showLongToast(final Context activity, String content) {
        try {
            if (toast == null) {
                // The duration is fixed when the toast is created, so both methods keep the length
                // of whichever call created it.
                toast = Toast.makeText(activity, content, Toast.LENGTH_LONG);
            } else {
                toast.setText(content);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showShortToast(final Context activity, String content) {
        try {
            if (toast == null) {
                toast = Toast.makeText(activity, content, Toast.LENGTH_SHORT);
            } else {
                toast.setText(content);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
