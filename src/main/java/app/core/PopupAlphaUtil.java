/*
 * Sets the alpha of the whole window, for example 0.5 while a popup shows and 1 after it closes.
 * The attributes are set back on the window so the change takes effect.
 */
package app.core;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Dims the screen behind a popup, and brightens it again with 1.
 */
public class PopupAlphaUtil {
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
