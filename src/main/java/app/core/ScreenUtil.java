/*
 * Reads the system dimension navigation_bar_height by name. An id of 0 means the dimension does
 * not exist, and the offset is then 0.
 */
package app.core;

import android.app.Activity;

public class ScreenUtil {
    /**
     * The height of the navigation bar, so that a popup at the bottom stays above it.
     */
    public static int getBottomOffset(Activity activity) {
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
